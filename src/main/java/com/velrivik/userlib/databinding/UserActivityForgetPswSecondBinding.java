/*
 * Gives typed access to the user_activity_forget_psw_second layout, which has only two included
 * sub-layouts. inflate builds the tree and calls bind. bind finds each include root by id and
 * wraps it in that include's own binding, and the private constructor stores both in final fields.
 * A missing include stops binding with a NullPointerException that names its id.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class UserActivityForgetPswSecondBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding of the included phone-code layout, so its views are reached through this
     * object rather than by id.
     */
    @NonNull
    public final UserLayoutIncludePhoneCodeBinding layoutPhoneCode;

    @NonNull
    public final UserLayoutIncludeTitleBinding layoutTitle;

    private UserActivityForgetPswSecondBinding(@NonNull ConstraintLayout rootView,
            @NonNull UserLayoutIncludePhoneCodeBinding layoutPhoneCode,
            @NonNull UserLayoutIncludeTitleBinding layoutTitle) {
        this.rootView = rootView;
        this.layoutPhoneCode = layoutPhoneCode;
        this.layoutTitle = layoutTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserActivityForgetPswSecondBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserActivityForgetPswSecondBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives this layout's root rather than parent; a true
        // flag later needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.user_activity_forget_psw_second, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserActivityForgetPswSecondBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so a break reports the include that was missing. Example:
        // if layout_phone_code is absent, binding breaks on the first step and layout_title is not
        // checked.
        missingId: {
            id = R.id.layout_phone_code;
            View layoutPhoneCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutPhoneCode == null) {
                break missingId;
            }
            // The include root is handed to the nested class's bind only after the null check, so
            // a missing include is reported by this file's id.
            UserLayoutIncludePhoneCodeBinding binding_layoutPhoneCode = UserLayoutIncludePhoneCodeBinding.bind(layoutPhoneCode);

            id = R.id.layout_title;
            View layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            UserLayoutIncludeTitleBinding binding_layoutTitle = UserLayoutIncludeTitleBinding.bind(layoutTitle);

            // Reached only when both includes were found; the cast requires the root to be a
            // ConstraintLayout.
            return new UserActivityForgetPswSecondBinding((ConstraintLayout) rootView,
                    binding_layoutPhoneCode, binding_layoutTitle);
        }
        // Converts the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
