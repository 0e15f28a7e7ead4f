/*
 * Adapts the base wheel's item callback so listeners receive this subclass as the picker argument.
 */
package com.velrivik.roomba.device.views.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of commoncustomviewlib, with a listener that hands back this type.
 */
public class WheelPicker extends com.velrivik.commoncustomviewlib.wheel.WheelPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Null clears the base listener. Otherwise the base picker argument is dropped and this is
        // passed instead.
        super.setOnItemSelectedListener(listener == null ? null
                : (picker, data, position) -> listener.onItemSelected(this, data, position));
    }
}
