/*
 * Holds typed references to the views of the add-car layout: a LinearLayout root with a save
 * button and two InputLayoutView fields for the device code and name. Both inflate overloads lead
 * into bind. bind looks each required child up by id in a fixed order and either returns a fully
 * populated instance or throws on the first missing view, so every public field is non-null once
 * an instance exists.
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

import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;
import com.velrivik.electriccarlib.R;

public final class ActivityAddCarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final InputLayoutView inputDeviceCode;

    @NonNull
    public final InputLayoutView inputDeviceName;

    private ActivityAddCarBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSave,
            @NonNull InputLayoutView inputDeviceCode, @NonNull InputLayoutView inputDeviceName) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.inputDeviceCode = inputDeviceCode;
        this.inputDeviceName = inputDeviceName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddCarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false so it takes layout params from parent without
     * being added, then added explicitly; parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static ActivityAddCarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_add_car, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddCarBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.btn_save;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.input_device_code;
            InputLayoutView inputDeviceCode = ViewBindings.findChildViewById(rootView, id);
            if (inputDeviceCode == null) {
                break missingId;
            }

            id = R.id.input_device_name;
            InputLayoutView inputDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (inputDeviceName == null) {
                break missingId;
            }

            // The cast requires rootView to be the LinearLayout at the root of this layout; any
            // other view type throws ClassCastException here.
            return new ActivityAddCarBinding((LinearLayout) rootView, btnSave, inputDeviceCode,
                    inputDeviceName);
        }
        // getResourceName turns the numeric id into its full resource name, such as one ending in
        // id/btn_save, so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
