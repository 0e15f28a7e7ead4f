package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): the phone's Bluetooth adapter changed state (BluetoothAdapter.STATE_ON, STATE_OFF).
 */
public class BluetoothEvent extends Event<String> {

    private final int state;

    public BluetoothEvent(String type, int state) {
        super(type);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
