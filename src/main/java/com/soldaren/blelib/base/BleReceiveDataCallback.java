package com.soldaren.blelib.base;

/**
 * Receives each value read or notified from the device, on the main thread.
 */
public interface BleReceiveDataCallback {
    void onBleReceive(BleData data);
}
