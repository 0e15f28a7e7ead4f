/*
 * Typed view holder for the car-details layout: a LinearLayout root with an unbind button and
 * eleven ItemSettingOption rows covering the car name and model, center-control code and SN,
 * iccid, imsi, battery voltage level and several version fields. inflate creates the view tree and
 * delegates to bind. bind checks the twelve required children in a fixed order and throws a
 * NullPointerException naming the first absent id. Callers use the public final fields only after
 * bind has confirmed that every one exists.
 */
package com.velrivik.electriccarlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.electriccarlib.R;

public final class ActivityCarDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnUnbind;

    /**
     * Each row field is final and set once in the constructor; it is never null because bind
     * returns only after every lookup succeeded.
     */
    @NonNull
    public final ItemSettingOption itemBatteryVoltageLevel;

    @NonNull
    public final ItemSettingOption itemBtVersion;

    @NonNull
    public final ItemSettingOption itemCarModel;

    @NonNull
    public final ItemSettingOption itemCarName;

    @NonNull
    public final ItemSettingOption itemCenterControlCode;

    @NonNull
    public final ItemSettingOption itemCenterControlSn;

    @NonNull
    public final ItemSettingOption itemHardwareVersion;

    @NonNull
    public final ItemSettingOption itemIccid;

    @NonNull
    public final ItemSettingOption itemImsi;

    @NonNull
    public final ItemSettingOption itemMainControlVersion;

    @NonNull
    public final ItemSettingOption itemSoftwareVersion;

    /**
     * Private, so instances come only from bind, which passes the arguments in the order the
     * fields are declared; swapping two ItemSettingOption arguments would still compile but attach
     * the wrong rows to the fields.
     */
    private ActivityCarDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnUnbind,
            @NonNull ItemSettingOption itemBatteryVoltageLevel,
            @NonNull ItemSettingOption itemBtVersion, @NonNull ItemSettingOption itemCarModel,
            @NonNull ItemSettingOption itemCarName,
            @NonNull ItemSettingOption itemCenterControlCode,
            @NonNull ItemSettingOption itemCenterControlSn,
            @NonNull ItemSettingOption itemHardwareVersion, @NonNull ItemSettingOption itemIccid,
            @NonNull ItemSettingOption itemImsi,
            @NonNull ItemSettingOption itemMainControlVersion,
            @NonNull ItemSettingOption itemSoftwareVersion) {
        this.rootView = rootView;
        this.btnUnbind = btnUnbind;
        this.itemBatteryVoltageLevel = itemBatteryVoltageLevel;
        this.itemBtVersion = itemBtVersion;
        this.itemCarModel = itemCarModel;
        this.itemCarName = itemCarName;
        this.itemCenterControlCode = itemCenterControlCode;
        this.itemCenterControlSn = itemCenterControlSn;
        this.itemHardwareVersion = itemHardwareVersion;
        this.itemIccid = itemIccid;
        this.itemImsi = itemImsi;
        this.itemMainControlVersion = itemMainControlVersion;
        this.itemSoftwareVersion = itemSoftwareVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view that was passed to bind, typed as LinearLayout.
        return rootView;
    }

    @NonNull
    public static ActivityCarDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCarDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so the addView below does the
        // attaching; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_car_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCarDetailsBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        // Each lookup finds a view with the id among rootView's children and their descendants;
        // the checks stop at the first miss, so the rows after it are not looked up.
        missingId: {
            id = R.id.btn_unbind;
            TextView btnUnbind = ViewBindings.findChildViewById(rootView, id);
            if (btnUnbind == null) {
                break missingId;
            }

            id = R.id.item_battery_voltage_level;
            ItemSettingOption itemBatteryVoltageLevel = ViewBindings.findChildViewById(rootView, id);
            if (itemBatteryVoltageLevel == null) {
                break missingId;
            }

            id = R.id.item_bt_version;
            ItemSettingOption itemBtVersion = ViewBindings.findChildViewById(rootView, id);
            if (itemBtVersion == null) {
                break missingId;
            }

            id = R.id.item_car_model;
            ItemSettingOption itemCarModel = ViewBindings.findChildViewById(rootView, id);
            if (itemCarModel == null) {
                break missingId;
            }

            id = R.id.item_car_name;
            ItemSettingOption itemCarName = ViewBindings.findChildViewById(rootView, id);
            if (itemCarName == null) {
                break missingId;
            }

            id = R.id.item_center_control_code;
            ItemSettingOption itemCenterControlCode = ViewBindings.findChildViewById(rootView, id);
            if (itemCenterControlCode == null) {
                break missingId;
            }

            id = R.id.item_center_control_sn;
            ItemSettingOption itemCenterControlSn = ViewBindings.findChildViewById(rootView, id);
            if (itemCenterControlSn == null) {
                break missingId;
            }

            id = R.id.item_hardware_version;
            ItemSettingOption itemHardwareVersion = ViewBindings.findChildViewById(rootView, id);
            if (itemHardwareVersion == null) {
                break missingId;
            }

            // Example of the ordering: if both item_iccid and item_imsi are absent, the exception
            // names item_iccid only, because it is checked first.
            id = R.id.item_iccid;
            ItemSettingOption itemIccid = ViewBindings.findChildViewById(rootView, id);
            if (itemIccid == null) {
                break missingId;
            }

            id = R.id.item_imsi;
            ItemSettingOption itemImsi = ViewBindings.findChildViewById(rootView, id);
            if (itemImsi == null) {
                break missingId;
            }

            id = R.id.item_main_control_version;
            ItemSettingOption itemMainControlVersion = ViewBindings.findChildViewById(rootView, id);
            if (itemMainControlVersion == null) {
                break missingId;
            }

            id = R.id.item_software_version;
            ItemSettingOption itemSoftwareVersion = ViewBindings.findChildViewById(rootView, id);
            if (itemSoftwareVersion == null) {
                break missingId;
            }

            // rootView must be the LinearLayout at the root of this layout, or the cast throws
            // ClassCastException after all twelve lookups succeeded.
            return new ActivityCarDetailsBinding((LinearLayout) rootView, btnUnbind,
                    itemBatteryVoltageLevel, itemBtVersion, itemCarModel, itemCarName,
                    itemCenterControlCode, itemCenterControlSn, itemHardwareVersion, itemIccid,
                    itemImsi, itemMainControlVersion, itemSoftwareVersion);
        }
        // The message ends with the full resource name of the failed lookup, for example one
        // ending in id/btn_unbind when the unbind button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
