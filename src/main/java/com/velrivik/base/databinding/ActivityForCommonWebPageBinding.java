/*
 * Gives typed access to the views of the activity_for_common_web_page layout. inflate creates that
 * layout and hands its root to bind. bind uses the root itself as layoutWeb and finds four more
 * children by id: an error container, a progress bar, a failure text and a WebView. A lookup that
 * returns null makes bind throw a NullPointerException with the missing id's name, so callers
 * never get a holder with null fields.
 */
package com.velrivik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.R;

public final class ActivityForCommonWebPageBinding implements ViewBinding {
  /**
   * Also stored as layoutWeb; both refer to the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id; bind casts the root to ConstraintLayout and stores it here.
   */
  @NonNull
  public final ConstraintLayout layoutWeb;

  @NonNull
  public final LinearLayout llWebLoadingError;

  @NonNull
  public final ProgressBar pbWebLoadingProgress;

  @NonNull
  public final TextView tvLoadFailure;

  @NonNull
  public final WebView wvH5Content;

  private ActivityForCommonWebPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutWeb, @NonNull LinearLayout llWebLoadingError,
      @NonNull ProgressBar pbWebLoadingProgress, @NonNull TextView tvLoadFailure,
      @NonNull WebView wvH5Content) {
    this.rootView = rootView;
    this.layoutWeb = layoutWeb;
    this.llWebLoadingError = llWebLoadingError;
    this.pbWebLoadingProgress = pbWebLoadingProgress;
    this.tvLoadFailure = tvLoadFailure;
    this.wvH5Content = wvH5Content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForCommonWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForCommonWebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root for bind. The optional
    // addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_for_common_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForCommonWebPageBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null from any lookup breaks to the throw, with id naming that view. When several are
    // absent, the earliest in this order is reported.
    missingId: {
      // Needs no lookup because the root is this view; a root of another type throws
      // ClassCastException here.
      ConstraintLayout layoutWeb = (ConstraintLayout) rootView;

      id = R.id.ll_web_loading_error;
      LinearLayout llWebLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (llWebLoadingError == null) {
        break missingId;
      }

      id = R.id.pb_web_loading_progress;
      ProgressBar pbWebLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbWebLoadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_load_failure;
      TextView tvLoadFailure = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFailure == null) {
        break missingId;
      }

      id = R.id.wv_h5_content;
      WebView wvH5Content = ViewBindings.findChildViewById(rootView, id);
      if (wvH5Content == null) {
        break missingId;
      }

      // The root appears twice, as the holder's root and as layoutWeb.
      return new ActivityForCommonWebPageBinding((ConstraintLayout) rootView, layoutWeb,
          llWebLoadingError, pbWebLoadingProgress, tvLoadFailure, wvH5Content);
    }
    // The numeric id becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
