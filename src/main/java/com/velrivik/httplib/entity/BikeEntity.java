package com.velrivik.httplib.entity;

/**
 * A bike of the user (/bike/list).
 */
public class BikeEntity {
    private Long bikeId;
    private String name;
    private String model;
    /**
     * 1 = the default bike
     */
    private int flag;
    /**
     * 1 = the bike is shared with others
     */
    private int share;
    /**
     * Picture of the model
     */
    private String url;
    /**
     * The bike's code (its BLE MAC), also the device number of a repair order
     */
    private String mac;

    public Long getBikeId() {
        return bikeId;
    }

    public void setBikeId(Long bikeId) {
        this.bikeId = bikeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMac() {
        return mac;
    }
}
