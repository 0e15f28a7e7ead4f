/*
 * Mutable holder for one battery model. It has a string id and name and an int price, each set and
 * read through plain accessors with no checks.
 */
package com.velrivik.httplib.entity;

/**
 * A battery model with the price of one exchange (/powerModel/list).
 */
public class BatteryModelEntity {
    private String id;
    private String modelName;
    /**
     * In cents
     */
    private int price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * The value is a whole number of cents, for example 1250 for 12.50; turning it into a display
     * amount is left to callers.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
