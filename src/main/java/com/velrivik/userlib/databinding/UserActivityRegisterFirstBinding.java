/*
 * Binds the first registration step: a get-code button, a policy checkbox with its text, an
 * account input, an operator option row and two included sections for the country code and the
 * title bar. Unlike the login and phone-or-email screens, its title is held as this library's own
 * title binding. inflate always ends in bind, which looks up the seven children in declaration
 * order. bind either returns a fully populated instance or throws a NullPointerException naming
 * the first child missing. All fields are final and non-null once an instance exists.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

public final class UserActivityRegisterFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGetCode;

  @NonNull
  public final CheckBox cbPolicy;

  @NonNull
  public final InputLayoutView inputLayoutAccount;

  @NonNull
  public final ItemSettingOption itemOperator;

  @NonNull
  public final UserLayoutIncludeCountryCodeBinding layoutCountryCode;

  /**
   * Typed as this library's title binding rather than the base module's, so the included title
   * layout here is bound by that class.
   */
  @NonNull
  public final UserLayoutIncludeTitleBinding layoutTitle;

  @NonNull
  public final TextView textPolicy;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes in only views it
   * has checked for null.
   */
  private UserActivityRegisterFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGetCode, @NonNull CheckBox cbPolicy,
      @NonNull InputLayoutView inputLayoutAccount, @NonNull ItemSettingOption itemOperator,
      @NonNull UserLayoutIncludeCountryCodeBinding layoutCountryCode,
      @NonNull UserLayoutIncludeTitleBinding layoutTitle, @NonNull TextView textPolicy) {
    this.rootView = rootView;
    this.btnGetCode = btnGetCode;
    this.cbPolicy = cbPolicy;
    this.inputLayoutAccount = inputLayoutAccount;
    this.itemOperator = itemOperator;
    this.layoutCountryCode = layoutCountryCode;
    this.layoutTitle = layoutTitle;
    this.textPolicy = textPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityRegisterFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityRegisterFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; attaching happens afterwards only when requested, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.user_activity_register_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityRegisterFirstBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Seven lookups run in the same order as the fields. For example, if both item_operator and
    // text_policy are missing, only item_operator is reported, since the first break ends the
    // block.
    missingId: {
      id = R.id.btn_get_code;
      Button btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.cb_policy;
      CheckBox cbPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbPolicy == null) {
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

      id = R.id.layout_country_code;
      View layoutCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountryCode == null) {
        break missingId;
      }
      // The country-code container is found as a plain View and wrapped at once, before
      // layout_title is checked.
      UserLayoutIncludeCountryCodeBinding binding_layoutCountryCode = UserLayoutIncludeCountryCodeBinding.bind(layoutCountryCode);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      UserLayoutIncludeTitleBinding binding_layoutTitle = UserLayoutIncludeTitleBinding.bind(layoutTitle);

      id = R.id.text_policy;
      TextView textPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPolicy == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast assumes the layout's top
      // element is a ConstraintLayout.
      return new UserActivityRegisterFirstBinding((ConstraintLayout) rootView, btnGetCode, cbPolicy,
          inputLayoutAccount, itemOperator, binding_layoutCountryCode, binding_layoutTitle,
          textPolicy);
    }
    // Runs only after a break, turning the failed integer ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
