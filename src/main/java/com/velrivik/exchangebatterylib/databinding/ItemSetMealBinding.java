/*
 * Binds the item_set_meal layout, a ConstraintLayout root holding twelve child views: four
 * ImageViews, seven TextViews and one view kept as a plain View. inflate builds the tree from
 * R.layout.item_set_meal and hands the root to bind, and bind may also be called on a root
 * inflated elsewhere. bind looks up the twelve IDs in field order and builds the binding only when
 * all are present, so every public field is non-null on any instance. The first absent ID is
 * reported in a NullPointerException.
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

import com.velrivik.exchangebatterylib.R;

public final class ItemSetMealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg1;

  @NonNull
  public final ImageView bg3;

  @NonNull
  public final ImageView bottom;

  /**
   * btnBuy is typed as a TextView, so the view with ID btn_buy must be a TextView or a subclass of
   * it, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final ImageView ivSetMealType;

  /**
   * Declared as a plain View, so any view type under R.id.top satisfies bind, but only View
   * methods are available on it without a cast.
   */
  @NonNull
  public final View top;

  @NonNull
  public final TextView tvCanBorrowNum;

  @NonNull
  public final TextView tvCanUsrTimes;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSetMealName;

  @NonNull
  public final TextView tvValidityPeriod;

  @NonNull
  public final TextView tvVoltage;

  private ItemSetMealBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg1,
      @NonNull ImageView bg3, @NonNull ImageView bottom, @NonNull TextView btnBuy,
      @NonNull ImageView ivSetMealType, @NonNull View top, @NonNull TextView tvCanBorrowNum,
      @NonNull TextView tvCanUsrTimes, @NonNull TextView tvPrice, @NonNull TextView tvSetMealName,
      @NonNull TextView tvValidityPeriod, @NonNull TextView tvVoltage) {
    this.rootView = rootView;
    this.bg1 = bg1;
    this.bg3 = bg3;
    this.bottom = bottom;
    this.btnBuy = btnBuy;
    this.ivSetMealType = ivSetMealType;
    this.top = top;
    this.tvCanBorrowNum = tvCanBorrowNum;
    this.tvCanUsrTimes = tvCanUsrTimes;
    this.tvPrice = tvPrice;
    this.tvSetMealName = tvSetMealName;
    this.tvValidityPeriod = tvValidityPeriod;
    this.tvVoltage = tvVoltage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetMealBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is returned detached, without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; the addView that follows does so only if
    // attachToParent is true, and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_set_meal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetMealBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every check assigns id first, so a break carries the ID that failed out of the block. With
    // twelve checks in sequence, a missing tv_price, for instance, means the eight earlier views
    // were found and the three after it were never searched.
    missingId: {
      id = R.id.bg_1;
      ImageView bg1 = ViewBindings.findChildViewById(rootView, id);
      if (bg1 == null) {
        break missingId;
      }

      id = R.id.bg_3;
      ImageView bg3 = ViewBindings.findChildViewById(rootView, id);
      if (bg3 == null) {
        break missingId;
      }

      id = R.id.bottom;
      ImageView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.iv_set_meal_type;
      ImageView ivSetMealType = ViewBindings.findChildViewById(rootView, id);
      if (ivSetMealType == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_can_borrow_num;
      TextView tvCanBorrowNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCanBorrowNum == null) {
        break missingId;
      }

      id = R.id.tv_can_usr_times;
      TextView tvCanUsrTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvCanUsrTimes == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_set_meal_name;
      TextView tvSetMealName = ViewBindings.findChildViewById(rootView, id);
      if (tvSetMealName == null) {
        break missingId;
      }

      id = R.id.tv_validity_period;
      TextView tvValidityPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvValidityPeriod == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or the cast throws a ClassCastException.
      return new ItemSetMealBinding((ConstraintLayout) rootView, bg1, bg3, bottom, btnBuy,
          ivSetMealType, top, tvCanBorrowNum, tvCanUsrTimes, tvPrice, tvSetMealName,
          tvValidityPeriod, tvVoltage);
    }
    // Runs only after a break, and adds the resource name of id to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
