/*
 * Holds typed references to the 13 child views of the fragment_car_health layout, whose root is a
 * NestedScrollView, so callers reach them as fields. Both inflate overloads end in bind. bind
 * resolves each required ID in a fixed order and builds the binding through the private
 * constructor only after all are found. On the first failure it throws a NullPointerException
 * naming that resource.
 */
package com.velrivik.electriccarlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.electriccarlib.R;

public final class FragmentCarHealthBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as NestedScrollView to match the cast bind applies to the
   * supplied root.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final LinearLayout layoutBattery;

  @NonNull
  public final LinearLayout layoutBrakeLever;

  @NonNull
  public final LinearLayout layoutCentralControl;

  @NonNull
  public final LinearLayout layoutCushion;

  @NonNull
  public final LinearLayout layoutHandle;

  @NonNull
  public final LinearLayout layoutMeter;

  @NonNull
  public final LinearLayout layoutMotor;

  @NonNull
  public final LinearLayout layoutMotorController;

  @NonNull
  public final LinearLayout layoutSeatBucketLock;

  @NonNull
  public final LinearLayout layoutTemples;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rcvHealth;

  /**
   * Reachable only from bind, which has already checked each argument, so the constructor copies
   * the references without further checks.
   */
  private FragmentCarHealthBinding(@NonNull NestedScrollView rootView, @NonNull ImageView ivCar,
      @NonNull LinearLayout layoutBattery, @NonNull LinearLayout layoutBrakeLever,
      @NonNull LinearLayout layoutCentralControl, @NonNull LinearLayout layoutCushion,
      @NonNull LinearLayout layoutHandle, @NonNull LinearLayout layoutMeter,
      @NonNull LinearLayout layoutMotor, @NonNull LinearLayout layoutMotorController,
      @NonNull LinearLayout layoutSeatBucketLock, @NonNull LinearLayout layoutTemples,
      @NonNull View line, @NonNull RecyclerView rcvHealth) {
    this.rootView = rootView;
    this.ivCar = ivCar;
    this.layoutBattery = layoutBattery;
    this.layoutBrakeLever = layoutBrakeLever;
    this.layoutCentralControl = layoutCentralControl;
    this.layoutCushion = layoutCushion;
    this.layoutHandle = layoutHandle;
    this.layoutMeter = layoutMeter;
    this.layoutMotor = layoutMotor;
    this.layoutMotorController = layoutMotorController;
    this.layoutSeatBucketLock = layoutSeatBucketLock;
    this.layoutTemples = layoutTemples;
    this.line = line;
    this.rcvHealth = rcvHealth;
  }

  /**
   * Returns the NestedScrollView itself, a narrower type than ViewBinding requires, so callers can
   * use scrolling methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarHealthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentCarHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, which bind needs. parent is
    // passed only to give that root matching layout params.
    View root = inflater.inflate(R.layout.fragment_car_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarHealthBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error names the first missing view.
    int id;
    // A break from this labelled block skips the return and reaches the error path, with id set to
    // the lookup that failed. With layout_motor and rcv_health both absent, the message names
    // layout_motor, which is checked first.
    missingId: {
      id = R.id.iv_car;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.layout_battery;
      LinearLayout layoutBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutBattery == null) {
        break missingId;
      }

      id = R.id.layout_brake_lever;
      LinearLayout layoutBrakeLever = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrakeLever == null) {
        break missingId;
      }

      id = R.id.layout_central_control;
      LinearLayout layoutCentralControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutCentralControl == null) {
        break missingId;
      }

      id = R.id.layout_cushion;
      LinearLayout layoutCushion = ViewBindings.findChildViewById(rootView, id);
      if (layoutCushion == null) {
        break missingId;
      }

      id = R.id.layout_handle;
      LinearLayout layoutHandle = ViewBindings.findChildViewById(rootView, id);
      if (layoutHandle == null) {
        break missingId;
      }

      id = R.id.layout_meter;
      LinearLayout layoutMeter = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeter == null) {
        break missingId;
      }

      id = R.id.layout_motor;
      LinearLayout layoutMotor = ViewBindings.findChildViewById(rootView, id);
      if (layoutMotor == null) {
        break missingId;
      }

      id = R.id.layout_motor_controller;
      LinearLayout layoutMotorController = ViewBindings.findChildViewById(rootView, id);
      if (layoutMotorController == null) {
        break missingId;
      }

      id = R.id.layout_seat_bucket_lock;
      LinearLayout layoutSeatBucketLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeatBucketLock == null) {
        break missingId;
      }

      id = R.id.layout_temples;
      LinearLayout layoutTemples = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemples == null) {
        break missingId;
      }

      id = R.id.line;
      // Typed as plain View, so any view class under this ID satisfies the lookup.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rcv_health;
      RecyclerView rcvHealth = ViewBindings.findChildViewById(rootView, id);
      if (rcvHealth == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a NestedScrollView. Another root class fails here
      // with a ClassCastException even after every child was found.
      return new FragmentCarHealthBinding((NestedScrollView) rootView, ivCar, layoutBattery,
          layoutBrakeLever, layoutCentralControl, layoutCushion, layoutHandle, layoutMeter,
          layoutMotor, layoutMotorController, layoutSeatBucketLock, layoutTemples, line, rcvHealth);
    }
    // getResourceName gives the package:type/entry form of the ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
