/*
 * Holds typed references to the 38 child views of the fragment_car_control layout and to its
 * FrameLayout root, so callers reach each view through a field instead of searching by ID. Both
 * inflate overloads end in bind. bind looks up every required ID under the root and calls the
 * private constructor only once all of them are found. If any lookup fails, no instance is built
 * and bind throws a NullPointerException naming the missing resource. Every field is final and set
 * once, so a binding stays tied to the one view tree it was bound from.
 */
package com.velrivik.electriccarlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.slidetoact.SlideToActView;
import com.velrivik.electriccarlib.R;

public final class FragmentCarControlBinding implements ViewBinding {
  /**
   * The layout's outermost view. bind casts the supplied root to FrameLayout, and callers reach it
   * only through getRoot, not as a public field.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is filled from one ID lookup in bind and is never null once the
   * binding exists, because bind throws instead of passing a null.
   */
  @NonNull
  public final ImageView batteryVolBg;

  @NonNull
  public final ConstraintLayout batteryVolFrame;

  @NonNull
  public final ImageView batteryVolImage;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView btnAddCar;

  @NonNull
  public final CardView carOnlineStatus;

  @NonNull
  public final TextView emptyTips;

  @NonNull
  public final ImageView iv4gSignal;

  @NonNull
  public final ImageView ivBtConnected;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final ConstraintLayout layoutAddress;

  @NonNull
  public final ConstraintLayout layoutBattery;

  @NonNull
  public final ConstraintLayout layoutCarMessage;

  @NonNull
  public final ConstraintLayout layoutControl;

  @NonNull
  public final ConstraintLayout layoutEndurance;

  @NonNull
  public final ConstraintLayout layoutNoCar;

  @NonNull
  public final NestedScrollView layoutScrollview;

  @NonNull
  public final ConstraintLayout layoutVoltage;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RecyclerView rcvButton;

  @NonNull
  public final RecyclerView rcvCarFunction;

  @NonNull
  public final TextView slideBg;

  /**
   * Typed as SlideToActView from the shared custom-view library, so the view under slide_start
   * must be that class or a subclass.
   */
  @NonNull
  public final SlideToActView slideStart;

  /**
   * Declared as plain View, so any view class under status_bar_bg passes the lookup.
   */
  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBatteryVol;

  @NonNull
  public final TextView tvCarModel;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDistrict;

  @NonNull
  public final TextView tvEndurance;

  @NonNull
  public final TextView tvEnduranceHint;

  @NonNull
  public final TextView tvEnduranceUnit;

  @NonNull
  public final TextView tvLastLocationTime;

  @NonNull
  public final TextView tvOnlineStatus;

  @NonNull
  public final TextView tvVoltage;

  @NonNull
  public final TextView tvVoltageHint;

  @NonNull
  public final TextView tvVoltageUnit;

