/*
 * Binds one item_buy_set_meal row: a ConstraintLayout root holding another ConstraintLayout, a
 * plain View under R.id.line and five TextViews. Either inflate overload inflates the row and
 * calls bind, which resolves the seven children in a fixed order and throws on the first one
 * absent, so a returned binding always has every field set.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.exchangebatterylib.R;

public final class ItemBuySetMealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bg;

  /**
   * Typed as plain View, so any view class under R.id.line satisfies the lookup; only its absence
   * fails bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvBattryNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private so bind is the only creator, and it calls this only after all seven lookups returned
   * non-null.
   */
  private ItemBuySetMealBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull View line, @NonNull TextView tvBattryNum, @NonNull TextView tvName,
      @NonNull TextView tvPrice, @NonNull TextView tvTag, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.bg = bg;
    this.line = line;
    this.tvBattryNum = tvBattryNum;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvTag = tvTag;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuySetMealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuySetMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters for the row's root; attachToRoot stays false so attachment
    // is decided below.
    View root = inflater.inflate(R.layout.item_buy_set_meal, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuySetMealBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.bg;
      // The generic lookup result is cast on assignment, so a view of the wrong class under an ID
      // throws ClassCastException rather than being treated as missing.
      ConstraintLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_battry_num;
      TextView tvBattryNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBattryNum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root class fails here with
      // ClassCastException.
      return new ItemBuySetMealBinding((ConstraintLayout) rootView, bg, line, tvBattryNum, tvName,
          tvPrice, tvTag, tvUnit);
    }
    // Reached only through a break; id still holds the failed ID, which getResourceName turns into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
