/*
 * Wraps the navigation screen layout. It holds typed references to the layout's buttons, message
 * panel, map view and address, distance, district and last-location-time text views, so callers
 * avoid repeated lookups. Callers get an instance only through inflate or bind. inflate builds the
 * layout tree and hands its root to bind, which resolves every required child by id and passes
 * them to the private constructor. Each reference is final and set once, so a binding always
 * reflects the tree it was built from, and a new tree needs a new binding.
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

import com.amap.api.maps.TextureMapView;
import com.velrivik.electriccarlib.R;

public final class ActivityNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDestination;

  @NonNull
  public final TextView btnFindCarWhistle;

  @NonNull
  public final ImageView btnMine;

  @NonNull
  public final ImageView btnNavigation;

  @NonNull
  public final ConstraintLayout layoutMessage;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistrict;

  @NonNull
  public final TextView tvLastLocationTime;

  private ActivityNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDestination, @NonNull TextView btnFindCarWhistle,
      @NonNull ImageView btnMine, @NonNull ImageView btnNavigation,
      @NonNull ConstraintLayout layoutMessage, @NonNull TextureMapView mapView,
      @NonNull TextView tvAddress, @NonNull TextView tvDistance, @NonNull TextView tvDistrict,
      @NonNull TextView tvLastLocationTime) {
    this.rootView = rootView;
    this.btnDestination = btnDestination;
    this.btnFindCarWhistle = btnFindCarWhistle;
    this.btnMine = btnMine;
    this.btnNavigation = btnNavigation;
    this.layoutMessage = layoutMessage;
    this.mapView = mapView;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvDistrict = tvDistrict;
    this.tvLastLocationTime = tvLastLocationTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form with no parent and no attaching, so the caller must place getRoot() in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater regardless of attachToParent, so the returned View is always
    // the layout's own root, which bind needs. With true the inflater would return parent instead,
    // so attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null because it is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in a fixed order, and the return is reached only if all ten views exist, so
    // the constructor never receives null.
    missingId: {
      id = R.id.btn_destination;
      // The lookup searches the descendants of rootView; the root itself is not matched.
      ImageView btnDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnDestination == null) {
        break missingId;
      }

      id = R.id.btn_find_car_whistle;
      TextView btnFindCarWhistle = ViewBindings.findChildViewById(rootView, id);
      if (btnFindCarWhistle == null) {
        break missingId;
      }

      id = R.id.btn_mine;
      ImageView btnMine = ViewBindings.findChildViewById(rootView, id);
      if (btnMine == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      ImageView btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.layout_message;
      ConstraintLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.map_view;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_district;
      TextView tvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrict == null) {
        break missingId;
      }

      id = R.id.tv_last_location_time;
      TextView tvLastLocationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLocationTime == null) {
        break missingId;
      }

      // Several arguments share type ImageView or TextView, so their order must follow the
      // constructor's parameters; a swap would still compile but bind the wrong views. The cast
      // also requires rootView to be a ConstraintLayout, or it throws ClassCastException even when
      // every child was found.
      return new ActivityNavigationBinding((ConstraintLayout) rootView, btnDestination,
          btnFindCarWhistle, btnMine, btnNavigation, layoutMessage, mapView, tvAddress, tvDistance,
          tvDistrict, tvLastLocationTime);
    }
    // Example: if btn_mine is missing, the first two lookups succeed and id is left at
    // R.id.btn_mine. The message then ends with its full resource name in package:id/btn_mine
    // form. The name is resolved only on failure, so the success path does no resource lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
