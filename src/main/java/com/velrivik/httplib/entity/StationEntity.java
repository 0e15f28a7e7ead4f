/*
 * Holds one station entry from the station list as plain fields, with a getter and a setter for
 * each. No logic runs between them, so every value reads back exactly as it was set.
 */
package com.velrivik.httplib.entity;

/**
 * An exchange station near the user (/home/site/list).
 */
public class StationEntity {
    private String id;
    private String stationName;
    private String address;
    /**
     * 1 = in operation
     */
    private int businessStatus;
    /**
     * Primitive fields cannot be null, so a missing distance, voltage count or coordinate reads
     * back as 0 rather than as absent.
     */
    private double distance;
    private String workTime;
    /**
     * The three battery fields and empty are separate ints with no link kept between them here;
     * setting one leaves the others as they were.
     */
    private int batteryVoltage72;
    private int batteryVoltage60;
    private int batteryVoltage48;
    private int empty;
    /**
     * Latitude and longitude stay 0.0 until set, so an unset station sits at the point 0,0. By
     * these fields alone, code that places it on a map cannot tell that from a real position.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public int getBatteryVoltage72() {
        return batteryVoltage72;
    }

    public void setBatteryVoltage72(int batteryVoltage72) {
        this.batteryVoltage72 = batteryVoltage72;
    }

    public int getBatteryVoltage60() {
        return batteryVoltage60;
    }

    public void setBatteryVoltage60(int batteryVoltage60) {
        this.batteryVoltage60 = batteryVoltage60;
    }

    public int getBatteryVoltage48() {
        return batteryVoltage48;
    }

    public void setBatteryVoltage48(int batteryVoltage48) {
        this.batteryVoltage48 = batteryVoltage48;
    }

    public int getEmpty() {
        return empty;
    }

    public void setEmpty(int empty) {
        this.empty = empty;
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

}
