/*
 * Binds the pay result layout and hands callers nine typed views: two images, a finish button,
 * name and pay-time rows, a top view, and three text views for amount, result and unit. inflate
 * reads activity_pay_result, optionally attaches it to a parent and passes it to bind. bind checks
 * the ids in field order and stops at the first one that is absent, so only one missing view is
 * reported even when several are missing. Otherwise it creates the binding through the private
 * constructor.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.exchangebatterylib.R;

public final class ActivityPayResultBinding implements ViewBinding {
  /**
   * Root kept private; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final ItemSettingOption itemName;

  @NonNull
  public final ItemSettingOption itemPayTime;

  @NonNull
  public final ImageView ivResult;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View top;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvUnit;

  /**
   * Takes each view as bind resolved it, in the same order as the fields.
   */
  private ActivityPayResultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull TextView btnFinish, @NonNull ItemSettingOption itemName,
      @NonNull ItemSettingOption itemPayTime, @NonNull ImageView ivResult, @NonNull View top,
      @NonNull TextView tvAmount, @NonNull TextView tvResult, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnFinish = btnFinish;
    this.itemName = itemName;
    this.itemPayTime = itemPayTime;
    this.ivResult = ivResult;
    this.top = top;
    this.tvAmount = tvAmount;
    this.tvResult = tvResult;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root is created detached and without parent-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand gives both cases one path, so bind always runs after
    // any attaching.
    View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayResultBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // This block ends in return, so control reaches the code after it only through a break from a
    // failed lookup.
    missingId: {
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.item_name;
      ItemSettingOption itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_pay_time;
      ItemSettingOption itemPayTime = ViewBindings.findChildViewById(rootView, id);
      if (itemPayTime == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      // top and bg are looked up like any other view, and a null from any of the nine lookups
      // leads to the same exception.
      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Every argument here is non-null, because each lookup above breaks out on null.
      return new ActivityPayResultBinding((ConstraintLayout) rootView, bg, btnFinish, itemName,
          itemPayTime, ivResult, top, tvAmount, tvResult, tvUnit);
    }
    // Example: with bg present but btn_finish missing, id was last set to R.id.btn_finish, so the
    // exception names btn_finish, not bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
