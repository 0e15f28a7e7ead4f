/*
 * Gives typed access to the three child views of the item_car_control_button layout, one of them a
 * LoadingAnimateButton, plus its ConstraintLayout root. The inflate overloads pass the inflated
 * root to bind. bind resolves animate, iv_icon and tv_name in that order, then either returns a
 * binding holding all three or throws naming the first absent id.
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

import com.velrivik.commoncustomviewlib.progress.LoadingAnimateButton;
import com.velrivik.electriccarlib.R;

public final class ItemCarControlButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingAnimateButton animate;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private ItemCarControlButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingAnimateButton animate, @NonNull ImageView ivIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.animate = animate;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarControlButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarControlButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, inflation still happens and the following
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_car_control_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarControlButtonBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.animate;
      // The view at the animate id must be a LoadingAnimateButton or a subclass; another class
      // there throws ClassCastException on this assignment instead of breaking out.
      LoadingAnimateButton animate = ViewBindings.findChildViewById(rootView, id);
      if (animate == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemCarControlButtonBinding((ConstraintLayout) rootView, animate, ivIcon, tvName);
    }
    // id holds the id whose lookup returned null, for example R.id.iv_icon if only that view is
    // absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
