/*
 * A plain data holder for one ride: its start and end times as text, average speed, distance,
 * duration and the ordered route, where each route point is a nested Path with position, speed,
 * bearing and its own time. Values are only stored and returned through getters and setters.
 * Nothing derives or checks one value against another, so mileage, time and path agree only as far
 * as the source that filled them does. The boxed Double fields can be null when a value is absent,
 * while the ride's time is a primitive long.
 */
package com.velrivik.httplib.entity;

import java.util.List;

/**
 * One ride with its route (/cycling/cyclingInfo).
 */
public class TravelTrajectoryEntity {
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String startTime;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String endTime;
    /**
     * km/h
     */
    private Double avgSpeed;
    /**
     * km
     */
    private Double mileage;
    /**
     * Seconds
     */
    private long time;
    /**
     * getPath returns the same list object that setPath stored, so a change made through either
     * reference is seen by both; it stays null until set.
     */
    private List<Path> path;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double mileage) {
        this.mileage = mileage;
    }

    /**
     * Being a primitive, the ride's time reads as 0 when it was never set, which cannot be told
     * apart from a zero-second ride.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Path> getPath() {
        return path;
    }

    public void setPath(List<Path> path) {
        this.path = path;
    }

    /**
     * One point of the route.
     */
    public static class Path {
        private Double latitude;
        private Double longitude;
        private Double speed;
        private Double bearing;
        /**
         * Unlike the ride's time, a point's time is a boxed Long and so can be null.
         */
        private Long time;

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public Double getSpeed() {
            return speed;
        }

        public void setSpeed(Double speed) {
            this.speed = speed;
        }

        public Double getBearing() {
            return bearing;
        }

        public void setBearing(Double bearing) {
            this.bearing = bearing;
        }

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }
    }
}
