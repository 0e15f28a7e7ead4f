/*
 * Holds the details of one package offered for sale: its id, name, price in cents, battery count,
 * area scope, area list and description text. Each field is a plain getter and setter pair, with
 * nothing validated or derived. The area fields use the same types as MySetMealDetailsEntity.
 */
package com.velrivik.httplib.entity;

import java.util.List;

/**
 * Details of a package (/package/detail).
 */
public class SetMealDetailEntity {
    private String id;
    private String packageName;
    /**
     * In cents
     */
    private int price;
    /**
     * An int that defaults to 0 when the response omits it.
     */
    private int powerNum;
    /**
     * 0 = usable everywhere
     */
    private int areaType;
    /**
     * Stored as the list received; nothing here checks it against areaType or replaces null with
     * an empty list.
     */
    private List<UserArea> areaList;
    /**
     * Free text kept unchanged.
     */
    private String description;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public List<UserArea> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<UserArea> areaList) {
        this.areaList = areaList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
