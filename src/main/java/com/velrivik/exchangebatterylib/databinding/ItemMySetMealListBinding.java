/*
 * Holds typed references to the views of the item_my_set_meal_list layout, whose root is a
 * CardView. Callers either inflate the layout through one of the inflate overloads or pass an
 * already inflated view to bind, and both paths end in bind. bind looks up seven child views by ID
 * and hands them to the private constructor. A binding is therefore only built with every field
 * non-null, and a layout lacking any of the IDs makes bind throw instead.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.exchangebatterylib.R;

public final class ItemMySetMealListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ItemSettingOption itemBatteriesCanBeBorrowed;

  @NonNull
  public final ItemSettingOption itemRemainingTimes;

  @NonNull
  public final ItemSettingOption itemType;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOvertime;

  private ItemMySetMealListBinding(@NonNull CardView rootView,
      @NonNull ItemSettingOption itemBatteriesCanBeBorrowed,
      @NonNull ItemSettingOption itemRemainingTimes, @NonNull ItemSettingOption itemType,
      @NonNull ImageView ivIcon, @NonNull LinearLayout linearLayout, @NonNull TextView tvName,
      @NonNull TextView tvOvertime) {
    this.rootView = rootView;
    this.itemBatteriesCanBeBorrowed = itemBatteriesCanBeBorrowed;
    this.itemRemainingTimes = itemRemainingTimes;
    this.itemType = itemType;
    this.ivIcon = ivIcon;
    this.linearLayout = linearLayout;
    this.tvName = tvName;
    this.tvOvertime = tvOvertime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView that bind received and cast, so it is either the view inflate
    // produced or the one the caller passed to bind.
    return rootView;
  }

  @NonNull
  public static ItemMySetMealListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMySetMealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root, so parent only supplies
    // layout params and any attachment happens on the next step. If attachToParent is true, parent
    // must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_my_set_meal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMySetMealListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before searching, so when a view is missing, id still holds that
    // view's ID after the break leaves this block. Lookups run in field order and stop at the
    // first miss; for example, if item_remaining_times is absent, the five lookups after it never
    // run.
    missingId: {
      id = R.id.item_batteries_can_be_borrowed;
      ItemSettingOption itemBatteriesCanBeBorrowed = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteriesCanBeBorrowed == null) {
        break missingId;
      }

      id = R.id.item_remaining_times;
      ItemSettingOption itemRemainingTimes = ViewBindings.findChildViewById(rootView, id);
      if (itemRemainingTimes == null) {
        break missingId;
      }

      id = R.id.item_type;
      ItemSettingOption itemType = ViewBindings.findChildViewById(rootView, id);
      if (itemType == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_overtime;
      TextView tvOvertime = ViewBindings.findChildViewById(rootView, id);
      if (tvOvertime == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView, and any other root type fails here with a
      // ClassCastException.
      return new ItemMySetMealListBinding((CardView) rootView, itemBatteriesCanBeBorrowed,
          itemRemainingTimes, itemType, ivIcon, linearLayout, tvName, tvOvertime);
    }
    // This is reached only after a break, and getResourceName turns the numeric ID into its full
    // resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
