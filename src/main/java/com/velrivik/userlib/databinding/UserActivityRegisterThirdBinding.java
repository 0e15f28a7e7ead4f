/*
 * Binds the third registration step: a confirm button, a password input and this library's title
 * bar. inflate always finishes in bind, which checks btn_sure, input_layout_password and
 * layout_title in that order. bind returns an instance only if all three are present; otherwise it
 * throws a NullPointerException naming the first missing ID.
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

public final class UserActivityRegisterThirdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final InputLayoutView inputLayoutPassword;

  /**
   * Held as this library's title binding, wrapped from the view found under layout_title.
   */
  @NonNull
  public final UserLayoutIncludeTitleBinding layoutTitle;

  private UserActivityRegisterThirdBinding(@NonNull ConstraintLayout rootView,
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
  public static UserActivityRegisterThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityRegisterThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so parent only supplies layout parameters; attachToParent
    // true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.user_activity_register_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityRegisterThirdBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is set before each lookup; if btn_sure and layout_title are both missing, the break on
    // btn_sure ends the block and only btn_sure is reported.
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

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The title container is wrapped only after it is confirmed non-null.
      UserLayoutIncludeTitleBinding binding_layoutTitle = UserLayoutIncludeTitleBinding.bind(layoutTitle);

      // Reached only when all three lookups succeed; the root cast assumes the layout's top
      // element is a ConstraintLayout.
      return new UserActivityRegisterThirdBinding((ConstraintLayout) rootView, btnSure,
          inputLayoutPassword, binding_layoutTitle);
    }
    // Runs only after a break, turning the failed integer ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
