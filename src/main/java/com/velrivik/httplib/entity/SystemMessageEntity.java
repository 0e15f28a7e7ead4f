/*
 * Carries one system message as plain fields with getters and setters. Nothing in this class
 * derives date and time from createTime, so whoever splits createTime must set them.
 */
package com.velrivik.httplib.entity;

/**
 * A system message (/message/list). date and time are filled in locally from createTime.
 */
public class SystemMessageEntity {
    /**
     * A boxed Long, so an unset id is null rather than 0.
     */
    private Long id;
    private String messageTitle;
    private String messageBody;
    private String createTime;
    /**
     * 1 = read
     */
    private int readFlag;
    private String date;
    /**
     * Null until set, like date; neither getter computes anything.
     */
    private String time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
