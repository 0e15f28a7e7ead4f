/*
 * Gives typed access to the views of the common_list_layout layout. inflate creates the tree and
 * passes its root to bind. bind uses the root itself as clPageContainer and looks up five more
 * children by id: header, footer and empty-state frames, a divider and an XRecyclerView. A missing
 * child makes bind throw a NullPointerException that names its id, so a holder exists only when
 * all six views are present.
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

public final class CommonListLayoutBinding implements ViewBinding {
  /**
   * Same object as clPageContainer; both come from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up; the root view itself, cast to ConstraintLayout.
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
  public final View vBottomDivider;

  /**
   * The project's own XRecyclerView type; the view with that id must be an instance of it.
   */
  @NonNull
  public final XRecyclerView xrvListContentContainer;

  private CommonListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPageContainer, @NonNull FrameLayout flContentFooter,
      @NonNull FrameLayout flContentHeader, @NonNull FrameLayout flEmptyLayout,
      @NonNull View vBottomDivider, @NonNull XRecyclerView xrvListContentContainer) {
    this.rootView = rootView;
    this.clPageContainer = clPageContainer;
    this.flContentFooter = flContentFooter;
    this.flContentHeader = flContentHeader;
    this.flEmptyLayout = flEmptyLayout;
    this.vBottomDivider = vBottomDivider;
    this.xrvListContentContainer = xrvListContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree detached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, which bind expects. Attachment
    // happens below with addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonListLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null result breaks to the throw with id naming the absent view. For example, if
    // fl_content_footer and v_bottom_divider are both missing, the footer is the one reported.
    missingId: {
      // The root serves as the page container, so there is no lookup. A root that is not a
      // ConstraintLayout fails with ClassCastException here.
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

      id = R.id.v_bottom_divider;
      View vBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (vBottomDivider == null) {
        break missingId;
      }

      id = R.id.xrv_list_content_container;
      XRecyclerView xrvListContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (xrvListContentContainer == null) {
        break missingId;
      }

      // The same root is passed twice, as the holder root and as clPageContainer.
      return new CommonListLayoutBinding((ConstraintLayout) rootView, clPageContainer,
          flContentFooter, flContentHeader, flEmptyLayout, vBottomDivider, xrvListContentContainer);
    }
    // The numeric id is converted to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
