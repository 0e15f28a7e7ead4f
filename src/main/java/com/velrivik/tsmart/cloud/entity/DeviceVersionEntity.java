package com.velrivik.tsmart.cloud.entity;

/**
 * A version a device reported for one of its modules.
 */
public class DeviceVersionEntity {
    private String hardwareVersion;

    public String getHardwareVersion() {
        return hardwareVersion;
    }
}
