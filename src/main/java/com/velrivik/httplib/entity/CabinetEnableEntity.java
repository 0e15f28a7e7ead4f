/*
 * Holds six yes/no answers as boxed Booleans, so each one can be true, false, or null when unset.
 */
package com.velrivik.httplib.entity;

public class CabinetEnableEntity {

    private Boolean firm;

    private Boolean online;

    private Boolean free;

    private Boolean available;

    private Boolean availablePackage;

    private Boolean needReturn;

    /**
     * Getters return the Boolean object. Using one directly in a condition unboxes it and throws
     * NullPointerException when the value is null, whereas Boolean.TRUE.equals(getFirm()) treats
     * null as false.
     */
    public Boolean getFirm() {
        return firm;
    }

    public void setFirm(Boolean firm) {
        this.firm = firm;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Boolean getAvailablePackage() {
        return availablePackage;
    }

    public void setAvailablePackage(Boolean availablePackage) {
        this.availablePackage = availablePackage;
    }

    public Boolean getNeedReturn() {
        return needReturn;
    }

    public void setNeedReturn(Boolean needReturn) {
        this.needReturn = needReturn;
    }
}
