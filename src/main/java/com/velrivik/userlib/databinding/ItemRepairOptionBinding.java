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

import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file item_repair_option.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class ItemRepairOptionBinding implements ViewBinding {
  /** The root layout of the item_repair_option.xml layout file. */
  @NonNull
  private final ConstraintLayout rootView;

  /** The 'id/tv_option' view. */
  @NonNull
  public final TextView tvOption;

  /**
   * Only bind() calls this, and only after tvOption has been found, so it is never null.
   */
  private ItemRepairOptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvOption) {
    this.rootView = rootView;
    this.tvOption = tvOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRepairOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepairOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout params that match that parent.
    // Attaching happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_repair_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepairOptionBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // With a single lookup, any failure in this block reports tv_option.
    missingId: {
      id = R.id.tv_option;
      TextView tvOption = ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root of item_repair_option is not a ConstraintLayout.
      return new ItemRepairOptionBinding((ConstraintLayout) rootView, tvOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
