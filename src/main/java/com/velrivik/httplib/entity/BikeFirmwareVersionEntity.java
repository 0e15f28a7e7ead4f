/*
 * Pairs a firmware type code with software and hardware version strings and makes the three
 * Parcelable, which lets BikeDetailEntity carry a list of them in its versionList.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BikeFirmwareVersionEntity implements Parcelable {
    /**固件类型： 1：中控， 2：电池， 3：网关*/
    private int firmwareType;

    private String softVersion;

    private String hardVersion;

    /**
     * Reads the int, then the software version, then the hardware version, the same order
     * writeToParcel uses. The two version strings share a type, so swapping them would not fail
     * but would silently exchange the values.
     */
    protected BikeFirmwareVersionEntity(Parcel in) {
        firmwareType = in.readInt();
        softVersion = in.readString();
        hardVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firmwareType);
        dest.writeString(softVersion);
        dest.writeString(hardVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by BikeDetailEntity's createTypedArrayList to rebuild each list element.
     */
    public static final Creator<BikeFirmwareVersionEntity> CREATOR = new Creator<BikeFirmwareVersionEntity>() {
        @Override
        public BikeFirmwareVersionEntity createFromParcel(Parcel in) {
            return new BikeFirmwareVersionEntity(in);
        }

        @Override
        public BikeFirmwareVersionEntity[] newArray(int size) {
            return new BikeFirmwareVersionEntity[size];
        }
    };

    public int getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(int firmwareType) {
        this.firmwareType = firmwareType;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }
}
