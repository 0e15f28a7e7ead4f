package com.velrivik.tsmart.cloud.entity;

/**
 * A system, family or device message. time is "yyyy-MM-dd HH:mm:ss"; jumpMode 1 or 2 opens jumpUrl;
 * device is the device a device message is about (null for the others or a removed device).
 */
public class MessageEntity {
    private String id;
    private String title;
    private String time;
    private String content;
    private String text;
    private boolean isRead;
    private int jumpMode;
    private String jumpUrl;
    private int type;
    private TBDevice device;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }

    public boolean isRead() {
        return isRead;
    }

    public int getJumpMode() {
        return jumpMode;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getType() {
        return type;
    }

    public TBDevice getDevice() {
        return device;
    }
}
