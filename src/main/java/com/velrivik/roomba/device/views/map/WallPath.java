/*
 * Holds a virtual wall's drawing data as plain fields. Nothing here computes or checks any field
 * from another, so the caller must set the ends, icon spot, path and label together when the wall
 * changes.
 */
package com.velrivik.roomba.device.views.map;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A virtual wall on the screen: its two ends, the path and paint it is drawn with, its length label
 * and where its delete icon sits.
 */
public class WallPath {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * The icon position is stored on its own and is not derived from the ends.
     */
    private float iconX;
    private float iconY;
    /**
     * The same Path object is handed out, so changing it changes what this wall draws.
     */
    private Path path;
    private Paint paint;
    /**
     * The label is kept as text exactly as given, with no unit or number format applied here.
     */
    private String length;

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public float getIconX() {
        return iconX;
    }

    public void setIconX(float iconX) {
        this.iconX = iconX;
    }

    public float getIconY() {
        return iconY;
    }

    public void setIconY(float iconY) {
        this.iconY = iconY;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
