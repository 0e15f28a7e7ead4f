package com.velrivik.tsmart.cloud.entity;

/**
 * A push switch as the cloud answers it: switchSetting 0 on, 1 off.
 */
public class PushSwitchEntity {
    private int switchSetting;

    public int getSwitchSetting() {
        return switchSetting;
    }
}
