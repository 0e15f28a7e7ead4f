package com.velrivik.roomba.device.views.map;

/**
 * One point of the robot's path on the screen, with the robot's heading when the path was sent.
 */
public class PathBean {
    private float x;
    private float y;
    private float angle;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
