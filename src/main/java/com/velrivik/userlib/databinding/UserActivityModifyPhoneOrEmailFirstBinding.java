/*
 * Binds the first step of the phone-or-email change screen: a get-code button, an account input
 * and the title bar included from the base module. inflate always finishes in bind, which checks
 * the three views in order. bind either returns a binding holding them or throws a
 * NullPointerException naming the first missing ID.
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

import com.velrivik.base.databinding.LayoutIncludeTitleBinding;
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;
import com.velrivik.userlib.R;

public final class UserActivityModifyPhoneOrEmailFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGetCode;

  @NonNull
  public final InputLayoutView inputLayoutAccount;

  /**
   * Binding of the included title layout, typed from the base module rather than this library's
   * own title binding used by the registration screens.
   */
  @NonNull
  public final LayoutIncludeTitleBinding layoutTitle;

  private UserActivityModifyPhoneOrEmailFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGetCode, @NonNull InputLayoutView inputLayoutAccount,
      @NonNull LayoutIncludeTitleBinding layoutTitle) {
    this.rootView = rootView;
    this.btnGetCode = btnGetCode;
    this.inputLayoutAccount = inputLayoutAccount;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityModifyPhoneOrEmailFirstBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root carries no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityModifyPhoneOrEmailFirstBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout parameters come from parent; attachToParent true then requires
    // a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.user_activity_modify_phone_or_email_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityModifyPhoneOrEmailFirstBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookup order is btn_get_code, input_layout_account, layout_title. id is set before each one,
    // so a break leaves it on the view that failed.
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

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      LayoutIncludeTitleBinding binding_layoutTitle = LayoutIncludeTitleBinding.bind(layoutTitle);

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new UserActivityModifyPhoneOrEmailFirstBinding((ConstraintLayout) rootView, btnGetCode,
          inputLayoutAccount, binding_layoutTitle);
    }
    // Converts the integer ID to its resource name for the message; this line runs only after a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
