/*
 * Holds one rectangular area as drawn on screen: its four corners, label anchor, name, list index,
 * size in map units and RectF bounds, all filled by MapAdapter. The mode, selection and id fields
 * are left unset by MapAdapter.
 */
package com.velrivik.roomba.device.views.map;

import android.graphics.RectF;

import java.util.Arrays;

public class RectPath {
    /**
     * Values meant for regionMode; nothing here checks that regionMode is one of them.
     */
    public static final String MODE_FORBID = "forbid";
    public static final String MODE_DEPTH = "depth";
    public static final String MODE_NORMAL = "normal";

    /**
     * Corners in top-left, top-right, bottom-left, bottom-right order, each stored as {x, y} in
     * screen pixels.
     */
    private float[][] fourCornerPosition;
    /**
     * Two {x, y} points bounding the name label: the baseline start first, then the top-right of
     * the text box.
     */
    private float[][] renamePosition;
    private String regionName;
    /**
     * Position in the region list, or -1 for a forbidden zone.
     */
    private int regionIndex;
    /**
     * Width and height in map units with one decimal, from MapAdapter.getRealSize; negative when
     * the end point lies left of or above the start.
     */
    private float rectWidth;
    private float rectHeight;
    private String regionMode;
    private boolean isSeclet;
    private int regionId;
    private RectF rectF;

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public int getRegionIndex() {
        return regionIndex;
    }

    public void setRegionIndex(int regionIndex) {
        this.regionIndex = regionIndex;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
    }

    public float getRectHeight() {
        return rectHeight;
    }

    public void setRectHeight(float rectHeight) {
        this.rectHeight = rectHeight;
    }

    public float[][] getFourCornerPosition() {
        return fourCornerPosition;
    }

    public void setFourCornerPosition(float[][] fourCornerPosition) {
        this.fourCornerPosition = fourCornerPosition;
    }

    public float[][] getRenamePosition() {
        return renamePosition;
    }

    public void setRenamePosition(float[][] renamePosition) {
        this.renamePosition = renamePosition;
    }

    public String getRegionMode() {
        return regionMode;
    }

    public void setRegionMode(String regionMode) {
        this.regionMode = regionMode;
    }

    public boolean isSeclet() {
        return isSeclet;
    }

    public void setSeclet(boolean seclet) {
        isSeclet = seclet;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    @Override
    public String toString() {
        // Prints only the corners, name, index, mode and id; the label position, size, selection
        // and bounds are left out.
        return "RectPath{" +
                "fourCornerPosition=" + Arrays.toString(fourCornerPosition) +
                ", regionName='" + regionName + '\'' +
                ", regionIndex=" + regionIndex +
                ", regionMode='" + regionMode + '\'' +
                ", regionId=" + regionId +
                '}';
    }
}
