package com.velrivik.tsmart.cloud.entity;

/**
 * An upgrade the cloud has ready for a device: its id (passed back to start it) and its notes.
 */
public class FirmwareUpdateTask {
    private String id;
    private String remark;

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }
}
