/*
 * Holds one entry of the exchange history. It has record and order identifiers, the battery
 * number, the codes of the two cabinets involved, start and end times, a status code and the
 * package name, all as plain fields with accessors. Nothing is derived or validated.
 */
package com.velrivik.httplib.entity;

/**
 * One battery exchange, borrow or return (/swapOrder/list).
 */
public class ExchangeBatteryRecordEntity {
    /**
     * id and orderNo are separate strings, and nothing here ties one to the other.
     */
    private String id;
    private String orderNo;
    private String batteryNo;
    /**
     * Code of the cabinet the battery came from
     */
    private String borrowNo;
    /**
     * Code of the cabinet it went back to
     */
    private String returnNo;
    /**
     * Both times are strings as received. endTime may be unset, and it stays null if the response
     * omits it.
     */
    private String beginTime;
    private String endTime;
    /**
     * The status is a bare int with no constants defined here, so callers decide what each value
     * means.
     */
    private int status;
    private String packageName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBatteryNo() {
        return batteryNo;
    }

    public void setBatteryNo(String batteryNo) {
        this.batteryNo = batteryNo;
    }

    public String getBorrowNo() {
        return borrowNo;
    }

    public void setBorrowNo(String borrowNo) {
        this.borrowNo = borrowNo;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
