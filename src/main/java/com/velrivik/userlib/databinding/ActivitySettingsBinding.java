/*
 * Binds the settings screen. inflate builds R.layout.activity_settings, and bind finds five
 * ItemSettingOption rows inside the LinearLayout root: battery protocol, update check, language,
 * privacy policy and user protocol. A holder is returned only if all five exist. Otherwise the
 * first missing id, checked in that same order, is named in a NullPointerException.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemSettingOption itemChangeBatteryProtocol;

  @NonNull
  public final ItemSettingOption itemCheckUpdate;

  @NonNull
  public final ItemSettingOption itemLanguage;

  @NonNull
  public final ItemSettingOption itemPrivacyPolicy;

  @NonNull
  public final ItemSettingOption itemUserProtocol;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSettingOption itemChangeBatteryProtocol,
      @NonNull ItemSettingOption itemCheckUpdate, @NonNull ItemSettingOption itemLanguage,
      @NonNull ItemSettingOption itemPrivacyPolicy, @NonNull ItemSettingOption itemUserProtocol) {
    this.rootView = rootView;
    this.itemChangeBatteryProtocol = itemChangeBatteryProtocol;
    this.itemCheckUpdate = itemCheckUpdate;
    this.itemLanguage = itemLanguage;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemUserProtocol = itemUserProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for when no container is known yet; the root gets no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand rather than through the inflater keeps root as the returned view, so bind
    // gets the LinearLayout and not parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break from any failed lookup jumps past the return to the error code below, with id still
    // holding the id that failed. For example, if the first two rows exist but the third does not,
    // the error names item_language.
    missingId: {
      id = R.id.item_change_battery_protocol;
      ItemSettingOption itemChangeBatteryProtocol = ViewBindings.findChildViewById(rootView, id);
      if (itemChangeBatteryProtocol == null) {
        break missingId;
      }

      id = R.id.item_check_update;
      ItemSettingOption itemCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckUpdate == null) {
        break missingId;
      }

      id = R.id.item_language;
      ItemSettingOption itemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (itemLanguage == null) {
        break missingId;
      }

      id = R.id.item_privacy_policy;
      ItemSettingOption itemPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.item_user_protocol;
      ItemSettingOption itemUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (itemUserProtocol == null) {
        break missingId;
      }

      // The LinearLayout cast ties bind to this layout's root; a different root type throws
      // ClassCastException.
      return new ActivitySettingsBinding((LinearLayout) rootView, itemChangeBatteryProtocol,
          itemCheckUpdate, itemLanguage, itemPrivacyPolicy, itemUserProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
