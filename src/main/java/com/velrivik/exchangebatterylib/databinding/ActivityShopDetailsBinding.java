/*
 * Binds the shop details layout, giving typed access to a Banner view from the com.youth.banner
 * library, four ImageViews, a ConstraintLayout and five TextViews. inflate builds
 * activity_shop_details and hands its root to bind. bind looks up the eleven views in a fixed
 * order and constructs the binding only when all of them are found, casting the root to
 * ConstraintLayout. A missing id instead raises a NullPointerException naming the first id that
 * was not found.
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
import com.youth.banner.Banner;

public final class ActivityShopDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the library's Banner class, so bind fails with ClassCastException if the view with
   * this id is a different class.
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
  public final ImageView ivNoImage;

  @NonNull
  public final ConstraintLayout layoutShopInfo;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvOperationStatus;

  @NonNull
  public final TextView tvOperationTimeAndDistance;

  @NonNull
  public final TextView tvShopAddress;

  @NonNull
  public final TextView tvShopName;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private ActivityShopDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView btnBack, @NonNull ImageView btnCall, @NonNull ImageView btnNavigation,
      @NonNull ImageView ivNoImage, @NonNull ConstraintLayout layoutShopInfo, @NonNull TextView tvDes,
      @NonNull TextView tvOperationStatus, @NonNull TextView tvOperationTimeAndDistance,
      @NonNull TextView tvShopAddress, @NonNull TextView tvShopName) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnBack = btnBack;
    this.btnCall = btnCall;
    this.btnNavigation = btnNavigation;
    this.ivNoImage = ivNoImage;
    this.layoutShopInfo = layoutShopInfo;
    this.tvDes = tvDes;
    this.tvOperationStatus = tvOperationStatus;
    this.tvOperationTimeAndDistance = tvOperationTimeAndDistance;
    this.tvShopAddress = tvShopAddress;
    this.tvShopName = tvShopName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout parameters until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters because attachToRoot is false; attachment
    // happens next, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_shop_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the id that was not
    // found, so the code below can name it.
    missingId: {
      id = R.id.banner;
      // Returns null when no view under rootView has this id. The variable's type fixes the
      // expected class, so a mismatch throws ClassCastException here.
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

      id = R.id.iv_no_image;
      ImageView ivNoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNoImage == null) {
        break missingId;
      }

      id = R.id.layout_shop_info;
      ConstraintLayout layoutShopInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutShopInfo == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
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

      // The layout root must be a ConstraintLayout, otherwise this cast throws after all eleven
      // lookups have passed.
      return new ActivityShopDetailsBinding((ConstraintLayout) rootView, banner, btnBack, btnCall,
          btnNavigation, ivNoImage, layoutShopInfo, tvDes, tvOperationStatus,
          tvOperationTimeAndDistance, tvShopAddress, tvShopName);
    }
    // Example: if banner and btn_back are found but btn_call is missing, id equals R.id.btn_call,
    // and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
