package com.velrivik.tsmart.cloud.entity;

/**
 * The last map a robot vacuum sent and the path of its last cleaning, each as hex text.
 */
public class LastMapAndPathData {
    private String map;
    private String path;

    public String getMap() {
        return map;
    }

    public String getPath() {
        return path;
    }
}
