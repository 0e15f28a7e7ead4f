/*
 * Turns Bluetooth state broadcasts into an on/off callback for the single listener set by
 * setOnBlueToothStateListener.
 */
package com.velrivik.base;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for BluetoothAdapter.ACTION_STATE_CHANGED: tells the listener when Bluetooth has
 * been turned on (true) or off (false); the turning states are not reported.
 */
public class BlueToothStateReceiver extends BroadcastReceiver {

    private OnBlueToothStateListener onBlueToothStateListener;

    public void setOnBlueToothStateListener(OnBlueToothStateListener listener) {
        onBlueToothStateListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and so is a broadcast that arrives before a listener is
        // set; that broadcast is lost.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) || onBlueToothStateListener == null) {
            return;
        }
        // A broadcast without the state extra yields ERROR, which matches neither branch, so
        // nothing is reported.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            onBlueToothStateListener.onState(true);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            onBlueToothStateListener.onState(false);
        }
    }

    public interface OnBlueToothStateListener {
        void onState(boolean isOpen);
    }
}
