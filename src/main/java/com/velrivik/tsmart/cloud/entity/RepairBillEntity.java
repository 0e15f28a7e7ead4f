package com.velrivik.tsmart.cloud.entity;

/**
 * A repair request for a device: who to contact (linkman, phone), where (addr, addrDetail), which
 * device, the fault and notes.
 */
public class RepairBillEntity {
    private String id;
    private String linkman;
    private String phone;
    private String addr;
    private String addrDetail;
    private String deviceId;
    private String faultDesc;
    private String notes;

    public String getId() {
        return id;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddr() {
        return addr;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public String getNotes() {
        return notes;
    }
}
