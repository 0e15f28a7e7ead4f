/*
 * Gives typed access to the views of the user_activity_forget_psw_first layout, including two
 * included sub-layouts. inflate builds the tree and calls bind. bind finds a Button, an
 * InputLayoutView and an ItemSettingOption by id, then finds each include root and wraps it in
 * that include's own binding class. The private constructor stores the results in final fields set
 * once. A missing id stops binding with a NullPointerException that names it.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

public final class UserActivityForgetPswFirstBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnGetCode;

    @NonNull
    public final InputLayoutView inputLayoutAccount;

    @NonNull
    public final ItemSettingOption itemOperator;

    /**
     * Holds the nested binding of the included country-code layout rather than a raw View, so its
     * inner views are reached through this object.
     */
    @NonNull
    public final UserLayoutIncludeCountryCodeBinding layoutCountryCode;

    @NonNull
    public final UserLayoutIncludeTitleBinding layoutTitle;

    /**
     * Private; bind is the only caller and passes the nested bindings already built from the
     * include roots.
     */
    private UserActivityForgetPswFirstBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnGetCode, @NonNull InputLayoutView inputLayoutAccount,
            @NonNull ItemSettingOption itemOperator,
            @NonNull UserLayoutIncludeCountryCodeBinding layoutCountryCode,
            @NonNull UserLayoutIncludeTitleBinding layoutTitle) {
        this.rootView = rootView;
        this.btnGetCode = btnGetCode;
        this.inputLayoutAccount = inputLayoutAccount;
        this.itemOperator = itemOperator;
        this.layoutCountryCode = layoutCountryCode;
        this.layoutTitle = layoutTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached; the caller must attach getRoot() itself.
     */
    @NonNull
    public static UserActivityForgetPswFirstBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserActivityForgetPswFirstBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this layout's root, which bind needs,
        // rather than parent.
        View root = inflater.inflate(R.layout.user_activity_forget_psw_first, parent, false);
        // Attaching requires a non-null parent, because addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserActivityForgetPswFirstBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step records id before its lookup, so a break leaves id at the missing view.
        // Example: if layout_country_code is absent, the three widget lookups succeed, the fourth
        // breaks with that id, and layout_title is never looked up.
        missingId: {
            id = R.id.btn_get_code;
            Button btnGetCode = ViewBindings.findChildViewById(rootView, id);
            if (btnGetCode == null) {
                break missingId;
            }

            id = R.id.input_layout_account;
            InputLayoutView inputLayoutAccount = ViewBindings.findChildViewById(rootView, id);
            if (inputLayoutAccount == null) {
                break missingId;
            }

            id = R.id.item_operator;
            ItemSettingOption itemOperator = ViewBindings.findChildViewById(rootView, id);
            if (itemOperator == null) {
                break missingId;
            }

            // The include is first found as a plain View under its include id, so a missing
            // include is reported here by that id before any nested binding is attempted.
            id = R.id.layout_country_code;
            View layoutCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutCountryCode == null) {
                break missingId;
            }
            // Hands the include root to the nested class's bind, which maps that sub-layout's own
            // views.
            UserLayoutIncludeCountryCodeBinding binding_layoutCountryCode = UserLayoutIncludeCountryCodeBinding.bind(layoutCountryCode);

            id = R.id.layout_title;
            View layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            UserLayoutIncludeTitleBinding binding_layoutTitle = UserLayoutIncludeTitleBinding.bind(layoutTitle);

            // Reached only when every lookup succeeded; the cast requires the root to be a
            // ConstraintLayout.
            return new UserActivityForgetPswFirstBinding((ConstraintLayout) rootView, btnGetCode,
                    inputLayoutAccount, itemOperator, binding_layoutCountryCode, binding_layoutTitle);
        }
        // Builds a readable resource name from the id left by the break for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
