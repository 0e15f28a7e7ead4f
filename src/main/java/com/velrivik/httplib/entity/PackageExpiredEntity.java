/*
 * Holds a reminder for one package: its type code, end date and name, as plain fields with
 * accessors. No date is parsed or compared here.
 */
package com.velrivik.httplib.entity;

/**
 * A package that is about to expire (/package/reminder).
 */
public class PackageExpiredEntity {
    /**
     * 1 = normal package
     */
    private int packageType;
    /**
     * yyyy-MM-dd
     */
    private String endTime;
    /**
     * Stored as received, with no check for null or empty.
     */
    private String packageName;

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * Returned as the raw string; callers that need a date must parse it with the noted pattern
     * themselves.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
