/*
 * Binds xrecyclerview_pull_to_refresh_header: a LinearLayout root holding an arrow image, a text
 * container, a ProgressBar, a SimpleViewSwitcher and two text views. inflate builds the tree and
 * bind resolves all six children by id into final public fields. The holder only hands out these
 * references; it keeps no state of its own. The first missing id stops binding with a
 * NullPointerException naming it, so no field of a built holder is null.
 */
package com.velrivik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.R;
import com.velrivik.base.views.progressindicator.SimpleViewSwitcher;

public final class XrecyclerviewPullToRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRefreshHeaderArrowForXrecyclerview;

  @NonNull
  public final LinearLayout llRefreshTextContainerForXercyclerview;

  @NonNull
  public final ProgressBar pbPullRefreshLoadingIconForRecyclerview;

  @NonNull
  public final SimpleViewSwitcher svsRefreshHeaderLoadingIconForXrecyclerview;

  @NonNull
  public final TextView tvLastRefreshTimeForRecyclerview;

  @NonNull
  public final TextView tvRefreshStatusTextForXrecyclerview;

  /**
   * Private, so a holder exists only after bind has found all six views.
   */
  private XrecyclerviewPullToRefreshHeaderBinding(@NonNull LinearLayout rootView,
                                                  @NonNull ImageView ivRefreshHeaderArrowForXrecyclerview,
                                                  @NonNull LinearLayout llRefreshTextContainerForXercyclerview,
                                                  @NonNull ProgressBar pbPullRefreshLoadingIconForRecyclerview,
                                                  @NonNull SimpleViewSwitcher svsRefreshHeaderLoadingIconForXrecyclerview,
                                                  @NonNull TextView tvLastRefreshTimeForRecyclerview,
                                                  @NonNull TextView tvRefreshStatusTextForXrecyclerview) {
    this.rootView = rootView;
    this.ivRefreshHeaderArrowForXrecyclerview = ivRefreshHeaderArrowForXrecyclerview;
    this.llRefreshTextContainerForXercyclerview = llRefreshTextContainerForXercyclerview;
    this.pbPullRefreshLoadingIconForRecyclerview = pbPullRefreshLoadingIconForRecyclerview;
    this.svsRefreshHeaderLoadingIconForXrecyclerview = svsRefreshHeaderLoadingIconForXrecyclerview;
    this.tvLastRefreshTimeForRecyclerview = tvLastRefreshTimeForRecyclerview;
    this.tvRefreshStatusTextForXrecyclerview = tvRefreshStatusTextForXrecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XrecyclerviewPullToRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the header detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XrecyclerviewPullToRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so a given parent only supplies layout params; addView below
    // attaches, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.xrecyclerview_pull_to_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XrecyclerviewPullToRefreshHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      // The six lookups run in field order and the block exits at the first failed check: if the
      // arrow image and the status text were both missing, the exception names the arrow.
      id = R.id.iv_refresh_header_arrow_for_xrecyclerview;
      ImageView ivRefreshHeaderArrowForXrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshHeaderArrowForXrecyclerview == null) {
        break missingId;
      }

      id = R.id.ll_refresh_text_container_for_xercyclerview;
      LinearLayout llRefreshTextContainerForXercyclerview = ViewBindings.findChildViewById(rootView, id);
      if (llRefreshTextContainerForXercyclerview == null) {
        break missingId;
      }

      id = R.id.pb_pull_refresh_loading_icon_for_recyclerview;
      // Both the ProgressBar and the SimpleViewSwitcher must be present; neither can stand in for
      // the other.
      ProgressBar pbPullRefreshLoadingIconForRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (pbPullRefreshLoadingIconForRecyclerview == null) {
        break missingId;
      }

      id = R.id.svs_refresh_header_loading_icon_for_xrecyclerview;
      // The generic lookup casts to the variable's type, so a view with this id of another class
      // throws ClassCastException here instead of breaking out.
      SimpleViewSwitcher svsRefreshHeaderLoadingIconForXrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (svsRefreshHeaderLoadingIconForXrecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_last_refresh_time_for_recyclerview;
      TextView tvLastRefreshTimeForRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tvLastRefreshTimeForRecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_refresh_status_text_for_xrecyclerview;
      TextView tvRefreshStatusTextForXrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshStatusTextForXrecyclerview == null) {
        break missingId;
      }

      // Reached only with all six views non-null; the root cast needs a LinearLayout.
      return new XrecyclerviewPullToRefreshHeaderBinding((LinearLayout) rootView,
          ivRefreshHeaderArrowForXrecyclerview, llRefreshTextContainerForXercyclerview,
          pbPullRefreshLoadingIconForRecyclerview, svsRefreshHeaderLoadingIconForXrecyclerview,
          tvLastRefreshTimeForRecyclerview, tvRefreshStatusTextForXrecyclerview);
    }
    // id holds the constant set just before the failed check, so getResourceName gives the
    // resource name of that missing view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
