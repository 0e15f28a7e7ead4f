/*
 * Holds a newly created package order. It has an id, a package name, a price in cents, a creation
 * time, and a package id that callers fill in themselves, all behind plain accessors with no
 * checks.
 */
package com.velrivik.httplib.entity;

/**
 * A package order just created (/package/order/create).
 */
public class CreateOrderEntity {
    private String id;
    /**
     * The package ordered, set locally
     */
    private String setMealId;
    private String packageName;
    /**
     * In cents
     */
    private int price;
    /**
     * Kept as the text received; no date format is parsed or enforced here.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSetMealId() {
        return setMealId;
    }

    public void setSetMealId(String setMealId) {
        this.setMealId = setMealId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
