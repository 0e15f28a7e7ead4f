package com.velrivik.tsmart.cloud.entity;

/**
 * Where a family is: the place name the cloud keeps for it and its coordinates as text, empty when no
 * location was set.
 */
public class FamilyLocation {
    private String location;
    private String longitude;
    private String latitude;

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
