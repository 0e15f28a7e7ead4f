/*
 * Carries the detail of one shop as plain fields with matching getters and setters. Unlike a shop
 * list entry, it has a phone, a describe text and a list of pictures, but no id or distance.
 */
package com.velrivik.httplib.entity;

import java.util.List;

/**
 * Details of a shop (/home/store/detail).
 */
public class StoreDetailEntity {
    private String phone;
    private double latitude;
    private double longitude;
    private String stationName;
    private String address;
    /**
     * 1 = in operation
     */
    private int businessStatus;
    private String workTime;
    private String describe;
    /**
     * Picture URLs
     */
    private List<String> urls;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

}
