package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file layout_more_service.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class LayoutMoreServiceBinding implements ViewBinding {
  /** The root layout of the layout_more_service.xml layout file. */
  @NonNull
  private final LinearLayout rootView;

  /** The 'id/rcv_more_service' view. */
  @NonNull
  public final RecyclerView rcvMoreService;

  /**
   * Only bind() creates instances, after rcvMoreService has been found.
   */
  private LayoutMoreServiceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcvMoreService) {
    this.rootView = rootView;
    this.rcvMoreService = rcvMoreService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoreServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it. A true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_more_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreServiceBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Only one view is required, so a missing view is always reported as rcv_more_service.
    missingId: {
      id = R.id.rcv_more_service;
      RecyclerView rcvMoreService = ViewBindings.findChildViewById(rootView, id);
      if (rcvMoreService == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of layout_more_service is not a LinearLayout.
      return new LayoutMoreServiceBinding((LinearLayout) rootView, rcvMoreService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
