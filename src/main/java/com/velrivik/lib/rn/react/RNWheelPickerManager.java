/*
 * A React Native view manager that the panel's JavaScript reaches as RNWheelPicker, not by its
 * class name.
 */
package com.velrivik.lib.rn.react;

import android.view.View;

import com.facebook.react.uimanager.ViewManager;

/**
 * The panel's wheel picker component.
 */
public class RNWheelPickerManager extends ViewManager<View> {

    @Override
    public String getName() {
        return "RNWheelPicker";
    }
}
