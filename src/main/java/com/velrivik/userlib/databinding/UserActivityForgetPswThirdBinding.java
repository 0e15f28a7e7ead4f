/*
 * Gives typed access to the views of the user_activity_forget_psw_third layout. inflate builds the
 * tree and calls bind. bind finds a Button and an InputLayoutView by id, then wraps the included
 * title layout in its own binding. The private constructor stores all three in final fields set
 * once, and a missing id stops binding with a NullPointerException that names it.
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
import com.velrivik.userlib.R;

public final class UserActivityForgetPswThirdBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSure;

    /**
     * Typed as InputLayoutView, so bind's lookup assigns into that type and requires the view
     * under input_layout_password to be one.
     */
    @NonNull
    public final InputLayoutView inputLayoutPassword;

    @NonNull
    public final UserLayoutIncludeTitleBinding layoutTitle;

    /**
     * Private; bind calls it only after every lookup is non-null.
     */
    private UserActivityForgetPswThirdBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnSure, @NonNull InputLayoutView inputLayoutPassword,
            @NonNull UserLayoutIncludeTitleBinding layoutTitle) {
        this.rootView = rootView;
        this.btnSure = btnSure;
        this.inputLayoutPassword = inputLayoutPassword;
        this.layoutTitle = layoutTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserActivityForgetPswThirdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserActivityForgetPswThirdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root, as bind expects;
        // attaching is done separately and requires a non-null parent.
        View root = inflater.inflate(R.layout.user_activity_forget_psw_third, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserActivityForgetPswThirdBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores id before looking up, so a break leaves id naming the missing view.
        // Example: if input_layout_password is absent, btn_sure is found, the second step breaks,
        // and layout_title is skipped.
        missingId: {
            id = R.id.btn_sure;
            Button btnSure = ViewBindings.findChildViewById(rootView, id);
            if (btnSure == null) {
                break missingId;
            }

            id = R.id.input_layout_password;
            InputLayoutView inputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
            if (inputLayoutPassword == null) {
                break missingId;
            }

            // The include is found as a plain View first, so its absence is reported by id before
            // the nested binding's bind runs on it.
            id = R.id.layout_title;
            View layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            UserLayoutIncludeTitleBinding binding_layoutTitle = UserLayoutIncludeTitleBinding.bind(layoutTitle);

            // Reached only after all three lookups succeed; the cast requires the root to be a
            // ConstraintLayout.
            return new UserActivityForgetPswThirdBinding((ConstraintLayout) rootView, btnSure,
                    inputLayoutPassword, binding_layoutTitle);
        }
        // Resolves the id left by the break to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
