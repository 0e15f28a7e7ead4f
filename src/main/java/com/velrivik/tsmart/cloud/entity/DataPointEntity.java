package com.velrivik.tsmart.cloud.entity;

import java.util.List;

/**
 * One data point of a product, as the scene and linkage screens edit it. dataValue is the chosen value
 * as text (null until one is chosen). A point with enum entries is picked from them; otherwise it is a
 * range from minValue to maxValue in steps of step (text, "1" when absent).
 */
public class DataPointEntity {
    private int pointIndex;
    private int index;
    private String pointName;
    private String pointAttribute;
    private int dataType;
    private String unit;
    private String dataValue;
    private Float maxValue;
    private Float minValue;
    private String step;
    private List<DataPointEnumEntity> dataPointEnums;

    public int getPointIndex() {
        return pointIndex;
    }

    public int getIndex() {
        return index;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPointAttribute() {
        return pointAttribute;
    }

    public int getDataType() {
        return dataType;
    }

    public String getUnit() {
        return unit;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public Float getMaxValue() {
        return maxValue;
    }

    public Float getMinValue() {
        return minValue;
    }

    public String getStep() {
        return step;
    }

    public List<DataPointEnumEntity> getDataPointEnums() {
        return dataPointEnums;
    }

    public void setDataPointEnums(List<DataPointEnumEntity> dataPointEnums) {
        this.dataPointEnums = dataPointEnums;
    }
}
