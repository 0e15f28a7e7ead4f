package com.velrivik.tsmart.cloud.entity;

/**
 * One data point value as a device panel sends it: the point's name, index and type code, and the
 * value to set.
 */
public class PointAbstractEntity {
    private String pointName;
    private int pointIndex;
    private Integer pointType;
    private Object dataValue;

    public String getPointName() {
        return pointName;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public Integer getPointType() {
        return pointType;
    }

    public Object getDataValue() {
        return dataValue;
    }
}