  /**
   * Private, so bind is the only way to build an instance. It stores the references without
   * checking them, because bind has already rejected every null.
   */
  private FragmentCarControlBinding(@NonNull FrameLayout rootView, @NonNull ImageView batteryVolBg,
      @NonNull ConstraintLayout batteryVolFrame, @NonNull ImageView batteryVolImage,
      @NonNull ImageView bg, @NonNull TextView btnAddCar, @NonNull CardView carOnlineStatus,
      @NonNull TextView emptyTips, @NonNull ImageView iv4gSignal, @NonNull ImageView ivBtConnected,
      @NonNull ImageView ivCar, @NonNull ImageView ivMap, @NonNull ConstraintLayout layoutAddress,
      @NonNull ConstraintLayout layoutBattery, @NonNull ConstraintLayout layoutCarMessage,
      @NonNull ConstraintLayout layoutControl, @NonNull ConstraintLayout layoutEndurance,
      @NonNull ConstraintLayout layoutNoCar, @NonNull NestedScrollView layoutScrollview,
      @NonNull ConstraintLayout layoutVoltage, @NonNull ImageView logo,
      @NonNull RecyclerView rcvButton, @NonNull RecyclerView rcvCarFunction,
      @NonNull TextView slideBg, @NonNull SlideToActView slideStart, @NonNull View statusBarBg,
      @NonNull TextView tvAddress, @NonNull TextView tvBatteryVol, @NonNull TextView tvCarModel,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDistrict, @NonNull TextView tvEndurance,
      @NonNull TextView tvEnduranceHint, @NonNull TextView tvEnduranceUnit,
      @NonNull TextView tvLastLocationTime, @NonNull TextView tvOnlineStatus,
      @NonNull TextView tvVoltage, @NonNull TextView tvVoltageHint, @NonNull TextView tvVoltageUnit) {
    this.rootView = rootView;
    this.batteryVolBg = batteryVolBg;
    this.batteryVolFrame = batteryVolFrame;
    this.batteryVolImage = batteryVolImage;
    this.bg = bg;
    this.btnAddCar = btnAddCar;
    this.carOnlineStatus = carOnlineStatus;
    this.emptyTips = emptyTips;
    this.iv4gSignal = iv4gSignal;
    this.ivBtConnected = ivBtConnected;
    this.ivCar = ivCar;
    this.ivMap = ivMap;
    this.layoutAddress = layoutAddress;
    this.layoutBattery = layoutBattery;
    this.layoutCarMessage = layoutCarMessage;
    this.layoutControl = layoutControl;
    this.layoutEndurance = layoutEndurance;
    this.layoutNoCar = layoutNoCar;
    this.layoutScrollview = layoutScrollview;
    this.layoutVoltage = layoutVoltage;
    this.logo = logo;
    this.rcvButton = rcvButton;
    this.rcvCarFunction = rcvCarFunction;
    this.slideBg = slideBg;
    this.slideStart = slideStart;
    this.statusBarBg = statusBarBg;
    this.tvAddress = tvAddress;
    this.tvBatteryVol = tvBatteryVol;
    this.tvCarModel = tvCarModel;
    this.tvDeviceName = tvDeviceName;
    this.tvDistrict = tvDistrict;
    this.tvEndurance = tvEndurance;
    this.tvEnduranceHint = tvEnduranceHint;
    this.tvEnduranceUnit = tvEnduranceUnit;
    this.tvLastLocationTime = tvLastLocationTime;
    this.tvOnlineStatus = tvOnlineStatus;
    this.tvVoltage = tvVoltage;
    this.tvVoltageHint = tvVoltageHint;
    this.tvVoltageUnit = tvVoltageUnit;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers can use the root as a
   * FrameLayout without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater has no container
   * to build layout params from, so the root's layout_* attributes are not applied here.
   */
  @NonNull
  public static FragmentCarControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the method calls parent.addView on
   * it directly.
   */
  @NonNull
  public static FragmentCarControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params suited to it. attachToRoot is always false, so
    // the inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_car_control, parent, false);
    // Attaching after inflation keeps root pointing at the layout's root view, which bind needs
    // for both the lookups and the FrameLayout cast.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree. rootView must be a FrameLayout that contains every required
   * ID, or the method throws.
   */
  @NonNull
  public static FragmentCarControlBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error names the first missing view.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path,
    // with id still holding the ID that failed.
    missingId: {
      // The lookups run in a fixed order, so when several views are absent the earliest one
      // decides the message. With both tv_address and tv_voltage missing, the error names
      // tv_address.
      id = R.id.battery_vol_bg;
      // findChildViewById searches the views below rootView at any depth, but not rootView itself,
      // and returns null rather than throwing when the ID is absent.
      ImageView batteryVolBg = ViewBindings.findChildViewById(rootView, id);
      if (batteryVolBg == null) {
        break missingId;
      }

      id = R.id.battery_vol_frame;
      ConstraintLayout batteryVolFrame = ViewBindings.findChildViewById(rootView, id);
      if (batteryVolFrame == null) {
        break missingId;
      }

      id = R.id.battery_vol_image;
      ImageView batteryVolImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryVolImage == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_add_car;
      TextView btnAddCar = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCar == null) {
        break missingId;
      }

      id = R.id.car_online_status;
      CardView carOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (carOnlineStatus == null) {
        break missingId;
      }

      id = R.id.empty_tips;
      TextView emptyTips = ViewBindings.findChildViewById(rootView, id);
      if (emptyTips == null) {
        break missingId;
      }

      id = R.id.iv_4g_signal;
      ImageView iv4gSignal = ViewBindings.findChildViewById(rootView, id);
      if (iv4gSignal == null) {
        break missingId;
      }

      id = R.id.iv_bt_connected;
      ImageView ivBtConnected = ViewBindings.findChildViewById(rootView, id);
      if (ivBtConnected == null) {
        break missingId;
      }

      id = R.id.iv_car;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.iv_map;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.layout_address;
      ConstraintLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_battery;
      ConstraintLayout layoutBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutBattery == null) {
        break missingId;
      }

