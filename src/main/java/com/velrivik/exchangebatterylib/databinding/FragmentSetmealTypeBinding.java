/*
 * Binds the fragment_setmeal_type layout under a LinearLayout root, resolving eleven children:
 * several TextViews, two RecyclerViews, a ConstraintLayout, a CommonTabLayout from
 * com.flyco.tablayout and the layout_empty subtree. The inflate overloads inflate the layout and
 * pass the root to bind, which looks up each ID in a fixed order and either returns a fully
 * populated binding or throws naming the first ID not found. The layout_empty subtree is exposed
 * as a nested LayoutEmptyBinding rather than a view, so its own children are reached through that
 * object.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.velrivik.base.databinding.LayoutEmptyBinding;
import com.velrivik.exchangebatterylib.R;

public final class FragmentSetmealTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGoBuyIt;

  /**
   * Nested binding for the view under R.id.layout_empty, built inside bind by passing that view to
   * LayoutEmptyBinding.bind.
   */
  @NonNull
  public final LayoutEmptyBinding layoutEmpty;

  @NonNull
  public final ConstraintLayout layoutPrice;

  @NonNull
  public final RecyclerView rcvSetMeal;

  @NonNull
  public final RecyclerView rcvSpecification;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationTips;

  @NonNull
  public final TextView tvPriceValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private so only bind, once every lookup and the nested bind have succeeded, can create an
   * instance.
   */
  private FragmentSetmealTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnGoBuyIt, @NonNull LayoutEmptyBinding layoutEmpty,
      @NonNull ConstraintLayout layoutPrice, @NonNull RecyclerView rcvSetMeal,
      @NonNull RecyclerView rcvSpecification, @NonNull CommonTabLayout tabLayout,
      @NonNull TextView tvLocation, @NonNull TextView tvLocationTips,
      @NonNull TextView tvPriceValue, @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btnGoBuyIt = btnGoBuyIt;
    this.layoutEmpty = layoutEmpty;
    this.layoutPrice = layoutPrice;
    this.rcvSetMeal = rcvSetMeal;
    this.rcvSpecification = rcvSpecification;
    this.tabLayout = tabLayout;
    this.tvLocation = tvLocation;
    this.tvLocationTips = tvLocationTips;
    this.tvPriceValue = tvPriceValue;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetmealTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetmealTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; attachment is handled by the check below.
    View root = inflater.inflate(R.layout.fragment_setmeal_type, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetmealTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_go_buy_it;
      TextView btnGoBuyIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBuyIt == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      // Looked up as a plain View because only its presence is checked here; the whole subtree is
      // then handed to LayoutEmptyBinding.bind.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Runs before layout_price and the later lookups, so any exception thrown by
      // LayoutEmptyBinding.bind propagates out of this method before those IDs are checked.
      LayoutEmptyBinding binding_layoutEmpty = LayoutEmptyBinding.bind(layoutEmpty);

      id = R.id.layout_price;
      ConstraintLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.rcv_set_meal;
      RecyclerView rcvSetMeal = ViewBindings.findChildViewById(rootView, id);
      if (rcvSetMeal == null) {
        break missingId;
      }

      id = R.id.rcv_specification;
      RecyclerView rcvSpecification = ViewBindings.findChildViewById(rootView, id);
      if (rcvSpecification == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_tips;
      TextView tvLocationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTips == null) {
        break missingId;
      }

      id = R.id.tv_price_value;
      TextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the root to be a LinearLayout, otherwise
      // ClassCastException is thrown here.
      return new FragmentSetmealTypeBinding((LinearLayout) rootView, btnGoBuyIt,
          binding_layoutEmpty, layoutPrice, rcvSetMeal, rcvSpecification, tabLayout, tvLocation,
          tvLocationTips, tvPriceValue, tvTitle, tvUnit);
    }
    // Reached only through a break, with id still holding the failed ID; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
