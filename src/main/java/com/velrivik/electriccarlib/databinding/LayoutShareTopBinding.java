/*
 * Wraps the layout_share_top layout, which exposes no child views, only its ConstraintLayout root.
 * inflate builds the tree and passes the root to bind, which checks it for null and casts it.
 */
package com.velrivik.electriccarlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velrivik.electriccarlib.R;

public final class LayoutShareTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutShareTopBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so the root passed to bind is always this layout's own
    // root.
    View root = inflater.inflate(R.layout.layout_share_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareTopBinding bind(@NonNull View rootView) {
    // Child lookups are what reject a null root in the other bindings; with none here, this
    // explicit check does it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout fails here with a ClassCastException.
    return new LayoutShareTopBinding((ConstraintLayout) rootView);
  }
}
