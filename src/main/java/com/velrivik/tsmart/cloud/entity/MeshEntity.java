package com.velrivik.tsmart.cloud.entity;

/**
 * The mesh network of a family: its id, its network and application keys (hex) and the unicast
 * address (hex) the phone takes in it.
 */
public class MeshEntity {
    private String meshId;
    private String netKey;
    private String appKey;
    private String unicastAddr;

    public String getMeshId() {
        return meshId;
    }

    public String getNetKey() {
        return netKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUnicastAddr() {
        return unicastAddr;
    }
}
