/*
 * Binds the battery-exchange selection layout, giving callers typed access to one next button,
 * four RecyclerViews and four TextViews. inflate builds activity_select_to_exchange_battery and
 * passes the root to bind. bind looks up nine views in a fixed order and, only if all of them are
 * present, constructs the binding around the root cast to ConstraintLayout. The first id not found
 * stops construction with a NullPointerException that names that id.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.exchangebatterylib.R;

public final class ActivitySelectToExchangeBatteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final RecyclerView rcvBatteryNumber;

  @NonNull
  public final RecyclerView rcvBatteryType;

  @NonNull
  public final RecyclerView rcvBusiness;

  @NonNull
  public final RecyclerView rcvSetMeal;

  @NonNull
  public final TextView tvBatteryNumber;

  @NonNull
  public final TextView tvBatteryType;

  @NonNull
  public final TextView tvBusinessTitle;

  @NonNull
  public final TextView tvSetMealListTitle;

  /**
   * Private, so the only way to get an instance is through bind after all nine lookups have
   * returned non-null views.
   */
  private ActivitySelectToExchangeBatteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNext, @NonNull RecyclerView rcvBatteryNumber,
      @NonNull RecyclerView rcvBatteryType, @NonNull RecyclerView rcvBusiness,
      @NonNull RecyclerView rcvSetMeal, @NonNull TextView tvBatteryNumber,
      @NonNull TextView tvBatteryType, @NonNull TextView tvBusinessTitle,
      @NonNull TextView tvSetMealListTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.rcvBatteryNumber = rcvBatteryNumber;
    this.rcvBatteryType = rcvBatteryType;
    this.rcvBusiness = rcvBusiness;
    this.rcvSetMeal = rcvSetMeal;
    this.tvBatteryNumber = tvBatteryNumber;
    this.tvBatteryType = tvBatteryType;
    this.tvBusinessTitle = tvBusinessTitle;
    this.tvSetMealListTitle = tvSetMealListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectToExchangeBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no layout parameters from a
    // container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectToExchangeBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attachToRoot is false, so adding the root happens
    // only in the next step and only when requested. With attachToParent true, a null parent makes
    // addView fail.
    View root = inflater.inflate(R.layout.activity_select_to_exchange_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectToExchangeBatteryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // A failed lookup leaves this labeled block early with id set to the id that failed, so the
    // code after the block can report it.
    missingId: {
      id = R.id.btn_next;
      // Returns null if no view under rootView has this id. A view with this id but of another
      // class throws ClassCastException at this assignment.
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.rcv_battery_number;
      RecyclerView rcvBatteryNumber = ViewBindings.findChildViewById(rootView, id);
      if (rcvBatteryNumber == null) {
        break missingId;
      }

      id = R.id.rcv_battery_type;
      RecyclerView rcvBatteryType = ViewBindings.findChildViewById(rootView, id);
      if (rcvBatteryType == null) {
        break missingId;
      }

      id = R.id.rcv_business;
      RecyclerView rcvBusiness = ViewBindings.findChildViewById(rootView, id);
      if (rcvBusiness == null) {
        break missingId;
      }

      id = R.id.rcv_set_meal;
      RecyclerView rcvSetMeal = ViewBindings.findChildViewById(rootView, id);
      if (rcvSetMeal == null) {
        break missingId;
      }

      id = R.id.tv_battery_number;
      TextView tvBatteryNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryNumber == null) {
        break missingId;
      }

      id = R.id.tv_battery_type;
      TextView tvBatteryType = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryType == null) {
        break missingId;
      }

      id = R.id.tv_business_title;
      TextView tvBusinessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessTitle == null) {
        break missingId;
      }

      id = R.id.tv_set_meal_list_title;
      TextView tvSetMealListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetMealListTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws after all lookups have
      // succeeded.
      return new ActivitySelectToExchangeBatteryBinding((ConstraintLayout) rootView, btnNext,
          rcvBatteryNumber, rcvBatteryType, rcvBusiness, rcvSetMeal, tvBatteryNumber, tvBatteryType,
          tvBusinessTitle, tvSetMealListTitle);
    }
    // Example: if the first eight lookups succeed and tv_set_meal_list_title is absent, id equals
    // R.id.tv_set_meal_list_title when the block is left, and its resource name ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
