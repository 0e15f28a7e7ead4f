/*
 * Binds the user_activity_ver_code_login_second layout, which holds only two includes. bind finds
 * the phone-code and title containers by id and wraps each in its own binding, so callers reach
 * the inner views, such as the SMS code view, through those nested objects. inflate produces the
 * tree and defers to bind, and a missing container ends in an exception that names it.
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

public final class UserActivityVerCodeLoginSecondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserLayoutIncludePhoneCodeBinding layoutPhoneCode;

  @NonNull
  public final UserLayoutIncludeTitleBinding layoutTitle;

  private UserActivityVerCodeLoginSecondBinding(@NonNull ConstraintLayout rootView,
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
  public static UserActivityVerCodeLoginSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityVerCodeLoginSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_activity_ver_code_login_second, parent, false);
    // attachToParent true calls addView on parent, so parent must not be null in that case; the
    // inflater itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityVerCodeLoginSecondBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.layout_phone_code;
      View layoutPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneCode == null) {
        break missingId;
      }
      // The phone-code include is resolved first, so a missing custom_view_sms_code inside it
      // throws from the nested bind, with that inner id, before layout_title is even looked for.
      UserLayoutIncludePhoneCodeBinding binding_layoutPhoneCode = UserLayoutIncludePhoneCodeBinding.bind(layoutPhoneCode);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      UserLayoutIncludeTitleBinding binding_layoutTitle = UserLayoutIncludeTitleBinding.bind(layoutTitle);

      // Casts the root to ConstraintLayout; a layout with another root type fails here.
      return new UserActivityVerCodeLoginSecondBinding((ConstraintLayout) rootView,
          binding_layoutPhoneCode, binding_layoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
