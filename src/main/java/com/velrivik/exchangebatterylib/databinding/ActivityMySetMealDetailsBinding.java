/*
 * Wraps the set-meal details layout so callers get its eight child views as typed final fields
 * instead of looking them up by id. Either inflate overload reads activity_my_set_meal_details and
 * hands the root to bind. bind resolves every child in a fixed order, then either builds the
 * binding or throws, naming the first id it could not find. Only bind calls the private
 * constructor, so every instance holds non-null views found under one root.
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

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.exchangebatterylib.R;

public final class ActivityMySetMealDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemSettingOption itemBatteryModel;

  @NonNull
  public final ItemSettingOption itemBatteryNum;

  @NonNull
  public final ItemSettingOption itemCanUseArea;

  @NonNull
  public final ItemSettingOption itemOvertime;

  @NonNull
  public final ItemSettingOption itemRemainingTimes;

  @NonNull
  public final ItemSettingOption itemSetmealType;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvName;

  /**
   * Stores the views as given and checks nothing itself, so the non-null guarantee rests on bind
   * being the only caller.
   */
  private ActivityMySetMealDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemSettingOption itemBatteryModel, @NonNull ItemSettingOption itemBatteryNum,
      @NonNull ItemSettingOption itemCanUseArea, @NonNull ItemSettingOption itemOvertime,
      @NonNull ItemSettingOption itemRemainingTimes, @NonNull ItemSettingOption itemSetmealType,
      @NonNull View line, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.itemBatteryModel = itemBatteryModel;
    this.itemBatteryNum = itemBatteryNum;
    this.itemCanUseArea = itemCanUseArea;
    this.itemOvertime = itemOvertime;
    this.itemRemainingTimes = itemRemainingTimes;
    this.itemSetmealType = itemSetmealType;
    this.line = line;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySetMealDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is inflated without parent-specific layout params
    // and left detached, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySetMealDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that parent's type, while false
    // keeps the inflater from attaching; attaching, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.activity_my_set_meal_details, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and a null parent here throws
      // NullPointerException, so callers asking to attach must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySetMealDetailsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // Any failed lookup breaks straight past this block, skipping the remaining lookups and the
    // constructor, with id still holding the id that failed.
    missingId: {
      id = R.id.item_battery_model;
      // findChildViewById looks among the views below rootView and returns null when none carries
      // this id.
      ItemSettingOption itemBatteryModel = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryModel == null) {
        break missingId;
      }

      id = R.id.item_battery_num;
      ItemSettingOption itemBatteryNum = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryNum == null) {
        break missingId;
      }

      id = R.id.item_can_use_area;
      ItemSettingOption itemCanUseArea = ViewBindings.findChildViewById(rootView, id);
      if (itemCanUseArea == null) {
        break missingId;
      }

      id = R.id.item_overtime;
      ItemSettingOption itemOvertime = ViewBindings.findChildViewById(rootView, id);
      if (itemOvertime == null) {
        break missingId;
      }

      id = R.id.item_remaining_times;
      ItemSettingOption itemRemainingTimes = ViewBindings.findChildViewById(rootView, id);
      if (itemRemainingTimes == null) {
        break missingId;
      }

      id = R.id.item_setmeal_type;
      ItemSettingOption itemSetmealType = ViewBindings.findChildViewById(rootView, id);
      if (itemSetmealType == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type that still
      // holds all eight ids would throw ClassCastException here.
      return new ActivityMySetMealDetailsBinding((ConstraintLayout) rootView, itemBatteryModel,
          itemBatteryNum, itemCanUseArea, itemOvertime, itemRemainingTimes, itemSetmealType, line,
          tvName);
    }
    // Example: if item_battery_num is absent, the first lookup passes, the second breaks out, and
    // id is R.id.item_battery_num, so getResourceName yields its full package:id/item_battery_num
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
