package com.velrivik.tsmart.entity;

/** A device's report that it is online (online 1) or offline (0). */
public class DeviceOnlineStatus {
    private String deviceId;
    private int online;

    public String getDeviceId() {
        return deviceId;
    }

    public int getOnline() {
        return online;
    }

    public boolean isOnline() {
        return online == 1;
    }
}
