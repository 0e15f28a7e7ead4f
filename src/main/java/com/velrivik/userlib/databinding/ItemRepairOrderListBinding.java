/*
 * Holds references to the five identified views of one repair order list item, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks each view up by ID in a set
 * order. bind either builds the binding or throws an exception naming the first absent ID. The
 * binding stores only these final references.
 */
package com.velrivik.userlib.databinding;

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
import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file item_repair_order_list.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class ItemRepairOrderListBinding implements ViewBinding {
  /** The root layout of the item_repair_order_list.xml layout file. */
  @NonNull
  private final ConstraintLayout rootView;

  /** The 'id/iv_image' view. */
  @NonNull
  public final ImageView ivImage;

  /** The 'id/middle_line' view. */
  @NonNull
  public final View middleLine;

  /** The 'id/tv_device_mac' view. */
  @NonNull
  public final ItemSettingOption tvDeviceMac;

  /** The 'id/tv_time' view. */
  @NonNull
  public final ItemSettingOption tvTime;

  /** The 'id/tv_type' view. */
  @NonNull
  public final TextView tvType;

  /**
   * Private; bind is its only caller, so every field holds a view that was found under rootView.
   */
  private ItemRepairOrderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivImage, @NonNull View middleLine, @NonNull ItemSettingOption tvDeviceMac,
      @NonNull ItemSettingOption tvTime, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.middleLine = middleLine;
    this.tvDeviceMac = tvDeviceMac;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout handed to bind, for adding to a list or container.
    return rootView;
  }

  @NonNull
  public static ItemRepairOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving the caller to place getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepairOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to derive layout parameters here. False stops the inflater from
    // attaching, so the view is added at most once, below.
    View root = inflater.inflate(R.layout.item_repair_order_list, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepairOrderListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks out of this block with id still set to the missing view's ID. Example:
    // if iv_image and middle_line resolve but tv_device_mac does not, the exception names
    // tv_device_mac and tv_time and tv_type are never looked up.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.middle_line;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.tv_device_mac;
      ItemSettingOption tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tv_time;
      ItemSettingOption tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Runs only when all five views were found. The root must be a ConstraintLayout for the cast
      // to succeed.
      return new ItemRepairOrderListBinding((ConstraintLayout) rootView, ivImage, middleLine,
          tvDeviceMac, tvTime, tvType);
    }
    // Turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
