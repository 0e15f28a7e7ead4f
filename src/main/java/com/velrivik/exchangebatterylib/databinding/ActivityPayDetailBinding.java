/*
 * Gives typed access to the four views of the pay detail layout: a pay button, the order name and
 * amount rows, and the pay-way list. inflate reads activity_pay_detail and passes the root to
 * bind. bind looks the views up in a fixed order, then either builds the binding or throws, naming
 * the first missing id.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.exchangebatterylib.R;

public final class ActivityPayDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final ItemSettingOption itemOrderAmont;

  @NonNull
  public final ItemSettingOption itemOrderName;

  @NonNull
  public final RecyclerView rcvPayWay;

  /**
   * Only bind calls this, and only after every lookup has returned non-null.
   */
  private ActivityPayDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPay,
      @NonNull ItemSettingOption itemOrderAmont, @NonNull ItemSettingOption itemOrderName,
      @NonNull RecyclerView rcvPayWay) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.itemOrderAmont = itemOrderAmont;
    this.itemOrderName = itemOrderName;
    this.rcvPayWay = rcvPayWay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is left to the check below, so it
    // happens before bind and not inside the inflater.
    View root = inflater.inflate(R.layout.activity_pay_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // Any break lands after this block with id left at the lookup that failed; reaching the return
    // means all four views were found.
    missingId: {
      id = R.id.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.item_order_amont;
      ItemSettingOption itemOrderAmont = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderAmont == null) {
        break missingId;
      }

      id = R.id.item_order_name;
      ItemSettingOption itemOrderName = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderName == null) {
        break missingId;
      }

      id = R.id.rcv_pay_way;
      // The list is stored as a plain RecyclerView with no adapter or layout manager set here, so
      // the caller must configure it.
      RecyclerView rcvPayWay = ViewBindings.findChildViewById(rootView, id);
      if (rcvPayWay == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout.
      return new ActivityPayDetailBinding((ConstraintLayout) rootView, btnPay, itemOrderAmont,
          itemOrderName, rcvPayWay);
    }
    // Example: a layout lacking item_order_name passes btn_pay and item_order_amont, then breaks
    // with id set to R.id.item_order_name, which is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
