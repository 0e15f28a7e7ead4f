/*
 * Holds the details of one exchange station: contact phone, coordinates, name, picture list,
 * address, operating status, working hours, and several slot and battery counts. Each field has a
 * plain getter and setter, and nothing is computed or checked here. Primitive fields default to 0
 * or 0.0 when the response omits them.
 */
package com.velrivik.httplib.entity;

import java.util.List;

/**
 * Details of an exchange station (/home/site/detail).
 */
public class StationDetailEntity {
    private String phone;
    /**
     * The coordinates are primitive doubles, so a missing value reads as 0.0 rather than null and
     * cannot be told apart from a real zero.
     */
    private double latitude;
    private double longitude;
    private String stationName;
    /**
     * Picture URLs
     */
    private List<String> image;
    private String address;
    /**
     * 1 = in operation
     */
    private int businessStatus;
    /**
     * Working hours are free text and are not parsed.
     */
    private String workTime;
    /**
     * cabinet and empty are separate counts, and nothing here derives one from the other.
     */
    private int cabinet;
    private int empty;
    /**
     * There is one count field for each voltage named in the field names. A voltage outside these
     * three has no field, so adding one means a new field plus its accessors.
     */
    private int batteryVoltage72;
    private int batteryVoltage60;
    private int batteryVoltage48;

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

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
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

    public int getCabinet() {
        return cabinet;
    }

    public void setCabinet(int cabinet) {
        this.cabinet = cabinet;
    }

    public int getEmpty() {
        return empty;
    }

    public void setEmpty(int empty) {
        this.empty = empty;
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

}
