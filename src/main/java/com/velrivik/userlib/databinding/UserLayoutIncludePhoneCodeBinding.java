/*
 * Binds the user_layout_include_phone_code layout, which wraps a single CustomSmsCode view in a
 * ConstraintLayout root. UserActivityVerCodeLoginSecondBinding also uses it as a nested binding.
 * bind looks up that one child and throws, naming its id, if it is absent.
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
import com.velrivik.userlib.views.CustomSmsCode;

public final class UserLayoutIncludePhoneCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSmsCode customViewSmsCode;

  private UserLayoutIncludePhoneCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSmsCode customViewSmsCode) {
    this.rootView = rootView;
    this.customViewSmsCode = customViewSmsCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLayoutIncludePhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLayoutIncludePhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it shape layout params, while attaching is left to addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_layout_include_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLayoutIncludePhoneCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.custom_view_sms_code;
      CustomSmsCode customViewSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (customViewSmsCode == null) {
        break missingId;
      }

      // There is only one lookup, so reaching here means custom_view_sms_code was found. The cast
      // requires the root to be a ConstraintLayout.
      return new UserLayoutIncludePhoneCodeBinding((ConstraintLayout) rootView, customViewSmsCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
