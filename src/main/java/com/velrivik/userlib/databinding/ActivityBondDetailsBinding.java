/*
 * Gives typed access to the nine child views of the layout inflated from
 * R.layout.activity_bond_details, whose root is a ConstraintLayout. inflate creates the tree and
 * always passes it to bind. bind looks up each required id in turn and calls the private
 * constructor only once all of them are found. A missing id ends in a NullPointerException that
 * names it.
 */
package com.velrivik.userlib.databinding;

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

import com.velrivik.userlib.R;

public final class ActivityBondDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnReturn;

  @NonNull
  public final LinearLayout layoutBondMessage;

  /**
   * The nested view with id top, separate from the private rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView tvBond;

  @NonNull
  public final TextView tvBondTitle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPriceValue;

  @NonNull
  public final TextView tvUnit;

  /**
   * Reachable only from bind, so every field is guaranteed non-null and taken from the same tree.
   */
  private ActivityBondDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnReturn, @NonNull LinearLayout layoutBondMessage,
      @NonNull ConstraintLayout top, @NonNull TextView tvBond, @NonNull TextView tvBondTitle,
      @NonNull TextView tvHint, @NonNull TextView tvName, @NonNull TextView tvPriceValue,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
    this.layoutBondMessage = layoutBondMessage;
    this.top = top;
    this.tvBond = tvBond;
    this.tvBondTitle = tvBondTitle;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.tvPriceValue = tvPriceValue;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBondDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBondDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind runs before the root joins the parent, while a given parent
    // still supplies LayoutParams. Passing attachToParent as true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_bond_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search under rootView, so the order of the checks, not the order of the layout,
   * decides which missing id is reported.
   */
  @NonNull
  public static ActivityBondDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_return;
      TextView btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.layout_bond_message;
      LinearLayout layoutBondMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutBondMessage == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_bond;
      TextView tvBond = ViewBindings.findChildViewById(rootView, id);
      if (tvBond == null) {
        break missingId;
      }

      id = R.id.tv_bond_title;
      TextView tvBondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBondTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price_value;
      TextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; any other root type throws
      // ClassCastException even if all nine ids resolve beneath it.
      return new ActivityBondDetailsBinding((ConstraintLayout) rootView, btnReturn,
          layoutBondMessage, top, tvBond, tvBondTitle, tvHint, tvName, tvPriceValue, tvUnit);
    }
    // Example: if btn_return through tv_price_value resolve but tv_unit does not, id still holds
    // R.id.tv_unit and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
