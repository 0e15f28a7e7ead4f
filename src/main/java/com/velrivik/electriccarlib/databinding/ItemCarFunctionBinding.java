/*
 * Gives typed access to the icon and the two text views of the item_car_function layout, and to
 * its ConstraintLayout root. Callers get an instance from inflate, which inflates the layout,
 * optionally adds it to a parent and hands the root to bind. bind checks iv_function_icon,
 * tv_check_details and tv_function_name in order and constructs the object only when all three are
 * found.
 */
package com.velrivik.electriccarlib.databinding;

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

import com.velrivik.electriccarlib.R;

public final class ItemCarFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFunctionIcon;

  @NonNull
  public final TextView tvCheckDetails;

  @NonNull
  public final TextView tvFunctionName;

  private ItemCarFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFunctionIcon, @NonNull TextView tvCheckDetails,
      @NonNull TextView tvFunctionName) {
    this.rootView = rootView;
    this.ivFunctionIcon = ivFunctionIcon;
    this.tvCheckDetails = tvCheckDetails;
    this.tvFunctionName = tvFunctionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater turn the root's layout_ attributes
    // into parameters for that parent while still returning the root, which bind needs.
    View root = inflater.inflate(R.layout.item_car_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Called directly, it accepts a root inflated elsewhere. The root must be a ConstraintLayout, or
   * the cast below throws ClassCastException after all the lookups succeed.
   */
  @NonNull
  public static ItemCarFunctionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.iv_function_icon;
      ImageView ivFunctionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFunctionIcon == null) {
        break missingId;
      }

      id = R.id.tv_check_details;
      TextView tvCheckDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckDetails == null) {
        break missingId;
      }

      id = R.id.tv_function_name;
      TextView tvFunctionName = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionName == null) {
        break missingId;
      }

      return new ItemCarFunctionBinding((ConstraintLayout) rootView, ivFunctionIcon,
          tvCheckDetails, tvFunctionName);
    }
    // Example: a layout without tv_check_details stops at the second lookup, so the message names
    // that id and tv_function_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
