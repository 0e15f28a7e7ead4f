package com.velrivik.lib.ble.callbacks;

/**
 * Told of each connection outcome: status 1 connected, 0 disconnected or failed, 2 timed out.
 */
public interface BleConnectChangeCallback {
    void onConnectChange(int status);
}
