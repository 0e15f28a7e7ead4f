/*
 * Holds one row of the user's package order list: its id, name, amount paid in cents, type and
 * payment time, all behind plain accessors with no checks.
 */
package com.velrivik.httplib.entity;

/**
 * A package order in the list (/user/packageOrder/list).
 */
public class SetMealOrderEntity {
    private String id;
    private String packageName;
    /**
     * In cents
     */
    private int realPay;
    /**
     * 1 = exchange package
     */
    private int packageType;
    /**
     * Kept as the string received; it can be null if the response omits it.
     */
    private String payTime;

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
     * A whole number of cents, so 2500 would display as 25.00.
     */
    public int getRealPay() {
        return realPay;
    }

    public void setRealPay(int realPay) {
        this.realPay = realPay;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

}
