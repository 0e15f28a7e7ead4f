/*
 * Holds typed references to the views of the item_exchange_battery_record layout, whose root is a
 * FrameLayout. An instance comes either from inflate, which inflates the layout and hands its root
 * to bind, or from bind called directly on a view that is already inflated. bind looks up each
 * required child by resource id and stops with a NullPointerException naming the first id it
 * cannot find. It passes the found views to the private constructor, so every public field of an
 * instance is non-null. Beyond these references the instance keeps no state.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

/**
 * Battery record item (exchange cabinet).
 */
public final class ItemExchangeBatteryRecordBinding implements ViewBinding {
    /**
     * Root of the inflated layout, private and reachable only through getRoot. bind casts the view
     * it receives to FrameLayout, so a layout with another root type fails there.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * A ConstraintLayout Group: setting its visibility applies to all the views it references, so
     * callers can show or hide that whole set through this one field.
     */
    @NonNull
    public final Group groupReturnedMessage;

    // Option rows
    @NonNull
    public final ItemSettingOption itemBatterySn;
    @NonNull
    public final ItemSettingOption itemSetMealName;

    // Icons
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivBorrow;
    @NonNull
    public final ImageView ivReturn;

    // Message background
    @NonNull
    public final View messageBg;

    // Borrow / return texts
    @NonNull
    public final TextView tvBorrowCabinetCode;
    @NonNull
    public final TextView tvBorrowDate;
    @NonNull
    public final TextView tvBorrowTime;
    @NonNull
    public final TextView tvOrderId;
    @NonNull
    public final TextView tvReturnCabinetCode;
    @NonNull
    public final TextView tvReturnDate;
    @NonNull
    public final TextView tvReturnTime;

    @NonNull
    public final TextView tvUsing;

    @NonNull
    public final View view;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument;
     * the constructor only stores them.
     */
    private ItemExchangeBatteryRecordBinding(@NonNull FrameLayout rootView,
                                             @NonNull Group groupReturnedMessage,
                                             @NonNull ItemSettingOption itemBatterySn,
                                             @NonNull ItemSettingOption itemSetMealName,
                                             @NonNull ImageView ivArrow,
                                             @NonNull ImageView ivBorrow,
                                             @NonNull ImageView ivReturn,
                                             @NonNull View messageBg,
                                             @NonNull TextView tvBorrowCabinetCode,
                                             @NonNull TextView tvBorrowDate,
                                             @NonNull TextView tvBorrowTime,
                                             @NonNull TextView tvOrderId,
                                             @NonNull TextView tvReturnCabinetCode,
                                             @NonNull TextView tvReturnDate,
                                             @NonNull TextView tvReturnTime,
                                             @NonNull TextView tvUsing,
                                             @NonNull View view) {
        this.rootView = rootView;
        this.groupReturnedMessage = groupReturnedMessage;
        this.itemBatterySn = itemBatterySn;
        this.itemSetMealName = itemSetMealName;
        this.ivArrow = ivArrow;
        this.ivBorrow = ivBorrow;
        this.ivReturn = ivReturn;
        this.messageBg = messageBg;
        this.tvBorrowCabinetCode = tvBorrowCabinetCode;
        this.tvBorrowDate = tvBorrowDate;
        this.tvBorrowTime = tvBorrowTime;
        this.tvOrderId = tvOrderId;
        this.tvReturnCabinetCode = tvReturnCabinetCode;
        this.tvReturnDate = tvReturnDate;
        this.tvReturnTime = tvReturnTime;
        this.tvUsing = tvUsing;
        this.view = view;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container; use the
     * three-argument form when the item goes into a parent.
     */
    @NonNull
    public static ItemExchangeBatteryRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent,
     * parent.addView throws a NullPointerException.
     */
    @NonNull
    public static ItemExchangeBatteryRecordBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // The inflater gets the parent but false for attaching. The parent supplies layout params
        // built from the XML, and the returned view is the item root rather than the parent, which
        // is what bind needs.
        View root = inflater.inflate(R.layout.item_exchange_battery_record, parent, false);
        // Attaching happens here instead, so the caller's choice still takes effect while bind
        // receives the item root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view inflated from this layout and does no inflation itself. Checks run in
     * field order, so a layout lacking both iv_arrow and tv_using reports iv_arrow.
     */
    @NonNull
    public static ItemExchangeBatteryRecordBinding bind(@NonNull View rootView) {
        // One variable serves every lookup, so the id passed to the error message is the one whose
        // lookup just failed.
        int id;

        // The first three checks build the exception inline with the same text that missing
        // produces, so every missing view fails the same way.
        id = R.id.group_returned_message;
        Group groupReturnedMessage = ViewBindings.findChildViewById(rootView, id);
        if (groupReturnedMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.item_battery_sn;
        ItemSettingOption itemBatterySn = ViewBindings.findChildViewById(rootView, id);
        if (itemBatterySn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.item_set_meal_name;
        ItemSettingOption itemSetMealName = ViewBindings.findChildViewById(rootView, id);
        if (itemSetMealName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.iv_arrow;
        ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
        if (ivArrow == null) {
            throw missing(rootView, id);
        }

        id = R.id.iv_borrow;
        ImageView ivBorrow = ViewBindings.findChildViewById(rootView, id);
        if (ivBorrow == null) {
            throw missing(rootView, id);
        }

        id = R.id.iv_return;
        ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
        if (ivReturn == null) {
            throw missing(rootView, id);
        }

        id = R.id.message_bg;
        View messageBg = ViewBindings.findChildViewById(rootView, id);
        if (messageBg == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_borrow_cabinet_code;
        TextView tvBorrowCabinetCode = ViewBindings.findChildViewById(rootView, id);
        if (tvBorrowCabinetCode == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_borrow_date;
        TextView tvBorrowDate = ViewBindings.findChildViewById(rootView, id);
        if (tvBorrowDate == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_borrow_time;
        TextView tvBorrowTime = ViewBindings.findChildViewById(rootView, id);
        if (tvBorrowTime == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_order_id;
        TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
        if (tvOrderId == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_return_cabinet_code;
        TextView tvReturnCabinetCode = ViewBindings.findChildViewById(rootView, id);
        if (tvReturnCabinetCode == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_return_date;
        TextView tvReturnDate = ViewBindings.findChildViewById(rootView, id);
        if (tvReturnDate == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_return_time;
        TextView tvReturnTime = ViewBindings.findChildViewById(rootView, id);
        if (tvReturnTime == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_using;
        TextView tvUsing = ViewBindings.findChildViewById(rootView, id);
        if (tvUsing == null) {
            throw missing(rootView, id);
        }

        id = R.id.view;
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw missing(rootView, id);
        }

        // The cast runs only after every lookup has passed, so a root that is not a FrameLayout
        // gives a ClassCastException rather than the missing-view message.
        return new ItemExchangeBatteryRecordBinding(
                (FrameLayout) rootView,
                groupReturnedMessage,
                itemBatterySn,
                itemSetMealName,
                ivArrow,
                ivBorrow,
                ivReturn,
                messageBg,
                tvBorrowCabinetCode,
                tvBorrowDate,
                tvBorrowTime,
                tvOrderId,
                tvReturnCabinetCode,
                tvReturnDate,
                tvReturnTime,
                tvUsing,
                view
        );
    }

    /**
     * Returns rather than throws, so callers write throw missing(...) and the compiler sees that
     * the branch ends. getResourceName turns the int id into its package:type/name form for the
     * message.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
