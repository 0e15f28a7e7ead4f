package com.velrivik.tsmart.interfaces;

import com.velrivik.tsmart.entity.DeviceOnlineStatus;

import java.util.List;

/** Told on the main thread when devices report that they went online or offline. */
public interface DeviceOnlineStatusCallback {
    void onlineStatusChange(List<DeviceOnlineStatus> list);
}
