/*
 * Holds four independent yes/no flags about a service order: an available package, and whether a
 * return, a payment or a deposit is needed. Each flag is false until set. Nothing here links them
 * or derives one from another, so any combination can be stored and read back through the matching
 * getters.
 */
package com.velrivik.httplib.entity;

/**
 * 服务订单使能
 */
public class ExchangeBatteryEnableEntity {
    /**
     * 可用和无可用退押套餐
     */
    private boolean availablePackage;
    /**
     * 是否需要退押
     */
    private boolean needReturn;
    /**
     * 是否需要付款
     */
    private boolean needPay;
    /**
     * 是否需要交押金
     */
    private boolean needDeposit;

    public boolean isAvailablePackage() {
        return availablePackage;
    }

    public void setAvailablePackage(boolean availablePackage) {
        this.availablePackage = availablePackage;
    }

    public boolean isNeedReturn() {
        return needReturn;
    }

    public void setNeedReturn(boolean needReturn) {
        this.needReturn = needReturn;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public boolean isNeedDeposit() {
        return needDeposit;
    }

    public void setNeedDeposit(boolean needDeposit) {
        this.needDeposit = needDeposit;
    }


}
