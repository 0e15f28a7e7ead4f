package com.velrivik.tsmart.cloud.entity;

/**
 * One choice of an enum data point: the value sent (entryValue) and the text shown (entryName).
 * pointIdx is the index of the data point it belongs to.
 */
public class DataPointEnumEntity {
    private int pointIdx;
    private String entryValue;
    private String entryName;

    public int getPointIdx() {
        return pointIdx;
    }

    public String getEntryValue() {
        return entryValue;
    }

    public String getEntryName() {
        return entryName;
    }
}
