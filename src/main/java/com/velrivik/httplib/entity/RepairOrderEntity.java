/*
 * Holds one row of the repair order list: id, product type, fault type, device code, creation time
 * and status, all behind plain accessors. Unlike RepairOrderDetailEntity it is not Parcelable and
 * has no -1 default id.
 */
package com.velrivik.httplib.entity;

/**
 * A repair order in the list (/repair/report/list).
 */
public class RepairOrderEntity {
    /**
     * A boxed Long that stays null until set.
     */
    private Long id;
    /**
     * 2 bike, 3 cabinet, 4 battery
     */
    private int productType;
    /**
     * Both the fault type and the status are bare ints with no constants here; callers map them to
     * text.
     */
    private int faultType;
    private String mac;
    /**
     * Kept as the string received, unparsed.
     */
    private String createTime;
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getFaultType() {
        return faultType;
    }

    public void setFaultType(int faultType) {
        this.faultType = faultType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
