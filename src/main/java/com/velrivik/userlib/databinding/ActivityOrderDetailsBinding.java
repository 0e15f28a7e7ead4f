/*
 * Gives typed access to the thirteen required children of the activity_order_details layout: six
 * ItemSettingOption rows, two plain Views named line and line2, and five TextViews, under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind resolves every ID in
 * a fixed order, stops at the first absent one and throws a NullPointerException carrying its
 * resource name. On success the private constructor stores each reference in a final public field,
 * and the binding keeps no other state.
 */
package com.velrivik.userlib.databinding;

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
import com.velrivik.userlib.R;

public final class ActivityOrderDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The six ItemSettingOption fields keep the custom class as their type, so callers can use its
     * own API on each row without casting.
     */
    @NonNull
    public final ItemSettingOption itemBatteryModel;

    @NonNull
    public final ItemSettingOption itemBatteryNum;

    @NonNull
    public final ItemSettingOption itemCanUseArea;

    @NonNull
    public final ItemSettingOption itemCreateTime;

    @NonNull
    public final ItemSettingOption itemPlayTime;

    @NonNull
    public final ItemSettingOption itemSetmealType;

    /**
     * line and line2 are typed as plain View, so any view class under those IDs is accepted. Their
     * lookups can fail only because the view is absent.
     */
    @NonNull
    public final View line;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView tvActualPay;

    @NonNull
    public final TextView tvActualPayValue;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvOrderNum;

    @NonNull
    public final TextView tvPrice;

    /**
     * Parameter order mirrors the return call in bind. The six ItemSettingOptions and the five
     * TextViews are same-typed runs, so swapping two within a run compiles but binds a field to
     * the wrong view.
     */
    private ActivityOrderDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ItemSettingOption itemBatteryModel,
            @NonNull ItemSettingOption itemBatteryNum, @NonNull ItemSettingOption itemCanUseArea,
            @NonNull ItemSettingOption itemCreateTime, @NonNull ItemSettingOption itemPlayTime,
            @NonNull ItemSettingOption itemSetmealType, @NonNull View line, @NonNull View line2,
            @NonNull TextView tvActualPay, @NonNull TextView tvActualPayValue,
            @NonNull TextView tvName, @NonNull TextView tvOrderNum, @NonNull TextView tvPrice) {
        this.rootView = rootView;
        this.itemBatteryModel = itemBatteryModel;
        this.itemBatteryNum = itemBatteryNum;
        this.itemCanUseArea = itemCanUseArea;
        this.itemCreateTime = itemCreateTime;
        this.itemPlayTime = itemPlayTime;
        this.itemSetmealType = itemSetmealType;
        this.line = line;
        this.line2 = line2;
        this.tvActualPay = tvActualPay;
        this.tvActualPayValue = tvActualPayValue;
        this.tvName = tvName;
        this.tvOrderNum = tvOrderNum;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Using parent with false keeps its layout params for the root while attachment is left to
        // the addView below. That call requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_order_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block on the first missing view so its ID can be reported.
        int id;
        // Example: if item_play_time is absent, id holds R.id.item_play_time at the break. The
        // eight lookups from item_setmeal_type to tv_price never run, and the message names
        // item_play_time.
        missingId: {
            id = R.id.item_battery_model;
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

            id = R.id.item_create_time;
            ItemSettingOption itemCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (itemCreateTime == null) {
                break missingId;
            }

            id = R.id.item_play_time;
            ItemSettingOption itemPlayTime = ViewBindings.findChildViewById(rootView, id);
            if (itemPlayTime == null) {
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

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.tv_actual_pay;
            TextView tvActualPay = ViewBindings.findChildViewById(rootView, id);
            if (tvActualPay == null) {
                break missingId;
            }

            id = R.id.tv_actual_pay_value;
            TextView tvActualPayValue = ViewBindings.findChildViewById(rootView, id);
            if (tvActualPayValue == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_order_num;
            TextView tvOrderNum = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNum == null) {
                break missingId;
            }

            id = R.id.tv_price;
            // This is the last of the thirteen lookups; only after it succeeds is the binding
            // constructed.
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            // The root is cast, not looked up, so bind must receive the layout's ConstraintLayout
            // root or another view of that class.
            return new ActivityOrderDetailsBinding((ConstraintLayout) rootView, itemBatteryModel,
                    itemBatteryNum, itemCanUseArea, itemCreateTime, itemPlayTime, itemSetmealType,
                    line, line2, tvActualPay, tvActualPayValue, tvName, tvOrderNum, tvPrice);
        }
        // id names the failed lookup, and getResourceName yields its package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
