package com.velrivik.httplib.entity;

/**
 * 标识地球上的一个点 Latitude 表示纬度 Longitude 表示经度。
 */
public class LatLngEntity {
    /** 纬度 */
    public final double latitude;

    /** 经度*/
    public final double longitude;

    /**
     * 构造一个地理指定点
     * @param latitude 纬度
     * @param longitude 经度
     */
    public LatLngEntity(double latitude, double longitude) {
        // Values are stored as given; no range or NaN check is made.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
