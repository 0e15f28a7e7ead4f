/*
 * Holds the full details of one bought package order. It carries the order number, the package
 * name and type, battery model and count, area scope, creation and payment times, two amounts in
 * cents, the remaining swaps, an activation flag and an end time. The area fields match the ones
 * in SetMealDetailEntity. Each field is a plain getter and setter pair, and no field is computed
 * from another here.
 */
package com.velrivik.httplib.entity;

import java.util.List;

/**
 * Details of a package order (/packageOrder/detail).
 */
public class MySetMealDetailsEntity {
    private String orderNo;
    private String packageName;
    /**
     * 1 = exchange package, otherwise times package
     */
    private int packageType;
    private String modelName;
    /**
     * An int count that defaults to 0 when absent; its meaning is not enforced here.
     */
    private int powerNum;
    /**
     * 0 = usable everywhere
     */
    private int areaType;
    /**
     * Filled as received; no check here ties its contents to areaType.
     */
    private List<UserArea> areaList;
    /**
     * Both times are kept as strings, and payTime stays null if the response omits it.
     */
    private String createTime;
    private String payTime;
    /**
     * In cents
     */
    private int price;
    /**
     * In cents
     */
    private int realPay;
    /**
     * Swaps left on the bought package
     */
    private int availableTimes;
    /**
     * 1: activated (endTime is set)
     */
    private int activeFlag;
    /**
     * Stored as text and not checked against activeFlag; the two are set independently.
     */
    private String endTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * price and realPay are set separately and can differ. For example, 3000 and 2500 would show
     * 30.00 listed and 25.00 actually paid.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRealPay() {
        return realPay;
    }

    public void setRealPay(int realPay) {
        this.realPay = realPay;
    }

    public int getAvailableTimes() {
        return availableTimes;
    }

    /**
     * A plain int with no lower bound, so callers should not assume the server never sends 0 or
     * less.
     */
    public void setAvailableTimes(int availableTimes) {
        this.availableTimes = availableTimes;
    }

    public int getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
