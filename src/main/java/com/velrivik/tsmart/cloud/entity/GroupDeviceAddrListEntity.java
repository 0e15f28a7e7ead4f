package com.velrivik.tsmart.cloud.entity;

import java.util.List;

/**
 * The mesh group addresses (hex) a device belongs to.
 */
public class GroupDeviceAddrListEntity {
    private String deviceId;
    private List<String> address;

    public String getDeviceId() {
        return deviceId;
    }

    public List<String> getAddress() {
        return address;
    }
}
