package com.velrivik.tsmart.cloud.entity;

/**
 * One cleaning of a robot vacuum: the map it cleaned and the path it took, each as hex text.
 */
public class CleanHistoryDetail {
    private String id;
    private String map;
    private String path;

    public String getMap() {
        return map;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "CleanHistoryDetail{id=" + id + ", map=" + (map == null ? 0 : map.length() / 2) + " bytes, path="
                + (path == null ? 0 : path.length() / 2) + " bytes}";
    }
}
