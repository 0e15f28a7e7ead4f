/*
 * Binds the login-details screen layout to typed view references, so callers reach its buttons,
 * policy checkbox, input fields, operator row and included sections without repeated lookups.
 * Callers either inflate the layout through one of the inflate methods, which always end in bind,
 * or hand an existing root view to bind directly. bind looks up each required child by resource ID
 * in a fixed order. It either builds an instance holding all of them or throws, naming the first
 * ID it could not find. The two included sections are held as their own binding objects rather
 * than plain views.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.databinding.LayoutIncludeTitleBinding;
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

public final class UserActivityLoginDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and handed out through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final CheckBox cbPolicy;

  @NonNull
  public final InputLayoutView inputLayoutAccount;

  @NonNull
  public final InputLayoutView inputLayoutPassword;

  @NonNull
  public final ItemSettingOption itemOperator;

  /**
   * Held as the included section's own binding, built in bind from the view found under
   * layout_country_code, so its children are reached as fields of that binding.
   */
  @NonNull
  public final UserLayoutIncludeCountryCodeBinding layoutCountryCode;

  @NonNull
  public final LayoutIncludeTitleBinding layoutTitle;

  @NonNull
  public final TextView textPolicy;

  @NonNull
  public final TextView textSmsLogin;

  @NonNull
  public final TextView tvLoginForgetPsw;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field of an
   * instance is ever null.
   */
  private UserActivityLoginDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLogin, @NonNull TextView btnRegister, @NonNull CheckBox cbPolicy,
      @NonNull InputLayoutView inputLayoutAccount, @NonNull InputLayoutView inputLayoutPassword,
      @NonNull ItemSettingOption itemOperator,
      @NonNull UserLayoutIncludeCountryCodeBinding layoutCountryCode,
      @NonNull LayoutIncludeTitleBinding layoutTitle, @NonNull TextView textPolicy,
      @NonNull TextView textSmsLogin, @NonNull TextView tvLoginForgetPsw) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.cbPolicy = cbPolicy;
    this.inputLayoutAccount = inputLayoutAccount;
    this.inputLayoutPassword = inputLayoutPassword;
    this.itemOperator = itemOperator;
    this.layoutCountryCode = layoutCountryCode;
    this.layoutTitle = layoutTitle;
    this.textPolicy = textPolicy;
    this.textSmsLogin = textSmsLogin;
    this.tvLoginForgetPsw = tvLoginForgetPsw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityLoginDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityLoginDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still derive layout
    // parameters from it, and attaching is done below by hand. attachToParent true therefore
    // requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.user_activity_login_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityLoginDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was
    // missing. Views are checked in the order listed, so when btn_login and text_policy are both
    // absent the error reports btn_login.
    missingId: {
      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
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

      id = R.id.input_layout_password;
      InputLayoutView inputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPassword == null) {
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
      // The included section is wrapped only after its container view is confirmed present, and
      // before the remaining views below are looked up.
      UserLayoutIncludeCountryCodeBinding binding_layoutCountryCode = UserLayoutIncludeCountryCodeBinding.bind(layoutCountryCode);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      LayoutIncludeTitleBinding binding_layoutTitle = LayoutIncludeTitleBinding.bind(layoutTitle);

      id = R.id.text_policy;
      TextView textPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPolicy == null) {
        break missingId;
      }

      id = R.id.text_sms_login;
      TextView textSmsLogin = ViewBindings.findChildViewById(rootView, id);
      if (textSmsLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_forget_psw;
      TextView tvLoginForgetPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginForgetPsw == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new UserActivityLoginDetailsBinding((ConstraintLayout) rootView, btnLogin, btnRegister,
          cbPolicy, inputLayoutAccount, inputLayoutPassword, itemOperator,
          binding_layoutCountryCode, binding_layoutTitle, textPolicy, textSmsLogin,
          tvLoginForgetPsw);
    }
    // Reached only through a break; the integer ID is turned into its resource name so the message
    // shows a readable ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
