package com.velrivik.tsmart.cloud.entity;

import java.util.List;
import java.util.Map;

/**
 * The data points of a device by name, with the enum entries of all of them in one list (each entry
 * names its point by pointIdx).
 */
public class DataPointDetailEntity {
    private Map<String, DataPointEntity> pointMap;
    private List<DataPointEnumEntity> dataPointEnums;

    public Map<String, DataPointEntity> getPointMap() {
        return pointMap;
    }

    public void setPointMap(Map<String, DataPointEntity> pointMap) {
        this.pointMap = pointMap;
    }

    public List<DataPointEnumEntity> getDataPointEnums() {
        return dataPointEnums;
    }
}
