/*
 * Wraps one inflated pay-to-exchange order list item and holds its eight identified child views as
 * final fields, so callers reach them without repeated lookups. Both inflate overloads build the
 * view tree from R.layout.item_pay_to_exchange_order_list and pass it to bind. bind resolves every
 * child by ID in a fixed order and either constructs the binding or throws. Once constructed, the
 * object holds only these references and never changes which views they point to.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file item_pay_to_exchange_order_list.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class ItemPayToExchangeOrderListBinding implements ViewBinding {
  /** The root layout of the item_pay_to_exchange_order_list.xml layout file. */
  @NonNull
  private final FrameLayout rootView;

  /** The 'id/item_battery_num' view. */
  @NonNull
  public final ItemSettingOption itemBatteryNum;

  /** The 'id/item_create_time' view. */
  @NonNull
  public final ItemSettingOption itemCreateTime;

  /** The 'id/item_play_time' view. */
  @NonNull
  public final ItemSettingOption itemPlayTime;

  /** The 'id/line' view. */
  @NonNull
  public final View line;

  /** The 'id/tv_actual_pay' view. */
  @NonNull
  public final TextView tvActualPay;

  /** The 'id/tv_actual_pay_value' view. */
  @NonNull
  public final TextView tvActualPayValue;

  /** The 'id/tv_name' view. */
  @NonNull
  public final TextView tvName;

  /** The 'id/unpay' view. */
  @NonNull
  public final TextView unpay;

  /**
   * Private, so bind is the only caller and a binding exists only when every child was found under
   * the same root.
   */
  private ItemPayToExchangeOrderListBinding(@NonNull FrameLayout rootView,
      @NonNull ItemSettingOption itemBatteryNum, @NonNull ItemSettingOption itemCreateTime,
      @NonNull ItemSettingOption itemPlayTime, @NonNull View line, @NonNull TextView tvActualPay,
      @NonNull TextView tvActualPayValue, @NonNull TextView tvName, @NonNull TextView unpay) {
    this.rootView = rootView;
    this.itemBatteryNum = itemBatteryNum;
    this.itemCreateTime = itemCreateTime;
    this.itemPlayTime = itemPlayTime;
    this.line = line;
    this.tvActualPay = tvActualPay;
    this.tvActualPayValue = tvActualPayValue;
    this.tvName = tvName;
    this.unpay = unpay;
  }

  /**
   * Returns the FrameLayout that bind received, which is the view a caller adds to a list or
   * container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayToExchangeOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayToExchangeOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout parameters of the parent's type.
    // False keeps it from attaching, so attachment happens at most once, below.
    View root = inflater.inflate(R.layout.item_pay_to_exchange_order_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayToExchangeOrderListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A labeled block: each failed lookup breaks out with id still holding the ID it was looking
    // for, so the single throw after the block covers all eight checks.
    missingId: {
      id = R.id.item_battery_num;
      ItemSettingOption itemBatteryNum = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryNum == null) {
        break missingId;
      }

      id = R.id.item_create_time;
      ItemSettingOption itemCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (itemCreateTime == null) {
        break missingId;
      }

      // Example: if item_battery_num and item_create_time resolve but item_play_time does not, the
      // break leaves id as R.id.item_play_time. The later five lookups never run, and the
      // exception names that resource.
      id = R.id.item_play_time;
      ItemSettingOption itemPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (itemPlayTime == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_actual_pay;
      TextView tvActualPay = ViewBindings.findChildViewById(rootView, id);
      if (tvActualPay == null) {
        break missingId;
      }

      id = R.id.tv_actual_pay_value;
      TextView tvActualPayValue = ViewBindings.findChildViewById(rootView, id);
      if (tvActualPayValue == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.unpay;
      TextView unpay = ViewBindings.findChildViewById(rootView, id);
      if (unpay == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast requires the layout's root to be a
      // FrameLayout.
      return new ItemPayToExchangeOrderListBinding((FrameLayout) rootView, itemBatteryNum,
          itemCreateTime, itemPlayTime, line, tvActualPay, tvActualPayValue, tvName, unpay);
    }
    // Converts the numeric ID of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
