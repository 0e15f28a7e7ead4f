/*
 * Binds the travel-trajectory layout: a map container, a bottom panel, three grouped rows for
 * distance, work duration and average speed, and the text views inside them, including a time
 * label and unit labels. inflate creates the tree and passes its root to bind. bind finds the
 * twelve required children by id in a fixed order and hands them to the private constructor.
 * Nothing is bound lazily, so a layout variant lacking any of these ids fails at bind time rather
 * than when a field is first used.
 */
package com.velrivik.electriccarlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.electriccarlib.R;

public final class ActivityTravelTrajectoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutAverageSpeed;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutDistance;

  @NonNull
  public final FrameLayout layoutMap;

  @NonNull
  public final LinearLayout layoutWorkDuration;

  @NonNull
  public final TextView tvAverageSpeed;

  @NonNull
  public final TextView tvAverageSpeedDes;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTrajectoryDistance;

  @NonNull
  public final TextView tvTrajectoryDistanceUnit;

  @NonNull
  public final TextView tvWorkDuration;

  @NonNull
  public final TextView tvWorkDurationUnit;

  private ActivityTravelTrajectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutAverageSpeed, @NonNull ConstraintLayout layoutBottom,
      @NonNull LinearLayout layoutDistance, @NonNull FrameLayout layoutMap,
      @NonNull LinearLayout layoutWorkDuration, @NonNull TextView tvAverageSpeed,
      @NonNull TextView tvAverageSpeedDes, @NonNull TextView tvTime,
      @NonNull TextView tvTrajectoryDistance, @NonNull TextView tvTrajectoryDistanceUnit,
      @NonNull TextView tvWorkDuration, @NonNull TextView tvWorkDurationUnit) {
    this.rootView = rootView;
    this.layoutAverageSpeed = layoutAverageSpeed;
    this.layoutBottom = layoutBottom;
    this.layoutDistance = layoutDistance;
    this.layoutMap = layoutMap;
    this.layoutWorkDuration = layoutWorkDuration;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvAverageSpeedDes = tvAverageSpeedDes;
    this.tvTime = tvTime;
    this.tvTrajectoryDistance = tvTrajectoryDistance;
    this.tvTrajectoryDistanceUnit = tvTrajectoryDistanceUnit;
    this.tvWorkDuration = tvWorkDuration;
    this.tvWorkDurationUnit = tvWorkDurationUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTravelTrajectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the caller must place getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTravelTrajectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the root itself comes back for bind; with true
    // the inflater would return parent.
    View root = inflater.inflate(R.layout.activity_travel_trajectory, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTravelTrajectoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // On success, control leaves the block only through the return, so the lines after it run only
    // after a failed lookup.
    missingId: {
      id = R.id.layout_average_speed;
      // Searches descendants of rootView; a match on the root itself is not found.
      LinearLayout layoutAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutAverageSpeed == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_distance;
      LinearLayout layoutDistance = ViewBindings.findChildViewById(rootView, id);
      if (layoutDistance == null) {
        break missingId;
      }

      id = R.id.layout_map;
      FrameLayout layoutMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.layout_work_duration;
      LinearLayout layoutWorkDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutWorkDuration == null) {
        break missingId;
      }

      id = R.id.tv_average_speed;
      TextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_average_speed_des;
      TextView tvAverageSpeedDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeedDes == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_trajectory_distance;
      TextView tvTrajectoryDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTrajectoryDistance == null) {
        break missingId;
      }

      id = R.id.tv_trajectory_distance_unit;
      TextView tvTrajectoryDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTrajectoryDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_work_duration;
      TextView tvWorkDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDuration == null) {
        break missingId;
      }

      id = R.id.tv_work_duration_unit;
      TextView tvWorkDurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDurationUnit == null) {
        break missingId;
      }

      // Nine arguments are TextView or LinearLayout, so their order must follow the constructor's
      // parameters; a swap would compile but bind the wrong views. The cast requires rootView to
      // be a ConstraintLayout.
      return new ActivityTravelTrajectoryBinding((ConstraintLayout) rootView, layoutAverageSpeed,
          layoutBottom, layoutDistance, layoutMap, layoutWorkDuration, tvAverageSpeed,
          tvAverageSpeedDes, tvTime, tvTrajectoryDistance, tvTrajectoryDistanceUnit, tvWorkDuration,
          tvWorkDurationUnit);
    }
    // Example: if only layout_map is missing, three lookups succeed before id is left at
    // R.id.layout_map. The exception message then ends with its full name in package:id/layout_map
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
