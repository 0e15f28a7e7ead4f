/*
 * Binds the assets layout, whose root is a CardView, and exposes five ValueItemView entries and
 * one ItemSettingOption as final fields. Either inflate overload creates the view tree and passes
 * it to bind. bind resolves all six children by ID in a fixed order. The constructor runs only
 * when every child is present; otherwise bind throws with the resource name of the first missing
 * ID.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.commoncustomviewlib.valueitemview.ValueItemView;
import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file layout_my_assest.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class LayoutMyAssestBinding implements ViewBinding {
  /** The root layout of the layout_my_assest.xml layout file. */
  @NonNull
  private final CardView rootView;

  /** The 'id/bond' view. */
  @NonNull
  public final ValueItemView bond;

  /** The 'id/coupon' view. */
  @NonNull
  public final ValueItemView coupon;

  /** The 'id/deposit' view. */
  @NonNull
  public final ValueItemView deposit;

  /** The 'id/item_my_assets' view. */
  @NonNull
  public final ItemSettingOption itemMyAssets;

  /** The 'id/my_battery' view. */
  @NonNull
  public final ValueItemView myBattery;

  /** The 'id/my_set_meal' view. */
  @NonNull
  public final ValueItemView mySetMeal;

  /**
   * Private and reached only from bind, so each field is a view that bind found under the same
   * root.
   */
  private LayoutMyAssestBinding(@NonNull CardView rootView, @NonNull ValueItemView bond,
      @NonNull ValueItemView coupon, @NonNull ValueItemView deposit,
      @NonNull ItemSettingOption itemMyAssets, @NonNull ValueItemView myBattery,
      @NonNull ValueItemView mySetMeal) {
    this.rootView = rootView;
    this.bond = bond;
    this.coupon = coupon;
    this.deposit = deposit;
    this.itemMyAssets = itemMyAssets;
    this.myBattery = myBattery;
    this.mySetMeal = mySetMeal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView passed to bind; this is what a caller adds to its hierarchy.
    return rootView;
  }

  @NonNull
  public static LayoutMyAssestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so adding getRoot to a container is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyAssestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater produce matching layout parameters. False prevents it from
    // attaching, so the addView below is the only attachment.
    View root = inflater.inflate(R.layout.layout_my_assest, parent, false);
    // parent must be non-null when attachToParent is true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyAssestBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block with id left at the ID being sought.
    // Example: if bond, coupon and deposit resolve but item_my_assets does not, id stays
    // R.id.item_my_assets and my_battery and my_set_meal are skipped.
    missingId: {
      id = R.id.bond;
      ValueItemView bond = ViewBindings.findChildViewById(rootView, id);
      if (bond == null) {
        break missingId;
      }

      id = R.id.coupon;
      ValueItemView coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }

      id = R.id.deposit;
      ValueItemView deposit = ViewBindings.findChildViewById(rootView, id);
      if (deposit == null) {
        break missingId;
      }

      id = R.id.item_my_assets;
      ItemSettingOption itemMyAssets = ViewBindings.findChildViewById(rootView, id);
      if (itemMyAssets == null) {
        break missingId;
      }

      id = R.id.my_battery;
      ValueItemView myBattery = ViewBindings.findChildViewById(rootView, id);
      if (myBattery == null) {
        break missingId;
      }

      id = R.id.my_set_meal;
      ValueItemView mySetMeal = ViewBindings.findChildViewById(rootView, id);
      if (mySetMeal == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root must be a CardView for the cast to
      // pass.
      return new LayoutMyAssestBinding((CardView) rootView, bond, coupon, deposit, itemMyAssets,
          myBattery, mySetMeal);
    }
    // Maps the ID of the first missing view to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
