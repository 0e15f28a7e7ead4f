/*
 * Exposes the eight views of the pay-to-exchange layout as typed fields: a next button, three
 * lists for battery numbers, business items and charge details, and four text views. Both inflate
 * overloads create activity_pay_to_exchange and hand the root to bind, which resolves every id
 * below that root in a fixed order. A complete set yields a binding whose fields never change
 * afterwards. The first missing id ends the lookups and is named in a NullPointerException.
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

import com.velrivik.exchangebatterylib.R;

public final class ActivityPayToExchangeBinding implements ViewBinding {
  /**
   * Not public, unlike the views below; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final RecyclerView rcvBatteryNumber;

  @NonNull
  public final RecyclerView rcvBusiness;

  @NonNull
  public final RecyclerView rcvChargeDetails;

  @NonNull
  public final TextView tvBatteryNumber;

  @NonNull
  public final TextView tvBusinessTitle;

  @NonNull
  public final TextView tvChargeDetailsTitle;

  @NonNull
  public final TextView tvHint;

  /**
   * All fields are final and assigned once here, so a binding always refers to the views found by
   * its own bind call.
   */
  private ActivityPayToExchangeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnNext,
      @NonNull RecyclerView rcvBatteryNumber, @NonNull RecyclerView rcvBusiness,
      @NonNull RecyclerView rcvChargeDetails, @NonNull TextView tvBatteryNumber,
      @NonNull TextView tvBusinessTitle, @NonNull TextView tvChargeDetailsTitle,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.rcvBatteryNumber = rcvBatteryNumber;
    this.rcvBusiness = rcvBusiness;
    this.rcvChargeDetails = rcvChargeDetails;
    this.tvBatteryNumber = tvBatteryNumber;
    this.tvBusinessTitle = tvBusinessTitle;
    this.tvChargeDetailsTitle = tvChargeDetailsTitle;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayToExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayToExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false puts off attaching
    // until after inflation.
    View root = inflater.inflate(R.layout.activity_pay_to_exchange, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayToExchangeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // Lookups run in this order; reordering them changes which id is reported when more than one
    // is missing, but not whether bind succeeds.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.rcv_battery_number;
      // The three lists are bound without adapters or layout managers, so the caller must set
      // those before the lists show anything.
      RecyclerView rcvBatteryNumber = ViewBindings.findChildViewById(rootView, id);
      if (rcvBatteryNumber == null) {
        break missingId;
      }

      id = R.id.rcv_business;
      RecyclerView rcvBusiness = ViewBindings.findChildViewById(rootView, id);
      if (rcvBusiness == null) {
        break missingId;
      }

      id = R.id.rcv_charge_details;
      RecyclerView rcvChargeDetails = ViewBindings.findChildViewById(rootView, id);
      if (rcvChargeDetails == null) {
        break missingId;
      }

      id = R.id.tv_battery_number;
      TextView tvBatteryNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryNumber == null) {
        break missingId;
      }

      id = R.id.tv_business_title;
      TextView tvBusinessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessTitle == null) {
        break missingId;
      }

      id = R.id.tv_charge_details_title;
      TextView tvChargeDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root is a ConstraintLayout.
      return new ActivityPayToExchangeBinding((ConstraintLayout) rootView, btnNext,
          rcvBatteryNumber, rcvBusiness, rcvChargeDetails, tvBatteryNumber, tvBusinessTitle,
          tvChargeDetailsTitle, tvHint);
    }
    // Example: if rcv_business and tv_hint are both missing, the checks stop at rcv_business, so
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
