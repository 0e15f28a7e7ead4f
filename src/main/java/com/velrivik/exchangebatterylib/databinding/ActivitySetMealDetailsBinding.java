/*
 * Binds the set-meal details layout, exposing nineteen of its views as typed final fields. inflate
 * builds activity_set_meal_details and passes the root to bind; bind can also be called directly
 * on an existing root. bind checks each id in declaration order, and only when all are found does
 * it call the private constructor with the root cast to ConstraintLayout. The first missing id
 * ends the process with a NullPointerException that carries that id's resource name, so a partial
 * binding is never returned.
 */
package com.velrivik.exchangebatterylib.databinding;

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

import com.velrivik.exchangebatterylib.R;

public final class ActivitySetMealDetailsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. It is private, so callers cannot replace it, and it
   * is typed ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnItNow;

  /**
   * Typed as CheckBox so callers can read or set its checked state directly. bind fails if the
   * view with this id is some other class.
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
   * In this layout the id top is bound as a ConstraintLayout, while ActivitySearchBinding binds an
   * id of the same name as a plain View. Each binding follows its own layout, so the types need
   * not agree.
   */
  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView tvBond;

  @NonNull
  public final TextView tvBondTitle;

  @NonNull
  public final TextView tvCanUseArea;

  @NonNull
  public final TextView tvCanUseAreaTitle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceValue;

  @NonNull
  public final TextView tvSetMealExplain;

  @NonNull
  public final TextView tvSetMealExplainTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * The field name drops the underscore in its id, tv_unit_2, so a search for the id text will not
   * find this field.
   */
  @NonNull
  public final TextView tvUnit2;

  /**
   * Private, so instances exist only after bind has found every one of the nineteen views; the
   * constructor just assigns them.
   */
  private ActivitySetMealDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnItNow, @NonNull CheckBox cbPolicy, @NonNull ConstraintLayout layoutBuy,
      @NonNull ConstraintLayout layoutMain, @NonNull LinearLayout layoutSetmealMessage,
      @NonNull TextView textPolicy, @NonNull ConstraintLayout top, @NonNull TextView tvBond,
      @NonNull TextView tvBondTitle, @NonNull TextView tvCanUseArea,
      @NonNull TextView tvCanUseAreaTitle, @NonNull TextView tvHint, @NonNull TextView tvName,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceValue, @NonNull TextView tvSetMealExplain,
      @NonNull TextView tvSetMealExplainTitle, @NonNull TextView tvUnit,
      @NonNull TextView tvUnit2) {
    this.rootView = rootView;
    this.btnItNow = btnItNow;
    this.cbPolicy = cbPolicy;
    this.layoutBuy = layoutBuy;
    this.layoutMain = layoutMain;
    this.layoutSetmealMessage = layoutSetmealMessage;
    this.textPolicy = textPolicy;
    this.top = top;
    this.tvBond = tvBond;
    this.tvBondTitle = tvBondTitle;
    this.tvCanUseArea = tvCanUseArea;
    this.tvCanUseAreaTitle = tvCanUseAreaTitle;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPriceValue = tvPriceValue;
    this.tvSetMealExplain = tvSetMealExplain;
    this.tvSetMealExplainTitle = tvSetMealExplainTitle;
    this.tvUnit = tvUnit;
    this.tvUnit2 = tvUnit2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, which after inflate is the newly inflated root.
    return rootView;
  }

  @NonNull
  public static ActivitySetMealDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetMealDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that adding the root to parent is controlled only by attachToParent
    // below, while parent still lets the inflater build layout parameters. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_meal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a required view is already attached to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivitySetMealDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // Breaking out of this labeled block skips the constructor; id keeps the value of the lookup
    // that returned null.
    missingId: {
      id = R.id.btn_it_now;
      // Null means no view under rootView carries this id. A view with this id but of a different
      // class throws ClassCastException on this assignment instead of returning null.
      TextView btnItNow = ViewBindings.findChildViewById(rootView, id);
      if (btnItNow == null) {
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
      // Because the variable is ConstraintLayout, a view named top of any other class fails here
      // with ClassCastException.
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

      id = R.id.tv_can_use_area;
      TextView tvCanUseArea = ViewBindings.findChildViewById(rootView, id);
      if (tvCanUseArea == null) {
        break missingId;
      }

      id = R.id.tv_can_use_area_title;
      TextView tvCanUseAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCanUseAreaTitle == null) {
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

      id = R.id.tv_set_meal_explain;
      TextView tvSetMealExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvSetMealExplain == null) {
        break missingId;
      }

      id = R.id.tv_set_meal_explain_title;
      TextView tvSetMealExplainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetMealExplainTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_unit_2;
      // The id name has an underscore before 2, unlike the field name; this assignment is what
      // links the two.
      TextView tvUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even though every
      // child lookup succeeded.
      return new ActivitySetMealDetailsBinding((ConstraintLayout) rootView, btnItNow, cbPolicy,
          layoutBuy, layoutMain, layoutSetmealMessage, textPolicy, top, tvBond, tvBondTitle,
          tvCanUseArea, tvCanUseAreaTitle, tvHint, tvName, tvPrice, tvPriceValue, tvSetMealExplain,
          tvSetMealExplainTitle, tvUnit, tvUnit2);
    }
    // Example: if tv_unit and everything before it are found but tv_unit_2 is not, id equals
    // R.id.tv_unit_2 here. The message then ends with its full resource name, in the form
    // package:id/tv_unit_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
