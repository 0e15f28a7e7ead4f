/*
 * Holds a device's basic status: a reset flag, an online code, a signal value, longitude and
 * latitude, and an electricity value kept as text. TSDevice nests one of these and keeps its
 * online field in step through setOnline. The Parcel constructor and readFromParcel read the six
 * values in writeToParcel's order; the first builds a new object for CREATOR and the second
 * refills an existing one.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备基本信息实体类
 */
public class TSDeviceField implements Parcelable {

    /**
     * 复位标志
     */
    private int resetFlag;
    /**
     * 设备在线状态
     */
    private int online;
    /**
     * 信号量
     */
    private int signal;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 电量
     */
    private String electricity;

    public int getOnline() {
        return online;
    }

    /**
     * Called from TSDevice.setOnline when the device has nested fields, so the two online values
     * match after that call.
     */
    public void setOnline(int online) {
        this.online = online;
    }

    public int getResetFlag() {
        return resetFlag;
    }

    public void setResetFlag(int resetFlag) {
        this.resetFlag = resetFlag;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    /**
     * Coordinates default to 0.0, so these getters cannot tell an object never given a position
     * from one at 0, 0.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (online, resetFlag, signal, longitude, latitude, electricity) differs
        // from the declaration order. readFromParcel and the constructor must follow this order,
        // with longitude and latitude written as doubles.
        dest.writeInt(this.online);
        dest.writeInt(this.resetFlag);
        dest.writeInt(this.signal);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.electricity);
    }

    /**
     * Overwrites all six fields of this instance in the write order.
     */
    public void readFromParcel(Parcel source) {
        this.online = source.readInt();
        this.resetFlag = source.readInt();
        this.signal = source.readInt();
        this.longitude = source.readDouble();
        this.latitude = source.readDouble();
        this.electricity = source.readString();
    }

    /**
     * All numbers start at zero and electricity at null until set.
     */
    public TSDeviceField() {
    }

    protected TSDeviceField(Parcel in) {
        this.online = in.readInt();
        this.resetFlag = in.readInt();
        this.signal = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.electricity = in.readString();
    }

    public static final Parcelable.Creator<TSDeviceField> CREATOR = new Parcelable.Creator<TSDeviceField>() {
        @Override
        public TSDeviceField createFromParcel(Parcel source) {
            return new TSDeviceField(source);
        }

        @Override
        public TSDeviceField[] newArray(int size) {
            return new TSDeviceField[size];
        }
    };
}
