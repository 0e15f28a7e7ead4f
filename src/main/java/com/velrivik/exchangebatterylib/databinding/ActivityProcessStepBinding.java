/*
 * Binds the process step layout, whose root is a NestedScrollView rather than a ConstraintLayout,
 * and exposes an image, a process list and three text views for the countdown, its hint and the
 * process name. inflate reads activity_process_step and passes it to bind. bind looks up the five
 * ids in order, then either builds the binding or throws, naming the first id not found.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.exchangebatterylib.R;

public final class ActivityProcessStepBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so getRoot returns the scroll container itself and the bound views
   * all sit below it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView rcvProcess;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvCountdownHint;

  @NonNull
  public final TextView tvProcessName;

  private ActivityProcessStepBinding(@NonNull NestedScrollView rootView, @NonNull ImageView image,
      @NonNull RecyclerView rcvProcess, @NonNull TextView tvCountdown,
      @NonNull TextView tvCountdownHint, @NonNull TextView tvProcessName) {
    this.rootView = rootView;
    this.image = image;
    this.rcvProcess = rcvProcess;
    this.tvCountdown = tvCountdown;
    this.tvCountdownHint = tvCountdownHint;
    this.tvProcessName = tvProcessName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProcessStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProcessStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching, when asked for, happens after inflation and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_process_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProcessStepBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // A failed lookup breaks here with id naming it; tv_process_name is checked last, so it is
    // reported only when the four ids before it exist.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rcv_process;
      // rcvProcess is returned without an adapter or layout manager, so the caller supplies them.
      RecyclerView rcvProcess = ViewBindings.findChildViewById(rootView, id);
      if (rcvProcess == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_countdown_hint;
      TextView tvCountdownHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownHint == null) {
        break missingId;
      }

      id = R.id.tv_process_name;
      TextView tvProcessName = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a NestedScrollView; a different root type throws
      // ClassCastException here.
      return new ActivityProcessStepBinding((NestedScrollView) rootView, image, rcvProcess,
          tvCountdown, tvCountdownHint, tvProcessName);
    }
    // Example: a root missing only tv_countdown_hint passes image, rcv_process and tv_countdown,
    // breaks at the fourth check, and the message carries tv_countdown_hint's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
