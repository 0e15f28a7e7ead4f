package com.velrivik.tsmart.cloud.entity;

import java.util.List;

/**
 * The mesh scene ids (hex) the cloud holds for one device.
 */
public class DeviceSceneLinkageIdListEntity {
    private String deviceId;
    private List<String> sceneId;

    public String getDeviceId() {
        return deviceId;
    }

    public List<String> getSceneId() {
        return sceneId;
    }
}
