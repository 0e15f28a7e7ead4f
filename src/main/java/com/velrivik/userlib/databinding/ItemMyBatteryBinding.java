/*
 * Maps the item_my_battery layout to fields under a FrameLayout root: two ItemSettingOption rows,
 * an ImageView, a plain View with id line and a TextView. The inflate overloads create the view
 * tree and pass its root to bind. bind finds the five children in the order item_sn, item_time,
 * iv_image, line, tv_model, stopping with a NullPointerException at the first one absent. Only
 * when all five are found does it cast the root and call the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

public final class ItemMyBatteryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    // Option rows
    @NonNull
    public final ItemSettingOption itemSn;

    @NonNull
    public final ItemSettingOption itemTime;

    // Battery image
    @NonNull
    public final ImageView ivImage;

    /**
     * Typed only as View, so without a cast only View methods such as visibility are available on
     * it.
     */
    @NonNull
    public final View line;

    // Battery model text
    @NonNull
    public final TextView tvModel;

    private ItemMyBatteryBinding(@NonNull FrameLayout rootView,
                                 @NonNull ItemSettingOption itemSn,
                                 @NonNull ItemSettingOption itemTime,
                                 @NonNull ImageView ivImage,
                                 @NonNull View line,
                                 @NonNull TextView tvModel) {
        this.rootView = rootView;
        this.itemSn = itemSn;
        this.itemTime = itemTime;
        this.ivImage = ivImage;
        this.line = line;
        this.tvModel = tvModel;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyBatteryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; when attachToParent is true the root is added to parent
     * afterwards, so parent must then be non-null. The binding still wraps the item root.
     */
    @NonNull
    public static ItemMyBatteryBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_my_battery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyBatteryBinding bind(@NonNull View rootView) {
        // Shared across lookups, so each missing(rootView, id) call reports the id that was just
        // searched for.
        int id;

        id = R.id.item_sn;
        ItemSettingOption itemSn = ViewBindings.findChildViewById(rootView, id);
        if (itemSn == null) {
            throw missing(rootView, id);
        }

        id = R.id.item_time;
        ItemSettingOption itemTime = ViewBindings.findChildViewById(rootView, id);
        if (itemTime == null) {
            throw missing(rootView, id);
        }

        id = R.id.iv_image;
        ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
        if (ivImage == null) {
            throw missing(rootView, id);
        }

        id = R.id.line;
        View line = ViewBindings.findChildViewById(rootView, id);
        if (line == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_model;
        TextView tvModel = ViewBindings.findChildViewById(rootView, id);
        if (tvModel == null) {
            throw missing(rootView, id);
        }

        // The FrameLayout cast waits until here, after every lookup has passed.
        return new ItemMyBatteryBinding(
                (FrameLayout) rootView,
                itemSn,
                itemTime,
                ivImage,
                line,
                tvModel
        );
    }

    /**
     * getResourceName converts the id into a readable package:type/name string for the message.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
