/*
 * Binds the user_activity_ver_code_login_first layout. inflate creates the view tree, and bind
 * resolves seven children in a fixed order, turning the country-code and title includes into
 * nested bindings. Each lookup sets id before searching, so when one comes back null the exception
 * built after the block names exactly that view. The instance is built only when all seven are
 * found, and getRoot returns the ConstraintLayout root.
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

public final class UserActivityVerCodeLoginFirstBinding implements ViewBinding {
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

  /**
   * Nested binding for the country-code include; its views are reached through its fields rather
   * than through this class.
   */
  @NonNull
  public final UserLayoutIncludeCountryCodeBinding layoutCountryCode;

  @NonNull
  public final UserLayoutIncludeTitleBinding layoutTitle;

  @NonNull
  public final TextView textPolicy;

  private UserActivityVerCodeLoginFirstBinding(@NonNull ConstraintLayout rootView,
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
  public static UserActivityVerCodeLoginFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to create layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityVerCodeLoginFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout params come from it. Attaching stays off here and is done by
    // addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.user_activity_ver_code_login_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityVerCodeLoginFirstBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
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
      // The nested bind runs straight after its lookup and may throw for a view inside the
      // include, before layout_title and text_policy are looked for.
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

      return new UserActivityVerCodeLoginFirstBinding((ConstraintLayout) rootView, btnGetCode,
          cbPolicy, inputLayoutAccount, itemOperator, binding_layoutCountryCode, binding_layoutTitle,
          textPolicy);
    }
    // Worked case: if btn_get_code and cb_policy are found but input_layout_account is not, id
    // still holds R.id.input_layout_account. getResourceName turns it into its full
    // package:type/entry name, and the message reads "Missing required view with ID: " followed by
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
