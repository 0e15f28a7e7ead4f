/*
 * Carries one shop entry from the shop list as plain fields with a getter and a setter each. It
 * shares a station's name, address, status, hours and coordinates, but has a describe text where a
 * station has battery counts.
 */
package com.velrivik.httplib.entity;

/**
 * A shop near the user (/home/store/list).
 */
public class StoreEntity {
    private String id;
    private String stationName;
    private String address;
    /**
     * 1 = in operation
     */
    private int businessStatus;
    private double distance;
    private String workTime;
    private String describe;
    /**
     * Latitude, longitude and distance are primitives, so an entry without them reads as 0.0 and
     * sits at the point 0,0 rather than being null.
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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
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
