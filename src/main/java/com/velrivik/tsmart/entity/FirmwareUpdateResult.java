package com.velrivik.tsmart.entity;

/**
 * A device's report on a firmware update, by its MAC: status 0 or -2 updating, 100 done, -1 failed.
 */
public class FirmwareUpdateResult {
    private String mac;
    private int status;

    public String getMac() {
        return mac;
    }

    public int getStatus() {
        return status;
    }
}
