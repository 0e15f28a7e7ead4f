/*
 * Keeps one process-wide store for raw map bytes, the R60 map's size, id, resolution and origin,
 * and two lists of integer ids. getInstance creates it lazily with double-checked locking on a
 * volatile field, so every caller shares the same fields. The coordinate methods use the stored
 * resolution, x_min, y_min and r60MapHeight, so these must be set before converting; they scale
 * world values by 1000 and flip the y axis against the map height.
 */
package com.velrivik.roomba.device.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc单例保存地图数据
 */

public class MapDataHolder {

    private volatile static MapDataHolder instance;
    private Map<Integer,Object> r60MapData = new HashMap<>();
    private float[] r60ChargePos;
    private byte[] bytes;
    private byte[] f10Bytes;
    private byte[] r60Bytes;
    private int r60MapWidth;
    private int r60MapHeight;
    private double resolution;
    private double x_min;
    private double y_min;
    private int r60MapId;
    private List<Integer> bitmapClean = new ArrayList<>();
    private List<Integer> cureentAreaIds = new ArrayList<>();

    public static MapDataHolder getInstance() {
        if (instance == null) {
            synchronized (MapDataHolder.class) {
                if (instance == null) {
                    instance = new MapDataHolder();
                }
            }
        }
        return instance;
    }

    public void setMapData(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getMapData() {
        if (bytes != null) {
            return bytes;
        }
        return null;
    }

    public byte[] getF10MapData() {
        return f10Bytes;
    }

    public void setF10MapData(byte[] f10Bytes) {
        this.f10Bytes = f10Bytes;
    }

    public byte[] getR60MapData(){
        return r60Bytes;
    }

    public void setR60MapData(byte[] bytes){
        this.r60Bytes = bytes;
    }

    public int getR60MapWidth() {
        return r60MapWidth;
    }

    public void setR60MapWidth(int r60MapWidth) {
        this.r60MapWidth = r60MapWidth;
    }

    public int getR60MapHeight() {
        return r60MapHeight;
    }

    public void setR60MapHeight(int r60MapHeight) {
        this.r60MapHeight = r60MapHeight;
    }

    public void setResolution(double resolution) {
        this.resolution = resolution;
    }

    public void setX_min(double x_min) {
        this.x_min = x_min;
    }

    public void setY_min(double y_min) {
        this.y_min = y_min;
    }

    public int getR60MapId() {
        return r60MapId;
    }

    public void setR60MapId(int r60MapId) {
        this.r60MapId = r60MapId;
    }

    /**
     * Map to world: with resolution 0.05 and x_min -10, mapX 100 gives (100*0.05 - 10)*1000 =
     * -5000; the int cast drops any fraction toward zero.
     */
    public int mapToWorldPonitX(float mapX){
       return (int) (((mapX*resolution)+x_min)*1000);
    }

    /**
     * Y is counted from the bottom: with height 200, resolution 0.05 and y_min -2, mapY 50 gives
     * ((200-50)*0.05 - 2)*1000 = 5500.
     */
    public int mapToWorldPonitY(float mapY){
        return (int) (((r60MapHeight - mapY)*resolution+y_min)*1000);
    }

    /**
     * Inverse of mapToWorldPonitX: -5000 gives (-5 + 10)/0.05 = 100; a resolution of 0 yields
     * infinity or NaN rather than an exception, since this is float division.
     */
    public float worldToMapPointX(int roombaX){
        return  (((roombaX/1000.0f)-(float)x_min)/(float) resolution);
    }

    /**
     * Inverse of mapToWorldPonitY: 5500 gives 200 - (5.5 + 2)/0.05 = 50.
     */
    public float worldToMapPointY(int roombaY){
        return (r60MapHeight - (((roombaY/1000.0f)-(float)y_min)/(float)resolution));
    }

    public double getResolution() {
        return resolution;
    }

    public double getX_min() {
        return x_min;
    }

    public double getY_min() {
        return y_min;
    }

    public List<Integer> getCureentAreaIds() {
        return cureentAreaIds;
    }

    /**
     * Copies the given ids into the held list, so later changes to the caller's list do not show
     * here; passing null throws NullPointerException from addAll. The getter returns the held list
     * itself.
     */
    public void setCureentAreaIds(List<Integer> cureentAreaIds) {
        this.cureentAreaIds.clear();
        this.cureentAreaIds.addAll(cureentAreaIds);
    }

    public List<Integer> getBitmapClean() {
        return bitmapClean;
    }

    /**
     * Unlike setCureentAreaIds, this keeps the caller's list itself, so changes made through
     * either reference are shared.
     */
    public void setBitmapClean(List<Integer> bitmapClean) {
        this.bitmapClean = bitmapClean;
    }
}
