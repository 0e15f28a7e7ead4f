/*
 * Binds the item_process_step_image layout, a ConstraintLayout root with a CardView, three
 * ImageViews and a TextView. The views come either from inflate, which inflates
 * R.layout.item_process_step_image and then calls bind, or from bind applied directly to an
 * existing root. bind checks the five IDs in turn and constructs the binding only when all of them
 * are found.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.exchangebatterylib.R;

public final class ItemProcessStepImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivArrowOnBottom;

  @NonNull
  public final ImageView ivArrowOnRight;

  @NonNull
  public final ImageView ivStepImage;

  @NonNull
  public final TextView tvStepName;

  private ItemProcessStepImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView ivArrowOnBottom,
      @NonNull ImageView ivArrowOnRight, @NonNull ImageView ivStepImage,
      @NonNull TextView tvStepName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivArrowOnBottom = ivArrowOnBottom;
    this.ivArrowOnRight = ivArrowOnRight;
    this.ivStepImage = ivStepImage;
    this.tvStepName = tvStepName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProcessStepImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, which leaves the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProcessStepImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. The explicit addView below does so only when
    // asked, and it needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_process_step_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProcessStepImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor call and lands on the exception path, with
    // id holding the ID that was not found. For example, a missing iv_arrow_on_right stops the
    // search before iv_step_image and tv_step_name.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_arrow_on_bottom;
      ImageView ivArrowOnBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowOnBottom == null) {
        break missingId;
      }

      id = R.id.iv_arrow_on_right;
      ImageView ivArrowOnRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowOnRight == null) {
        break missingId;
      }

      id = R.id.iv_step_image;
      ImageView ivStepImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStepImage == null) {
        break missingId;
      }

      id = R.id.tv_step_name;
      TextView tvStepName = ViewBindings.findChildViewById(rootView, id);
      if (tvStepName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and any other root type throws a
      // ClassCastException.
      return new ItemProcessStepImageBinding((ConstraintLayout) rootView, cardView, ivArrowOnBottom,
          ivArrowOnRight, ivStepImage, tvStepName);
    }
    // getResourceName yields the full resource name of the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
