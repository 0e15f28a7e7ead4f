package com.velrivik.lib.mqtt;

/** Told when the MQTT channel connects (status 0) or loses or fails its connection (the client's reason code). */
public interface MqttConnectCallback {
    void onConnectChange(int status, String message);
}
