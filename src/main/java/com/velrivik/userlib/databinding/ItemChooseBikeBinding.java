/*
 * Binds the item_choose_bike layout: a ConstraintLayout root holding a LinearLayout and two
 * TextViews, tv_bike_name and tv_bike_model. The inflate overloads build the views and pass the
 * root to bind. bind resolves the three ids in order and throws with the name of the first one
 * missing.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class ItemChooseBikeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvBikeModel;

  @NonNull
  public final TextView tvBikeName;

  /**
   * Private, so a binding exists only after bind has found all three children.
   */
  private ItemChooseBikeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvBikeModel,
      @NonNull TextView tvBikeName) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.tvBikeModel = tvBikeModel;
    this.tvBikeName = tvBikeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseBikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseBikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the root is attached by hand, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_choose_bike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseBikeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order is linearLayout, tv_bike_model, tv_bike_name. If only tv_bike_name is missing,
    // id equals R.id.tv_bike_name when the throw runs.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_bike_model;
      TextView tvBikeModel = ViewBindings.findChildViewById(rootView, id);
      if (tvBikeModel == null) {
        break missingId;
      }

      id = R.id.tv_bike_name;
      TextView tvBikeName = ViewBindings.findChildViewById(rootView, id);
      if (tvBikeName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root throws
      // ClassCastException.
      return new ItemChooseBikeBinding((ConstraintLayout) rootView, linearLayout, tvBikeModel,
          tvBikeName);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