      id = R.id.layout_car_message;
      ConstraintLayout layoutCarMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarMessage == null) {
        break missingId;
      }

      id = R.id.layout_control;
      ConstraintLayout layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.layout_endurance;
      ConstraintLayout layoutEndurance = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndurance == null) {
        break missingId;
      }

      id = R.id.layout_no_car;
      ConstraintLayout layoutNoCar = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoCar == null) {
        break missingId;
      }

      id = R.id.layout_scrollview;
      NestedScrollView layoutScrollview = ViewBindings.findChildViewById(rootView, id);
      if (layoutScrollview == null) {
        break missingId;
      }

      id = R.id.layout_voltage;
      ConstraintLayout layoutVoltage = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoltage == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.rcv_button;
      RecyclerView rcvButton = ViewBindings.findChildViewById(rootView, id);
      if (rcvButton == null) {
        break missingId;
      }

      id = R.id.rcv_car_function;
      RecyclerView rcvCarFunction = ViewBindings.findChildViewById(rootView, id);
      if (rcvCarFunction == null) {
        break missingId;
      }

      id = R.id.slide_bg;
      TextView slideBg = ViewBindings.findChildViewById(rootView, id);
      if (slideBg == null) {
        break missingId;
      }

      id = R.id.slide_start;
      // The lookup's generic result is cast to SlideToActView at this assignment, so a different
      // view class under this ID fails with a ClassCastException rather than reaching the
      // missing-ID path.
      SlideToActView slideStart = ViewBindings.findChildViewById(rootView, id);
      if (slideStart == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_battery_vol;
      TextView tvBatteryVol = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryVol == null) {
        break missingId;
      }

      id = R.id.tv_car_model;
      TextView tvCarModel = ViewBindings.findChildViewById(rootView, id);
      if (tvCarModel == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_district;
      TextView tvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrict == null) {
        break missingId;
      }

      id = R.id.tv_endurance;
      TextView tvEndurance = ViewBindings.findChildViewById(rootView, id);
      if (tvEndurance == null) {
        break missingId;
      }

      id = R.id.tv_endurance_hint;
      TextView tvEnduranceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEnduranceHint == null) {
        break missingId;
      }

      id = R.id.tv_endurance_unit;
      TextView tvEnduranceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvEnduranceUnit == null) {
        break missingId;
      }

      id = R.id.tv_last_location_time;
      TextView tvLastLocationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLocationTime == null) {
        break missingId;
      }

      id = R.id.tv_online_status;
      TextView tvOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineStatus == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      id = R.id.tv_voltage_hint;
      TextView tvVoltageHint = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageHint == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means all 38 IDs resolved.
      id = R.id.tv_voltage_unit;
      TextView tvVoltageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageUnit == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. A root of another class fails here
      // with a ClassCastException even though every child was found.
      return new FragmentCarControlBinding((FrameLayout) rootView, batteryVolBg, batteryVolFrame,
          batteryVolImage, bg, btnAddCar, carOnlineStatus, emptyTips, iv4gSignal, ivBtConnected,
          ivCar, ivMap, layoutAddress, layoutBattery, layoutCarMessage, layoutControl,
          layoutEndurance, layoutNoCar, layoutScrollview, layoutVoltage, logo, rcvButton,
          rcvCarFunction, slideBg, slideStart, statusBarBg, tvAddress, tvBatteryVol, tvCarModel,
          tvDeviceName, tvDistrict, tvEndurance, tvEnduranceHint, tvEnduranceUnit,
          tvLastLocationTime, tvOnlineStatus, tvVoltage, tvVoltageHint, tvVoltageUnit);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the binding's fields non-null for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
