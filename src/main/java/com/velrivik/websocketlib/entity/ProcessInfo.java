/*
 * Plain data holder for one processing message, carrying a business type, a result flag, a user
 * id, a processing result and a door lock state, with toString listing all five fields.
 */
package com.velrivik.websocketlib.entity;

public class ProcessInfo {
    private int bizType;
    /**
     * Defaults to 1 and doorLock defaults to -1, while the other numbers start at 0, so an object
     * that was never filled reports a warning.
     */
    private int result = 1; // 1警告 0解除警告
    private long userId;
    private int processResult; // 门锁解除警告
    private int doorLock = -1; // 门锁是否关闭 是否紧急解除警告 用来更新大门状态

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getProcessResult() {
        return processResult;
    }

    public void setProcessResult(int processResult) {
        this.processResult = processResult;
    }

    public int getDoorLock() {
        return doorLock;
    }

    public void setDoorLock(int doorLock) {
        this.doorLock = doorLock;
    }

    @Override
    public String toString() {
        return "ProcessInfo{" +
                "bizType=" + bizType +
                ", result=" + result +
                ", userId=" + userId +
                ", processResult=" + processResult +
                ", doorLock=" + doorLock +
                '}';
    }
}
