package com.velrivik.tsmart.cloud.entity;

/**
 * A cleaning of the robot vacuum's history list: when it started ("yyyy-MM-dd HH:mm:ss"), the area
 * cleaned (m²) and how long it took (minutes).
 */
public class CleanHistoryData {
    private String id;
    private String startTime;
    private double area;
    private int duration;

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public double getArea() {
        return area;
    }

    public int getDuration() {
        return duration;
    }
}
