/*
 * Holds typed references to the sixteen child views of R.layout.activity_deposit_details, whose
 * root is a ConstraintLayout. inflate builds the tree and passes it to bind. bind resolves each id
 * in a fixed order and calls the private constructor only after every lookup returns a view;
 * otherwise it reports the first missing id through a NullPointerException. It uses the same R.id
 * constants for btn_return, top, tv_bond, tv_bond_title, tv_hint, tv_name, tv_price_value and
 * tv_unit as the bond details binding, so both classes expose those views under matching field
 * names.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class ActivityDepositDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnItNow;

  @NonNull
  public final TextView btnReturn;

  /**
   * A CheckBox, so callers read its checked state through this field; a view of another class
   * under cb_policy fails the cast at lookup.
   */
  @NonNull
  public final CheckBox cbPolicy;

  @NonNull
  public final ConstraintLayout layoutBuy;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final LinearLayout layoutSetmealMessage;

  @NonNull
  public final TextView textPolicy;

  /**
   * Child view with id top, not the root; the root is reachable only through getRoot.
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
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceValue;

  @NonNull
  public final TextView tvUnit;

  /**
   * Maps to R.id.tv_unit_2; the field name drops the underscore before the digit, so search the
   * layout for tv_unit_2 rather than tvUnit2.
   */
  @NonNull
  public final TextView tvUnit2;

  private ActivityDepositDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnItNow, @NonNull TextView btnReturn, @NonNull CheckBox cbPolicy,
      @NonNull ConstraintLayout layoutBuy, @NonNull ConstraintLayout layoutMain,
      @NonNull LinearLayout layoutSetmealMessage, @NonNull TextView textPolicy,
      @NonNull ConstraintLayout top, @NonNull TextView tvBond, @NonNull TextView tvBondTitle,
      @NonNull TextView tvHint, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceValue, @NonNull TextView tvUnit, @NonNull TextView tvUnit2) {
    this.rootView = rootView;
    this.btnItNow = btnItNow;
    this.btnReturn = btnReturn;
    this.cbPolicy = cbPolicy;
    this.layoutBuy = layoutBuy;
    this.layoutMain = layoutMain;
    this.layoutSetmealMessage = layoutSetmealMessage;
    this.textPolicy = textPolicy;
    this.top = top;
    this.tvBond = tvBond;
    this.tvBondTitle = tvBondTitle;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPriceValue = tvPriceValue;
    this.tvUnit = tvUnit;
    this.tvUnit2 = tvUnit2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing builds LayoutParams from the root's layout_ attributes.
   */
  @NonNull
  public static ActivityDepositDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards returns the layout's own
    // root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_deposit_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks sixteen ids in declaration order. When a layout lacks several of them, only the
   * earliest in this order is reported, so fixing one error can reveal the next.
   */
  @NonNull
  public static ActivityDepositDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_it_now;
      TextView btnItNow = ViewBindings.findChildViewById(rootView, id);
      if (btnItNow == null) {
        break missingId;
      }

      id = R.id.btn_return;
      TextView btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.cb_policy;
      CheckBox cbPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbPolicy == null) {
        break missingId;
      }

      id = R.id.layout_buy;
      ConstraintLayout layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.layout_setmeal_message;
      LinearLayout layoutSetmealMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetmealMessage == null) {
        break missingId;
      }

      id = R.id.text_policy;
      TextView textPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPolicy == null) {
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

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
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

      // Last lookup: reaching it means the other fifteen views were found, and a null here reports
      // tv_unit_2.
      id = R.id.tv_unit_2;
      TextView tvUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit2 == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; passing bind a root of another type
      // throws ClassCastException even when all ids resolve.
      return new ActivityDepositDetailsBinding((ConstraintLayout) rootView, btnItNow, btnReturn,
          cbPolicy, layoutBuy, layoutMain, layoutSetmealMessage, textPolicy, top, tvBond,
          tvBondTitle, tvHint, tvName, tvPrice, tvPriceValue, tvUnit, tvUnit2);
    }
    // getResourceName turns the failed id into its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
