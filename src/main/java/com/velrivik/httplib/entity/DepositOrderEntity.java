/*
 * Holds a newly created deposit order: its id, its price in cents and its creation time, each
 * behind a plain getter and setter.
 */
package com.velrivik.httplib.entity;

/**
 * A deposit order just created (/deposit/order/create).
 */
public class DepositOrderEntity {
    private String id;
    /**
     * In cents
     */
    private int price;
    /**
     * Stored as text, so any format passes through unchanged.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
