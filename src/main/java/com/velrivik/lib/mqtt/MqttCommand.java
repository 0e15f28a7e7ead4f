package com.velrivik.lib.mqtt;

/** The outcome of one command sent over MQTT: result 0 means it was sent. */
public class MqttCommand {
    private final int result;

    public MqttCommand(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
