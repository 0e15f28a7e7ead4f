/*
 * Binds one home tab item from R.layout.home_tab_item. It holds an icon, a dot image and a text,
 * and exposes the ConstraintLayout root a second time as clMine. inflate creates the views and
 * hands the root to bind. bind finds the three children by id and throws, naming the first missing
 * one, if any is absent.
 */
package com.velrivik.tsmart.home.databinding;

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

import com.velrivik.tsmart.home.R;

public final class HomeTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMine;

  @NonNull
  public final ImageView imageDot;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvText;

  private HomeTabItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMine,
      @NonNull ImageView imageDot, @NonNull ImageView ivIcon, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.clMine = clMine;
    this.imageDot = imageDot;
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the view it returns is always this layout's root; attaching
    // is a separate step.
    View root = inflater.inflate(R.layout.home_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // clMine is the root itself, not a child, so it is taken by cast instead of by lookup and is
      // never reported as missing. clMine and rootView therefore refer to the same object.
      ConstraintLayout clMine = (ConstraintLayout) rootView;

      // From here, the lookups run image_dot, iv_icon, tv_text, and the first null result ends the
      // search with id left on that view.
      id = R.id.image_dot;
      ImageView imageDot = ViewBindings.findChildViewById(rootView, id);
      if (imageDot == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The same cast object is passed twice, as the root and as clMine; a root of another type
      // would already have thrown at the earlier cast.
      return new HomeTabItemBinding((ConstraintLayout) rootView, clMine, imageDot, ivIcon, tvText);
    }
    // Reached only by a break; getResourceName converts id into the resource name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
