package com.velrivik.tsmart.entity;

/** A message of a device over MQTT: who sent it (common) and what it carries (data). */
public class MqttResponse<T> {
    private Common common;
    private T data;

    public Common getCommon() {
        return common;
    }

    public T getData() {
        return data;
    }

    /** The sender: the uid of the device (or of the gateway that reports for its sub-devices). */
    public static class Common {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
