/*
 * Binds the item_choose_order_for_device layout: a ConstraintLayout root with a LinearLayout, a
 * selected_flag ImageView and six TextViews. The TextViews are tv_order_code, tv_battery_sn, the
 * borrow and return cabinet codes, and the borrow and return times. Both inflate forms end in
 * bind, which looks up the eight children in a fixed order. It either builds the binding with all
 * of them or throws for the first id it cannot resolve.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class ItemChooseOrderForDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView selectedFlag;

  @NonNull
  public final TextView tvBatterySn;

  @NonNull
  public final TextView tvBorrowCabinetCode;

  @NonNull
  public final TextView tvBorrowTime;

  @NonNull
  public final TextView tvOrderCode;

  @NonNull
  public final TextView tvReturnCabinetCode;

  @NonNull
  public final TextView tvReturnTime;

  /**
   * Private; only bind constructs it, after all eight lookups succeed, so no field is null.
   */
  private ItemChooseOrderForDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull ImageView selectedFlag,
      @NonNull TextView tvBatterySn, @NonNull TextView tvBorrowCabinetCode,
      @NonNull TextView tvBorrowTime, @NonNull TextView tvOrderCode,
      @NonNull TextView tvReturnCabinetCode, @NonNull TextView tvReturnTime) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.selectedFlag = selectedFlag;
    this.tvBatterySn = tvBatterySn;
    this.tvBorrowCabinetCode = tvBorrowCabinetCode;
    this.tvBorrowTime = tvBorrowTime;
    this.tvOrderCode = tvOrderCode;
    this.tvReturnCabinetCode = tvReturnCabinetCode;
    this.tvReturnTime = tvReturnTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseOrderForDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseOrderForDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_choose_order_for_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseOrderForDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // There are eight checks in order. For example, with linearLayout, selected_flag and
    // tv_battery_sn present but tv_borrow_cabinet_code absent, id is R.id.tv_borrow_cabinet_code
    // at the break. The four remaining lookups are skipped, so only that one id is reported.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.selected_flag;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment. A view
      // of another class under selected_flag throws ClassCastException rather than being reported
      // as missing.
      ImageView selectedFlag = ViewBindings.findChildViewById(rootView, id);
      if (selectedFlag == null) {
        break missingId;
      }

      id = R.id.tv_battery_sn;
      TextView tvBatterySn = ViewBindings.findChildViewById(rootView, id);
      if (tvBatterySn == null) {
        break missingId;
      }

      id = R.id.tv_borrow_cabinet_code;
      TextView tvBorrowCabinetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvBorrowCabinetCode == null) {
        break missingId;
      }

      id = R.id.tv_borrow_time;
      TextView tvBorrowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBorrowTime == null) {
        break missingId;
      }

      id = R.id.tv_order_code;
      TextView tvOrderCode = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCode == null) {
        break missingId;
      }

      id = R.id.tv_return_cabinet_code;
      TextView tvReturnCabinetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnCabinetCode == null) {
        break missingId;
      }

      id = R.id.tv_return_time;
      TextView tvReturnTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnTime == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout.
      return new ItemChooseOrderForDeviceBinding((ConstraintLayout) rootView, linearLayout,
          selectedFlag, tvBatterySn, tvBorrowCabinetCode, tvBorrowTime, tvOrderCode,
          tvReturnCabinetCode, tvReturnTime);
    }
    // getResourceName maps the id left by the break to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
