/*
 * Holds one ride's id, start time, distance, average speed and duration as received. Nothing here
 * computes one value from another.
 */
package com.velrivik.httplib.entity;

/**
 * One ride (/cycling/record).
 */
public class RidingRecordEntity {
    private String id;
    /**
     * Epoch seconds
     */
    private String startTime;
    /**
     * km
     */
    private Double mileage;
    /**
     * km/h
     */
    private Double avgSpeed;
    /**
     * Seconds
     */
    private Long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The value is a string, so it must be parsed before use, and multiplied by 1000 for Java APIs
     * that take milliseconds.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double mileage) {
        this.mileage = mileage;
    }

    /**
     * Taken from the response as it is, not derived from mileage and time, so the three need not
     * agree. All three are boxed, so they can be null.
     */
    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * The duration is a count of seconds; for example, 3725 is 1 h 2 min 5 s.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
