/*
 * Binds the second registration step, made of two included sections: the phone-code section and
 * this library's title bar. It matches the password-change binding in shape but takes its title as
 * this library's own title binding rather than the base module's. bind looks up both containers by
 * ID and wraps each in its binding. It throws a NullPointerException naming the first container it
 * cannot find.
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

public final class UserActivityRegisterSecondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserLayoutIncludePhoneCodeBinding layoutPhoneCode;

  @NonNull
  public final UserLayoutIncludeTitleBinding layoutTitle;

  private UserActivityRegisterSecondBinding(@NonNull ConstraintLayout rootView,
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
  public static UserActivityRegisterSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityRegisterSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters; attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_register_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityRegisterSecondBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // layout_phone_code is checked and wrapped first, then layout_title; id always holds the one
    // being looked up when a break happens.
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
      UserLayoutIncludeTitleBinding binding_layoutTitle = UserLayoutIncludeTitleBinding.bind(layoutTitle);

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new UserActivityRegisterSecondBinding((ConstraintLayout) rootView,
          binding_layoutPhoneCode, binding_layoutTitle);
    }
    // Reached only through a break; the resource name makes the missing container readable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
