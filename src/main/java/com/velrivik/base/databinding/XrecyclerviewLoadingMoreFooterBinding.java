/*
 * Binds xrecyclerview_loading_more_footer: a LinearLayout root with an inner LinearLayout
 * container, a ProgressBar, a SimpleViewSwitcher and a status text. inflate builds the tree and
 * bind resolves the four children by id in a fixed order into final fields, so both indicator
 * views are reachable from one holder. The first id that cannot be found stops binding with a
 * NullPointerException naming it.
 */
package com.velrivik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.R;
import com.velrivik.base.views.progressindicator.SimpleViewSwitcher;

public final class XrecyclerviewLoadingMoreFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id below the root, so it is a distinct view from rootView.
   */
  @NonNull
  public final LinearLayout llLoadMoreContainerForRecyclerview;

  @NonNull
  public final ProgressBar pbLoadingIconForXrecyclerview;

  @NonNull
  public final SimpleViewSwitcher svsLoadingIconForXrecyclerview;

  @NonNull
  public final TextView tvIsLoadingMoreTextForXrecyclerview;

  private XrecyclerviewLoadingMoreFooterBinding(@NonNull LinearLayout rootView,
                                                @NonNull LinearLayout llLoadMoreContainerForRecyclerview,
                                                @NonNull ProgressBar pbLoadingIconForXrecyclerview,
                                                @NonNull SimpleViewSwitcher svsLoadingIconForXrecyclerview,
                                                @NonNull TextView tvIsLoadingMoreTextForXrecyclerview) {
    this.rootView = rootView;
    this.llLoadMoreContainerForRecyclerview = llLoadMoreContainerForRecyclerview;
    this.pbLoadingIconForXrecyclerview = pbLoadingIconForXrecyclerview;
    this.svsLoadingIconForXrecyclerview = svsLoadingIconForXrecyclerview;
    this.tvIsLoadingMoreTextForXrecyclerview = tvIsLoadingMoreTextForXrecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XrecyclerviewLoadingMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the footer is inflated detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XrecyclerviewLoadingMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false; a given parent only supplies layout params, and a true
    // attachToParent needs it non-null for addView below.
    View root = inflater.inflate(R.layout.xrecyclerview_loading_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XrecyclerviewLoadingMoreFooterBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.ll_load_more_container_for_recyclerview;
      LinearLayout llLoadMoreContainerForRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (llLoadMoreContainerForRecyclerview == null) {
        break missingId;
      }

      id = R.id.pb_loading_icon_for_xrecyclerview;
      // The ProgressBar and the SimpleViewSwitcher are both required; a layout that drops either
      // one fails binding even if the other is present.
      ProgressBar pbLoadingIconForXrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingIconForXrecyclerview == null) {
        break missingId;
      }

      id = R.id.svs_loading_icon_for_xrecyclerview;
      // The lookup is generic: a view with this id of another class fails with ClassCastException
      // at this assignment rather than returning null.
      SimpleViewSwitcher svsLoadingIconForXrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (svsLoadingIconForXrecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_is_loading_more_text_for_xrecyclerview;
      TextView tvIsLoadingMoreTextForXrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tvIsLoadingMoreTextForXrecyclerview == null) {
        break missingId;
      }

      return new XrecyclerviewLoadingMoreFooterBinding((LinearLayout) rootView,
          llLoadMoreContainerForRecyclerview, pbLoadingIconForXrecyclerview,
          svsLoadingIconForXrecyclerview, tvIsLoadingMoreTextForXrecyclerview);
    }
    // Reached only through a break, so id names the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
