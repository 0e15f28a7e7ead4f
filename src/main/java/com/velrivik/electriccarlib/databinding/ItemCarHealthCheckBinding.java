/*
 * Gives typed access to the result image, the ProgressBar and the name text of the
 * item_car_health_check layout, along with its ConstraintLayout root. inflate creates the layout
 * and passes its root to bind. bind resolves iv_result, loading and tv_name in that order, then
 * either returns a binding holding all three or throws naming the first that is absent.
 */
package com.velrivik.electriccarlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.electriccarlib.R;

public final class ItemCarHealthCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvName;

  private ItemCarHealthCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivResult, @NonNull ProgressBar loading, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivResult = ivResult;
    this.loading = loading;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarHealthCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout parameters;
    // the three-argument form with a parent avoids that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarHealthCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_car_health_check, parent, false);
    // This add happens before bind, so if a view is missing, the root is already in the parent
    // when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarHealthCheckBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.loading;
      // The view at the loading id must be a ProgressBar or a subclass, or this assignment throws
      // ClassCastException.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemCarHealthCheckBinding((ConstraintLayout) rootView, ivResult, loading, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
