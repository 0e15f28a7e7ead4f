/*
 * Holds one log line's tag, message and level as given to the constructor. The setters can change
 * any of them later, and no range is checked for the int level.
 */
package com.velrivik.httplib.entity;

/**
 * One log line kept by TSLogger while recording.
 */
public class TSLogInfo {
    private String tag;
    private String message;
    private int level;

    public TSLogInfo(String tag, String message, int level) {
        this.tag = tag;
        this.message = message;
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
