package com.velrivik.lib.mqtt;

/** Told once a command sent over MQTT is done. */
public interface MqttSendCallback {
    void onSendComplete(MqttCommand command);
}
