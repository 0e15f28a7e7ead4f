/*
 * Binds the password-change screen, whose layout exposes just two included sections: a phone-code
 * section and the base module's title bar. It has the same shape as the second phone-or-email step
 * and differs only in the layout resource it inflates. inflate always ends in bind. bind returns
 * an instance only when both container views are found, and otherwise throws naming the missing
 * one.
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

import com.velrivik.base.databinding.LayoutIncludeTitleBinding;
import com.velrivik.userlib.R;

public final class UserActivityModifyPswBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserLayoutIncludePhoneCodeBinding layoutPhoneCode;

  @NonNull
  public final LayoutIncludeTitleBinding layoutTitle;

  private UserActivityModifyPswBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserLayoutIncludePhoneCodeBinding layoutPhoneCode,
      @NonNull LayoutIncludeTitleBinding layoutTitle) {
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
  public static UserActivityModifyPswBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityModifyPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters; attachToParent true requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.user_activity_modify_psw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityModifyPswBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A missing container breaks out with id still set to it, so the exception below names
    // layout_phone_code or layout_title, whichever failed first.
    missingId: {
      id = R.id.layout_phone_code;
      View layoutPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneCode == null) {
        break missingId;
      }
      UserLayoutIncludePhoneCodeBinding binding_layoutPhoneCode = UserLayoutIncludePhoneCodeBinding.bind(layoutPhoneCode);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      LayoutIncludeTitleBinding binding_layoutTitle = LayoutIncludeTitleBinding.bind(layoutTitle);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new UserActivityModifyPswBinding((ConstraintLayout) rootView, binding_layoutPhoneCode,
          binding_layoutTitle);
    }
    // Builds a readable resource name for the error instead of the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
