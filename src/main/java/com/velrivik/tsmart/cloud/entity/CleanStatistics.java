package com.velrivik.tsmart.cloud.entity;

/**
 * The totals of a robot vacuum's cleanings: area (m²), number of cleanings and time (minutes).
 */
public class CleanStatistics {
    private double area;
    private int num;
    private int duration;

    public double getArea() {
        return area;
    }

    public int getNum() {
        return num;
    }

    public int getDuration() {
        return duration;
    }
}
