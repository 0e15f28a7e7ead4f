package com.soldaren.blelib.listener;

/**
 * Told of each connection outcome: state 1 connected, 0 disconnected or failed, 2 timed out; addr is the device's
 * address.
 */
public interface BleConnectChangeCallback {
    void onConnectChange(int state, String addr);
}
