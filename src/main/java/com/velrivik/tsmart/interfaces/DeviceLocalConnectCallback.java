package com.velrivik.tsmart.interfaces;

import com.velrivik.tsmart.tcp.entity.TBLocalDevice;

/**
 * Told, on the main thread, how a connection to a device on its own access point went.
 */
public interface DeviceLocalConnectCallback {
    void onStatusChanged(TBLocalDevice data);
}
