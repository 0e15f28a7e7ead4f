package com.velrivik.tsmart.cloud.entity;

/**
 * A push switch as the cloud answers it: its type (1: device messages) and switchSetting 0 on, 1 off.
 */
public class PushSwitchEntity {
    private int type;
    private int switchSetting;

    public int getType() {
        return type;
    }

    public int getSwitchSetting() {
        return switchSetting;
    }
}
