/*
 * Inputs a map source accepts: raw map bytes, path bytes, and forbidden, region and wall area
 * lists, each overlay setter with a notify flag.
 */
package com.velrivik.roomba.device.views.map;

import com.velrivik.roomba.device.entity.AreaBean;

import java.util.List;

public interface MapBuffer {
    void setMapData(byte[] dataBytes);
    void setPathData(byte[] byteArray, boolean isNotify);
    void setForbiddenData(List<AreaBean> list, boolean isNotify);
    void setRegionData(List<AreaBean> list, boolean isNotify);
    void setWallData(List<AreaBean> list, boolean isNotify);
}
