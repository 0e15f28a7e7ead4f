package com.velrivik.tsmart.tcp.entity;

/**
 * A device reached on its own access point: where it answered, whether it did, and who it is.
 */
public class TBLocalDevice {
    private final String ip;
    private final int port;
    private boolean connect;
    private String uid;
    private String productId;

    public TBLocalDevice(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
