package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file layout_order_list_top.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class LayoutOrderListTopBinding implements ViewBinding {
  /** The root layout of the layout_order_list_top.xml layout file. */
  @NonNull
  private final LinearLayout rootView;

  /** The 'id/tab_layout' view. */
  @NonNull
  public final CommonTabLayout tabLayout;

  /**
   * Only bind() creates instances, after tabLayout has been found.
   */
  private LayoutOrderListTopBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderListTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderListTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it. A true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_order_list_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderListTopBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Only one view is required, so a failure here always names tab_layout.
    missingId: {
      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of layout_order_list_top is not a LinearLayout.
      return new LayoutOrderListTopBinding((LinearLayout) rootView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
