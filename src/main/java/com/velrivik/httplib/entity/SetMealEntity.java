/*
 * Holds one package listed for sale: its id, name, price in cents, type, battery count, label
 * type, days and times. Each field has a plain getter and setter, no field is derived from
 * another, and int fields default to 0 when absent.
 */
package com.velrivik.httplib.entity;

/**
 * A package on sale (/package/list).
 */
public class SetMealEntity {
    private String id;
    private String packageName;
    /**
     * In cents
     */
    private int price;
    /**
     * 1 = exchange package
     */
    private int packageType;
    private int powerNum;
    /**
     * The label type is a bare int with no constants here; its display is decided by callers.
     */
    private int labelType;
    /**
     * days and times are independent ints. Nothing here says which one applies to a given
     * packageType, so callers must pick.
     */
    private int days;
    private int times;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * A whole number of cents, for example 9900 for 99.00.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

}
