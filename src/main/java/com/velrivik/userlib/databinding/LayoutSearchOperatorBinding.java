package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file layout_search_operator.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class LayoutSearchOperatorBinding implements ViewBinding {
  /** The root layout of the layout_search_operator.xml layout file. */
  @NonNull
  private final ConstraintLayout rootView;

  /** The 'id/btn_back' view. */
  @NonNull
  public final ImageView btnBack;

  /** The 'id/btn_clear' view. */
  @NonNull
  public final ImageView btnClear;

  /** The 'id/btn_search' view. */
  @NonNull
  public final TextView btnSearch;

  /** The 'id/et_search' view. */
  @NonNull
  public final EditText etSearch;

  /**
   * Only bind() calls this, after all four lookups have succeeded, so no field is null.
   */
  private LayoutSearchOperatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnClear, @NonNull TextView btnSearch,
      @NonNull EditText etSearch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it. A true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_search_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchOperatorBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Views are checked in field order, from btn_back to et_search, and id tracks the current one.
    // A break names the first absent view: with btn_clear and et_search both missing, btn_clear is
    // reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of layout_search_operator is not a ConstraintLayout.
      return new LayoutSearchOperatorBinding((ConstraintLayout) rootView, btnBack, btnClear,
          btnSearch, etSearch);
    }
    // The missing view is reported as a NullPointerException with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
