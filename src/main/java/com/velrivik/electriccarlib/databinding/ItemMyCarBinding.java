/*
 * Gives typed access to the eight child views of the item_my_car layout, so callers can read and
 * set them without their own lookups. Both inflate overloads build the view tree from that layout
 * and pass its root to bind. bind looks up every child by ID and only then creates the instance
 * through the private constructor. All fields are final and set once, so a binding always refers
 * to the tree it was bound to. If any of the eight IDs is absent, bind throws, so a partly filled
 * binding is never returned.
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

public final class ItemMyCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDefault;

  @NonNull
  public final TextView btnDel;

  @NonNull
  public final ImageView carBottom;

  @NonNull
  public final ImageView carBottomLine;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final TextView tvCarModel;

  @NonNull
  public final TextView tvCarName;

  private ItemMyCarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDefault,
      @NonNull TextView btnDel, @NonNull ImageView carBottom, @NonNull ImageView carBottomLine,
      @NonNull ImageView imageView2, @NonNull ImageView ivCar, @NonNull TextView tvCarModel,
      @NonNull TextView tvCarName) {
    this.rootView = rootView;
    this.btnDefault = btnDefault;
    this.btnDel = btnDel;
    this.carBottom = carBottom;
    this.carBottomLine = carBottomLine;
    this.imageView2 = imageView2;
    this.ivCar = ivCar;
    this.tvCarModel = tvCarModel;
    this.tvCarName = tvCarName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching: the root gets no parent layout params and
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing true
    // here would make the inflater return the parent rather than the item root, and bind would
    // then cast and search the wrong view.
    View root = inflater.inflate(R.layout.item_my_car, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent with true throws a
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyCarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first ID
    // not found. The lookups run in field order and stop at the first miss; for example, if
    // btn_del is absent, the remaining six are never searched.
    missingId: {
      id = R.id.btn_default;
      TextView btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btn_del;
      TextView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.car_bottom;
      ImageView carBottom = ViewBindings.findChildViewById(rootView, id);
      if (carBottom == null) {
        break missingId;
      }

      id = R.id.car_bottom_line;
      ImageView carBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (carBottomLine == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_car;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.tv_car_model;
      TextView tvCarModel = ViewBindings.findChildViewById(rootView, id);
      if (tvCarModel == null) {
        break missingId;
      }

      id = R.id.tv_car_name;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every constructor argument is non-null,
      // as the annotations require.
      return new ItemMyCarBinding((ConstraintLayout) rootView, btnDefault, btnDel, carBottom,
          carBottomLine, imageView2, ivCar, tvCarModel, tvCarName);
    }
    // getResourceName turns the failed numeric ID into its full resource name, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
