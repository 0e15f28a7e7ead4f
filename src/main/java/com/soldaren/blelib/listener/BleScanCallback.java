/*
 * Defines how a scan hands over each found device, tells that scanning finished, or passes an
 * error text.
 */
package com.soldaren.blelib.listener;

import com.soldaren.blelib.entity.BleDevice;

public interface BleScanCallback {
    void onBleScan(BleDevice device);
    void onBleScanFinish();
    void onBleScanError(String error);
}
