package com.velrivik.httplib.entity;

import android.os.Parcel;

/**
 * A firmware version of a device; it has the fields of a bike's firmware version.
 */
public class TSDeviceVersion extends BikeFirmwareVersionEntity {

    protected TSDeviceVersion(Parcel in) {
        super(in);
    }

    public static final Creator<TSDeviceVersion> CREATOR = new Creator<TSDeviceVersion>() {
        @Override
        public TSDeviceVersion createFromParcel(Parcel in) {
            return new TSDeviceVersion(in);
        }

        @Override
        public TSDeviceVersion[] newArray(int size) {
            return new TSDeviceVersion[size];
        }
    };
}
