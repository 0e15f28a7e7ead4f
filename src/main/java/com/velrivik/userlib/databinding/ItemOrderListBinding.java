/*
 * Holds typed views for the item_order_list layout under a FrameLayout root: two ItemSettingOption
 * rows, a View with id line and three TextViews. The inflate overloads only create the root and
 * pass it on. bind resolves the six children in field order, throws a NullPointerException naming
 * the first id it cannot find, and builds the instance from the results. tv_actual_pay and
 * tv_actual_pay_value are separate ids, and each is a required child.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

public final class ItemOrderListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ItemSettingOption itemPlayTime;

    @NonNull
    public final ItemSettingOption itemType;

    @NonNull
    public final View line;

    @NonNull
    public final TextView tvActualPay;

    @NonNull
    public final TextView tvActualPayValue;

    @NonNull
    public final TextView tvName;

    /**
     * Private and assignment-only; bind, its only caller, has already null-checked every argument.
     */
    private ItemOrderListBinding(@NonNull FrameLayout rootView,
                                 @NonNull ItemSettingOption itemPlayTime,
                                 @NonNull ItemSettingOption itemType,
                                 @NonNull View line,
                                 @NonNull TextView tvActualPay,
                                 @NonNull TextView tvActualPayValue,
                                 @NonNull TextView tvName) {
        this.rootView = rootView;
        this.itemPlayTime = itemPlayTime;
        this.itemType = itemType;
        this.line = line;
        this.tvActualPay = tvActualPay;
        this.tvActualPayValue = tvActualPayValue;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets false for attaching, so the result is this item's root. When
     * attachToParent is true, the root is added to parent right after, so a null parent is then an
     * error.
     */
    @NonNull
    public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_order_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For a layout missing both item_type and tv_name, the check order means the message names
     * item_type.
     */
    @NonNull
    public static ItemOrderListBinding bind(@NonNull View rootView) {
        // Reused across all six lookups; each failure passes the current value to missing, so the
        // message matches the failing id.
        int id;

        id = R.id.item_play_time;
        ItemSettingOption itemPlayTime = ViewBindings.findChildViewById(rootView, id);
        if (itemPlayTime == null) {
            throw missing(rootView, id);
        }

        id = R.id.item_type;
        ItemSettingOption itemType = ViewBindings.findChildViewById(rootView, id);
        if (itemType == null) {
            throw missing(rootView, id);
        }

        id = R.id.line;
        View line = ViewBindings.findChildViewById(rootView, id);
        if (line == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_actual_pay;
        TextView tvActualPay = ViewBindings.findChildViewById(rootView, id);
        if (tvActualPay == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_actual_pay_value;
        TextView tvActualPayValue = ViewBindings.findChildViewById(rootView, id);
        if (tvActualPayValue == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_name;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            throw missing(rootView, id);
        }

        // The cast to FrameLayout comes after all six checks, so a wrongly typed root is reported
        // by a ClassCastException, not by the missing-view message.
        return new ItemOrderListBinding(
                (FrameLayout) rootView,
                itemPlayTime,
                itemType,
                line,
                tvActualPay,
                tvActualPayValue,
                tvName
        );
    }

    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
