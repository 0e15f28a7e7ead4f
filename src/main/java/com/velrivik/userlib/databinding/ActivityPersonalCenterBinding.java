/*
 * Binds the personal-center screen's layout to typed view references. inflate builds the view tree
 * from R.layout.activity_personal_center and passes its root to bind. bind looks up eleven child
 * views by id and throws a NullPointerException naming the first id it cannot find. The returned
 * object holds the LinearLayout root plus the logout TextView and ten ItemSettingOption rows as
 * final public fields, so callers read them directly after a single bind. getRoot hands back that
 * root.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

/**
 * The constructor is private, so instances come only from bind. Every field is therefore set from
 * a lookup that succeeded, and none is null.
 */
public final class ActivityPersonalCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so its static type stays LinearLayout, matching the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final ItemSettingOption itemAvatar;

  @NonNull
  public final ItemSettingOption itemBirthday;

  @NonNull
  public final ItemSettingOption itemCertified;

  @NonNull
  public final ItemSettingOption itemDeleteAccount;

  @NonNull
  public final ItemSettingOption itemEmail;

  @NonNull
  public final ItemSettingOption itemGender;

  @NonNull
  public final ItemSettingOption itemModifyPsw;

  @NonNull
  public final ItemSettingOption itemNickname;

  @NonNull
  public final ItemSettingOption itemPhone;

  @NonNull
  public final ItemSettingOption itemUsingPlace;

  private ActivityPersonalCenterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLogout, @NonNull ItemSettingOption itemAvatar,
      @NonNull ItemSettingOption itemBirthday, @NonNull ItemSettingOption itemCertified,
      @NonNull ItemSettingOption itemDeleteAccount, @NonNull ItemSettingOption itemEmail,
      @NonNull ItemSettingOption itemGender, @NonNull ItemSettingOption itemModifyPsw,
      @NonNull ItemSettingOption itemNickname, @NonNull ItemSettingOption itemPhone,
      @NonNull ItemSettingOption itemUsingPlace) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.itemAvatar = itemAvatar;
    this.itemBirthday = itemBirthday;
    this.itemCertified = itemCertified;
    this.itemDeleteAccount = itemDeleteAccount;
    this.itemEmail = itemEmail;
    this.itemGender = itemGender;
    this.itemModifyPsw = itemModifyPsw;
    this.itemNickname = itemNickname;
    this.itemPhone = itemPhone;
    this.itemUsingPlace = itemUsingPlace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent while
    // still returning the layout's own root. Attaching through the inflater would return parent
    // instead, which bind would then search and cast. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_personal_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalCenterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id holding the
    // view that was not found. Lookups run in field order, starting with btn_logout and then
    // item_avatar, so if several views are missing only the first one is reported.
    missingId: {
      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.item_avatar;
      ItemSettingOption itemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemAvatar == null) {
        break missingId;
      }

      id = R.id.item_birthday;
      ItemSettingOption itemBirthday = ViewBindings.findChildViewById(rootView, id);
      if (itemBirthday == null) {
        break missingId;
      }

      id = R.id.item_certified;
      ItemSettingOption itemCertified = ViewBindings.findChildViewById(rootView, id);
      if (itemCertified == null) {
        break missingId;
      }

      id = R.id.item_delete_account;
      ItemSettingOption itemDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteAccount == null) {
        break missingId;
      }

      id = R.id.item_email;
      ItemSettingOption itemEmail = ViewBindings.findChildViewById(rootView, id);
      if (itemEmail == null) {
        break missingId;
      }

      id = R.id.item_gender;
      ItemSettingOption itemGender = ViewBindings.findChildViewById(rootView, id);
      if (itemGender == null) {
        break missingId;
      }

      id = R.id.item_modify_psw;
      ItemSettingOption itemModifyPsw = ViewBindings.findChildViewById(rootView, id);
      if (itemModifyPsw == null) {
        break missingId;
      }

      id = R.id.item_nickname;
      ItemSettingOption itemNickname = ViewBindings.findChildViewById(rootView, id);
      if (itemNickname == null) {
        break missingId;
      }

      id = R.id.item_phone;
      ItemSettingOption itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }

      id = R.id.item_using_place;
      ItemSettingOption itemUsingPlace = ViewBindings.findChildViewById(rootView, id);
      if (itemUsingPlace == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout, so bind must be given this layout's own root.
      return new ActivityPersonalCenterBinding((LinearLayout) rootView, btnLogout, itemAvatar,
          itemBirthday, itemCertified, itemDeleteAccount, itemEmail, itemGender, itemModifyPsw,
          itemNickname, itemPhone, itemUsingPlace);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, a
    // missing logout button is reported with a name ending in id/btn_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
