package com.velrivik.tsmart.cloud.entity;

/**
 * One firmware of a device as the version check reports it: the upgrade task ready for it, if any,
 * and the upgrade status (0 or -2 while upgrading).
 */
public class FirmwareUpdateVersion {
    private FirmwareUpdateTask firmwareUpdateTask;
    private Integer updateStatus;

    public FirmwareUpdateTask getFirmwareUpdateTask() {
        return firmwareUpdateTask;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }
}
