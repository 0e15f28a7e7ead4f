/*
 * Plain holder for one named cleaning area, its index, and its start and end coordinate points.
 */
package com.velrivik.roomba.device.entity;

public class AreaBean {
    /**
     * 区域的名称
     */
    public String name;
    /**
     * 区域的序号
     */
    public int index;
    /**
     * 区域的开始坐标点
     */
    public int startPoint;
    /**
     * 区域的结束坐标点
     */
    public int endPoint;
}
