/*
 * Plain holder for one battery the user has. It carries a model name, a battery number and a start
 * time as strings, each behind a getter and setter. Nothing here checks or converts the values.
 */
package com.velrivik.httplib.entity;

/**
 * A battery the user holds (/power/list).
 */
public class BatteryEntity {
    private String modelName;
    private String batteryNo;
    private String beginTime;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBatteryNo() {
        return batteryNo;
    }

    public void setBatteryNo(String batteryNo) {
        this.batteryNo = batteryNo;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

}
