/*
 * Binds the item_process_step layout, a LinearLayout root whose children are three ImageViews, a
 * ProgressBar and two TextViews. Both inflate overloads build the view tree from
 * R.layout.item_process_step and delegate to bind. bind finds each child by ID, in the order of
 * the fields, and passes them to the private constructor. Any missing ID stops the lookup and
 * raises a NullPointerException naming that ID, so no partly filled binding is returned.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.exchangebatterylib.R;

public final class ItemProcessStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final ImageView ivStepArrow;

  @NonNull
  public final ImageView ivStepNum;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvStepName;

  @NonNull
  public final TextView tvTips;

  private ItemProcessStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivResult,
      @NonNull ImageView ivStepArrow, @NonNull ImageView ivStepNum, @NonNull ProgressBar loading,
      @NonNull TextView tvStepName, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivResult = ivResult;
    this.ivStepArrow = ivStepArrow;
    this.ivStepNum = ivStepNum;
    this.loading = loading;
    this.tvStepName = tvStepName;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout the binding was built on, under which bind found every child field.
    return rootView;
  }

  @NonNull
  public static ItemProcessStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProcessStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root itself. When attachToParent is true, the root is added
    // with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_process_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProcessStepBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the block so the error path below can still read which lookup failed.
    // For example, if R.id.loading is absent, the checks stop there and tv_step_name and tv_tips
    // are not looked up.
    missingId: {
      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.iv_step_arrow;
      ImageView ivStepArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivStepArrow == null) {
        break missingId;
      }

      id = R.id.iv_step_num;
      ImageView ivStepNum = ViewBindings.findChildViewById(rootView, id);
      if (ivStepNum == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_step_name;
      TextView tvStepName = ViewBindings.findChildViewById(rootView, id);
      if (tvStepName == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ItemProcessStepBinding((LinearLayout) rootView, ivResult, ivStepArrow, ivStepNum,
          loading, tvStepName, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
