/*
 * Binds the second step of the phone-or-email change screen, which consists only of two included
 * sections: a phone-code section and the base module's title bar. Both are located as plain views
 * under their container IDs and then wrapped in their own binding types, so callers reach their
 * contents through layoutPhoneCode and layoutTitle. bind checks layout_phone_code before
 * layout_title. It throws a NullPointerException naming the first container ID not found.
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

public final class UserActivityModifyPhoneOrEmailSecondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the view found under layout_phone_code; the same binding type also backs the
   * password-change and second registration screens.
   */
  @NonNull
  public final UserLayoutIncludePhoneCodeBinding layoutPhoneCode;

  @NonNull
  public final LayoutIncludeTitleBinding layoutTitle;

  private UserActivityModifyPhoneOrEmailSecondBinding(@NonNull ConstraintLayout rootView,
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
  public static UserActivityModifyPhoneOrEmailSecondBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityModifyPhoneOrEmailSecondBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout parameters come from parent; attachToParent true then
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.user_activity_modify_phone_or_email_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityModifyPhoneOrEmailSecondBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_phone_code;
      View layoutPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneCode == null) {
        break missingId;
      }
      // Wrapped before layout_title is looked up, so a missing title surfaces only after this
      // binding has been built.
      UserLayoutIncludePhoneCodeBinding binding_layoutPhoneCode = UserLayoutIncludePhoneCodeBinding.bind(layoutPhoneCode);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      LayoutIncludeTitleBinding binding_layoutTitle = LayoutIncludeTitleBinding.bind(layoutTitle);

      // Casting assumes the root element is a ConstraintLayout; otherwise ClassCastException is
      // thrown.
      return new UserActivityModifyPhoneOrEmailSecondBinding((ConstraintLayout) rootView,
          binding_layoutPhoneCode, binding_layoutTitle);
    }
    // Only reached after a break, with id still holding the container that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
