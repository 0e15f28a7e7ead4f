package com.velrivik.tsmart.cloud.entity;

/**
 * One action of a scene as it is sent when the scene is saved: the id it had on screen, the device
 * and its command (data points as JSON), or a delay in seconds when there is no device.
 */
public class SceneActionRec {
    private String id;
    private String deviceId;
    private String command;
    private int delay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
