/*
 * Gives typed access to the views of the activity_base layout. inflate builds that layout and
 * passes its root to bind. bind treats the root itself as layoutBase and looks up eleven more
 * views by id, storing them all in final fields. The first lookup that finds nothing makes bind
 * throw a NullPointerException naming the missing id, so an instance is created only when the
 * whole set is present.
 */
package com.velrivik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.R;

public final class ActivityBaseBinding implements ViewBinding {
  /**
   * Same object as layoutBase, since bind passes the root for both; getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id; it is the root view cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutBase;

  @NonNull
  public final FrameLayout layoutCenter;

  @NonNull
  public final ConstraintLayout requestPermissionLayout;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRequestPermissionMsg;

  @NonNull
  public final TextView tvRequestPermissionTitle;

  @NonNull
  public final TextView tvRight1;

  @NonNull
  public final TextView tvRight2;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewTop;

  private ActivityBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutBase, @NonNull FrameLayout layoutCenter,
      @NonNull ConstraintLayout requestPermissionLayout, @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvLeft, @NonNull TextView tvRequestPermissionMsg,
      @NonNull TextView tvRequestPermissionTitle, @NonNull TextView tvRight1,
      @NonNull TextView tvRight2, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.layoutBase = layoutBase;
    this.layoutCenter = layoutCenter;
    this.requestPermissionLayout = requestPermissionLayout;
    this.titleBar = titleBar;
    this.tvLeft = tvLeft;
    this.tvRequestPermissionMsg = tvRequestPermissionMsg;
    this.tvRequestPermissionTitle = tvRequestPermissionTitle;
    this.tvRight1 = tvRight1;
    this.tvRight2 = tvRight2;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent's layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns this layout's root (what bind needs) rather
    // than the parent. Attachment then happens through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every failed lookup breaks out here to the throw, with id holding the view that was missing.
    // Since the order is fixed, with both tv_left and view_top absent, tv_left is reported.
    missingId: {
      // The root itself plays this role, so it needs no lookup. The cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      ConstraintLayout layoutBase = (ConstraintLayout) rootView;

      id = R.id.layout_center;
      FrameLayout layoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenter == null) {
        break missingId;
      }

      id = R.id.request_permission_layout;
      ConstraintLayout requestPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_request_permission_msg;
      TextView tvRequestPermissionMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestPermissionMsg == null) {
        break missingId;
      }

      id = R.id.tv_request_permission_title;
      TextView tvRequestPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestPermissionTitle == null) {
        break missingId;
      }

      id = R.id.tv_right1;
      TextView tvRight1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight1 == null) {
        break missingId;
      }

      id = R.id.tv_right2;
      TextView tvRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight2 == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // rootView and layoutBase are the same object, passed once as the holder's root and once as
      // a named field.
      return new ActivityBaseBinding((ConstraintLayout) rootView, layoutBase, layoutCenter,
          requestPermissionLayout, titleBar, tvLeft, tvRequestPermissionMsg,
          tvRequestPermissionTitle, tvRight1, tvRight2, tvSubTitle, tvTitle, viewTop);
    }
    // getResourceName gives the full package:type/entry name for the numeric id, so the error is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
