/*
 * Binds layout_common_fragment_list, a shared list page: a ConstraintLayout root with header,
 * footer, empty-state and no-network FrameLayouts, a bottom divider and an XRecyclerView. inflate
 * builds the tree and bind resolves each child by id, storing them in final public fields that
 * callers fill or show directly. The root itself is the page container, so clPageContainer and
 * getRoot return the same object. Any missing child ends binding with a NullPointerException that
 * names it.
 */
package com.velrivik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.R;
import com.velrivik.base.views.xrecycler.XRecyclerView;

public final class LayoutCommonFragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; bind assigns it from the root without a lookup.
   */
  @NonNull
  public final ConstraintLayout clPageContainer;

  @NonNull
  public final FrameLayout flContentFooter;

  @NonNull
  public final FrameLayout flContentHeader;

  @NonNull
  public final FrameLayout flEmptyLayout;

  @NonNull
  public final FrameLayout flNoNetworkLayout;

  @NonNull
  public final View vBottomDivider;

  @NonNull
  public final XRecyclerView xrvListContentContainer;

  /**
   * Takes rootView and clPageContainer separately, although bind passes the same view for both.
   */
  private LayoutCommonFragmentListBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ConstraintLayout clPageContainer,
                                          @NonNull FrameLayout flContentFooter,
                                          @NonNull FrameLayout flContentHeader,
                                          @NonNull FrameLayout flEmptyLayout,
                                          @NonNull FrameLayout flNoNetworkLayout,
                                          @NonNull View vBottomDivider,
                                          @NonNull XRecyclerView xrvListContentContainer) {
    this.rootView = rootView;
    this.clPageContainer = clPageContainer;
    this.flContentFooter = flContentFooter;
    this.flContentHeader = flContentHeader;
    this.flEmptyLayout = flEmptyLayout;
    this.flNoNetworkLayout = flNoNetworkLayout;
    this.vBottomDivider = vBottomDivider;
    this.xrvListContentContainer = xrvListContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so a given parent only supplies layout params; addView below does
    // the attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_common_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonFragmentListBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      // The page container is the root, so it is cast rather than looked up and cannot be missing;
      // a root that is not a ConstraintLayout throws ClassCastException here, before any id is
      // checked.
      ConstraintLayout clPageContainer = (ConstraintLayout) rootView;

      id = R.id.fl_content_footer;
      FrameLayout flContentFooter = ViewBindings.findChildViewById(rootView, id);
      if (flContentFooter == null) {
        break missingId;
      }

      id = R.id.fl_content_header;
      FrameLayout flContentHeader = ViewBindings.findChildViewById(rootView, id);
      if (flContentHeader == null) {
        break missingId;
      }

      id = R.id.fl_empty_layout;
      FrameLayout flEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (flEmptyLayout == null) {
        break missingId;
      }

      id = R.id.fl_no_network_layout;
      FrameLayout flNoNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (flNoNetworkLayout == null) {
        break missingId;
      }

      id = R.id.v_bottom_divider;
      // Typed as plain View, so a view of any class with this id satisfies the lookup.
      View vBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (vBottomDivider == null) {
        break missingId;
      }

      id = R.id.xrv_list_content_container;
      // The lookup is generic and returns the type of the variable it is assigned to; a view with
      // this id that is not an XRecyclerView fails with ClassCastException at this assignment
      // instead of returning null.
      XRecyclerView xrvListContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (xrvListContentContainer == null) {
        break missingId;
      }

      return new LayoutCommonFragmentListBinding((ConstraintLayout) rootView, clPageContainer,
          flContentFooter, flContentHeader, flEmptyLayout, flNoNetworkLayout, vBottomDivider,
          xrvListContentContainer);
    }
    // Every break comes after id was set, so id is assigned here even though the first statement
    // of the block sets no id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
