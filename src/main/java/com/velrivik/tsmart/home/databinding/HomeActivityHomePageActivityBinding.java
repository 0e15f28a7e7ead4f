/*
 * Binds the home page screen from R.layout.home_activity_home_page_activity. It has delete and
 * select-all texts, a delete-message container, a tab container, a divider and a ViewPager2, all
 * under a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks
 * up the six children by id in a fixed order and stores them in a holder whose fields cannot be
 * reassigned. If any child is absent, bind throws before a binding exists, so every field of a
 * returned instance is non-null.
 */
package com.velrivik.tsmart.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.velrivik.tsmart.home.R;

public final class HomeActivityHomePageActivityBinding implements ViewBinding {
  /**
   * The root is private; callers get it through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSelectAll;

  @NonNull
  public final LinearLayout layoutDeleteMessage;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final View vDivider;

  @NonNull
  public final ViewPager2 viewPager;

  private HomeActivityHomePageActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDelete, @NonNull TextView btnSelectAll,
      @NonNull LinearLayout layoutDeleteMessage, @NonNull LinearLayout llTabs,
      @NonNull View vDivider, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSelectAll = btnSelectAll;
    this.layoutDeleteMessage = layoutDeleteMessage;
    this.llTabs = llTabs;
    this.vDivider = vDivider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityHomePageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityHomePageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this layout's root, never the parent;
    // the optional attach happens below instead.
    View root = inflater.inflate(R.layout.home_activity_home_page_activity, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, so callers asking to attach must supply
      // a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityHomePageActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The order is btn_delete, btn_select_all, layout_delete_message, ll_tabs, v_divider,
    // view_pager. id is reassigned before each lookup, so after a break it identifies the absent
    // view. For example, a layout without ll_tabs and view_pager reports ll_tabs, because that
    // lookup comes first.
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_delete_message;
      LinearLayout layoutDeleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteMessage == null) {
        break missingId;
      }

      id = R.id.ll_tabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Construction needs a ConstraintLayout root; a different root class throws
      // ClassCastException here rather than the missing-view exception.
      return new HomeActivityHomePageActivityBinding((ConstraintLayout) rootView, btnDelete,
          btnSelectAll, layoutDeleteMessage, llTabs, vDivider, viewPager);
    }
    // Only a break leads here. The stored id is converted to its resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
