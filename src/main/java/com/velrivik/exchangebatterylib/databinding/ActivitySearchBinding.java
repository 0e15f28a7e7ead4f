/*
 * Binds the search screen's layout to typed view references so callers can reach its views without
 * repeated lookups. A caller either uses inflate, which builds the activity_search layout and
 * hands its root to bind, or calls bind directly on a root it already has. bind looks up eighteen
 * views by id in a fixed order and passes them, with the root cast to ConstraintLayout, to the
 * private constructor, which stores them in final fields. If any id is absent, no instance is
 * created and a NullPointerException names the first id that was not found.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.velrivik.exchangebatterylib.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Root of the bound layout. It is kept private and reached only through getRoot, and it is typed
   * ConstraintLayout because bind casts the root to that class before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final ImageView btnDelHistory;

  @NonNull
  public final RelativeLayout btnExpandAndShrink;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final View delHistoryBg;

  /**
   * A ConstraintLayout Group holds references to other views, so changing its visibility changes
   * all the views it references together. bind still requires it to exist like any other child.
   */
  @NonNull
  public final Group delHistoryGroup;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ConstraintLayout layoutHistoryGroup;

  @NonNull
  public final ConstraintLayout layoutLocation;

  @NonNull
  public final RecyclerView rcvHistory;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * Declared as a plain View, so bind accepts any view class under this id, and callers get no
   * subclass methods through this field.
   */
  @NonNull
  public final View top;

  @NonNull
  public final TextView tvExpandAndShrink;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvRelocation;

  @NonNull
  public final ViewPager2 vpResult;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor just stores them.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnClear, @NonNull ImageView btnDelHistory,
      @NonNull RelativeLayout btnExpandAndShrink, @NonNull TextView btnSearch,
      @NonNull View delHistoryBg, @NonNull Group delHistoryGroup, @NonNull EditText etSearch,
      @NonNull ConstraintLayout layoutHistoryGroup, @NonNull ConstraintLayout layoutLocation,
      @NonNull RecyclerView rcvHistory, @NonNull SlidingTabLayout tabLayout, @NonNull View top,
      @NonNull TextView tvExpandAndShrink, @NonNull TextView tvHistory,
      @NonNull TextView tvLocation, @NonNull TextView tvRelocation, @NonNull ViewPager2 vpResult) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnDelHistory = btnDelHistory;
    this.btnExpandAndShrink = btnExpandAndShrink;
    this.btnSearch = btnSearch;
    this.delHistoryBg = delHistoryBg;
    this.delHistoryGroup = delHistoryGroup;
    this.etSearch = etSearch;
    this.layoutHistoryGroup = layoutHistoryGroup;
    this.layoutLocation = layoutLocation;
    this.rcvHistory = rcvHistory;
    this.tabLayout = tabLayout;
    this.top = top;
    this.tvExpandAndShrink = tvExpandAndShrink;
    this.tvHistory = tvHistory;
    this.tvLocation = tvLocation;
    this.tvRelocation = tvRelocation;
    this.vpResult = vpResult;
  }

  /**
   * Returns the exact view that was passed to bind; after inflate, this is the freshly inflated
   * layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container until something adds
   * it to one.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater so it can build layout parameters for the root, but
    // attachToRoot is false, so nothing is added here. When attachToParent is true, parent must be
    // non-null or the addView call below fails.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a layout missing a required view is already
    // inside parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor, while id still
    // holds the id that failed. Reaching the return means all eighteen lookups succeeded.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById returns null when nothing under rootView has this id. The result type is
      // inferred from the variable, so a view with this id but a different class throws
      // ClassCastException at the assignment instead of returning null.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_del_history;
      ImageView btnDelHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnDelHistory == null) {
        break missingId;
      }

      id = R.id.btn_expand_and_shrink;
      RelativeLayout btnExpandAndShrink = ViewBindings.findChildViewById(rootView, id);
      if (btnExpandAndShrink == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.del_history_bg;
      View delHistoryBg = ViewBindings.findChildViewById(rootView, id);
      if (delHistoryBg == null) {
        break missingId;
      }

      id = R.id.del_history_group;
      Group delHistoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (delHistoryGroup == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layout_history_group;
      ConstraintLayout layoutHistoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryGroup == null) {
        break missingId;
      }

      id = R.id.layout_location;
      ConstraintLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.rcv_history;
      RecyclerView rcvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rcvHistory == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_expand_and_shrink;
      TextView tvExpandAndShrink = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandAndShrink == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_relocation;
      TextView tvRelocation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelocation == null) {
        break missingId;
      }

      id = R.id.vp_result;
      ViewPager2 vpResult = ViewBindings.findChildViewById(rootView, id);
      if (vpResult == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException here, even after every child lookup has passed.
      return new ActivitySearchBinding((ConstraintLayout) rootView, btnBack, btnClear, btnDelHistory,
          btnExpandAndShrink, btnSearch, delHistoryBg, delHistoryGroup, etSearch,
          layoutHistoryGroup, layoutLocation, rcvHistory, tabLayout, top, tvExpandAndShrink,
          tvHistory, tvLocation, tvRelocation, vpResult);
    }
    // Example: if btn_back is found but btn_clear is not, id still equals R.id.btn_clear.
    // getResourceName then returns a name in the form package:id/btn_clear, and that name is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
