/*
 * Binds the using-place screen. bind finds an included empty-state layout and a TextView under the
 * ConstraintLayout root of R.layout.activity_using_place. It wraps the included part in its own
 * LayoutEmptyBinding, so callers reach that part's views through a nested holder.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.databinding.LayoutEmptyBinding;
import com.velrivik.userlib.R;

public final class ActivityUsingPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutEmptyBinding layoutEmpty;

  @NonNull
  public final TextView tvUsingPlace;

  private ActivityUsingPlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyBinding layoutEmpty, @NonNull TextView tvUsingPlace) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.tvUsingPlace = tvUsingPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsingPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsingPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_using_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsingPlaceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_empty;
      // Found as a plain View because the field stored for it is a LayoutEmptyBinding, not the
      // view itself.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The included view is bound here, between the two lookups. The constructor receives this
      // result, not layoutEmpty.
      LayoutEmptyBinding binding_layoutEmpty = LayoutEmptyBinding.bind(layoutEmpty);

      id = R.id.tv_using_place;
      TextView tvUsingPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvUsingPlace == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fixes rootView's required type; any other root type throws
      // ClassCastException.
      return new ActivityUsingPlaceBinding((ConstraintLayout) rootView, binding_layoutEmpty,
          tvUsingPlace);
    }
    // id names layout_empty or tv_using_place, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
