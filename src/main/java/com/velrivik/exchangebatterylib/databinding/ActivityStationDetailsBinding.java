/*
 * Binds the station details screen by inflating activity_station_details, or taking an already
 * inflated root, and resolving fourteen child views into public final fields in one pass. Both
 * inflate overloads end in bind, and bind can also be called directly on an existing view; getRoot
 * then returns the scroll container to hand to the activity. bind either returns a binding with
 * every field set or throws, so code holding an instance never needs null checks on these fields.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.exchangebatterylib.R;
import com.youth.banner.Banner;

public final class ActivityStationDetailsBinding implements ViewBinding {
  /**
   * Root of the layout, kept private so callers reach it only through getRoot with its
   * NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * View of type Banner from the com.youth.banner library, found under R.id.banner and required
   * like every other field.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final ImageView btnNavigation;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivNoImage;

  @NonNull
  public final RecyclerView rcvCabinetInfo;

  @NonNull
  public final RecyclerView rcvEnableBattery;

  @NonNull
  public final TextView tvCabinetInfo;

  @NonNull
  public final TextView tvEnableBattery;

  @NonNull
  public final TextView tvOperationStatus;

  @NonNull
  public final TextView tvOperationTimeAndDistance;

  @NonNull
  public final TextView tvShopAddress;

  @NonNull
  public final TextView tvShopName;

  private ActivityStationDetailsBinding(@NonNull NestedScrollView rootView, @NonNull Banner banner,
      @NonNull ImageView btnBack, @NonNull ImageView btnCall, @NonNull ImageView btnNavigation,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivNoImage,
      @NonNull RecyclerView rcvCabinetInfo, @NonNull RecyclerView rcvEnableBattery,
      @NonNull TextView tvCabinetInfo, @NonNull TextView tvEnableBattery,
      @NonNull TextView tvOperationStatus, @NonNull TextView tvOperationTimeAndDistance,
      @NonNull TextView tvShopAddress, @NonNull TextView tvShopName) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnBack = btnBack;
    this.btnCall = btnCall;
    this.btnNavigation = btnNavigation;
    this.constraintLayout = constraintLayout;
    this.ivNoImage = ivNoImage;
    this.rcvCabinetInfo = rcvCabinetInfo;
    this.rcvEnableBattery = rcvEnableBattery;
    this.tvCabinetInfo = tvCabinetInfo;
    this.tvEnableBattery = tvEnableBattery;
    this.tvOperationStatus = tvOperationStatus;
    this.tvOperationTimeAndDistance = tvOperationTimeAndDistance;
    this.tvShopAddress = tvShopAddress;
    this.tvShopName = tvShopName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build the root's LayoutParams from the XML attributes,
    // while attachToRoot is false so that adding is decided by the check below; either way the
    // same root is bound.
    View root = inflater.inflate(R.layout.activity_station_details, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStationDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Labeled block used as a forward jump: every break lands after it, skipping the constructor
    // call and reaching the throw.
    missingId: {
      // id is set before each lookup so that on a break it still holds the ID that failed, which
      // the code after the block turns into a name.
      id = R.id.banner;
      // The generic result is cast to Banner on assignment, so a view of another class under this
      // ID throws ClassCastException instead of being reported as missing.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_call;
      ImageView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      ImageView btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_no_image;
      ImageView ivNoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNoImage == null) {
        break missingId;
      }

      id = R.id.rcv_cabinet_info;
      RecyclerView rcvCabinetInfo = ViewBindings.findChildViewById(rootView, id);
      if (rcvCabinetInfo == null) {
        break missingId;
      }

      id = R.id.rcv_enable_battery;
      RecyclerView rcvEnableBattery = ViewBindings.findChildViewById(rootView, id);
      if (rcvEnableBattery == null) {
        break missingId;
      }

      id = R.id.tv_cabinet_info;
      TextView tvCabinetInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCabinetInfo == null) {
        break missingId;
      }

      id = R.id.tv_enable_battery;
      TextView tvEnableBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableBattery == null) {
        break missingId;
      }

      id = R.id.tv_operation_status;
      TextView tvOperationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationStatus == null) {
        break missingId;
      }

      id = R.id.tv_operation_time_and_distance;
      TextView tvOperationTimeAndDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationTimeAndDistance == null) {
        break missingId;
      }

      id = R.id.tv_shop_address;
      TextView tvShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShopAddress == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast requires the given root to be a
      // NestedScrollView, otherwise ClassCastException is thrown here.
      return new ActivityStationDetailsBinding((NestedScrollView) rootView, banner, btnBack,
          btnCall, btnNavigation, constraintLayout, ivNoImage, rcvCabinetInfo, rcvEnableBattery,
          tvCabinetInfo, tvEnableBattery, tvOperationStatus, tvOperationTimeAndDistance,
          tvShopAddress, tvShopName);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
