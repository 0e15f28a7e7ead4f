/*
 * Moves one linkage condition between Android components as a Parcel. writeToParcel flattens its
 * eight fields, and CREATOR rebuilds them through the Parcel constructor in that same order. Every
 * field except inputType and sort has a setter, so an editing screen can fill in the watched
 * device, its point index, the value and the point JSON before passing the condition on. The same
 * record serves device and time conditions, so fields unused by one kind still take their slots in
 * the parcel.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One condition of a linkage. inputType 0 watches a device's data point (inputIndex) for inputValue,
 * indexInfo holding the chosen points as JSON of TBAttribute; inputType 1 is a time, inputValue its
 * cron text. uid is the device's gateway uid; sort is its place in the linkage.
 */
public class LinkageConditionEntity implements Parcelable {
    private String id;
    private int inputType;
    private String deviceId;
    private String uid;
    private int inputIndex;
    private String inputValue;
    private String indexInfo;
    private int sort;

    public LinkageConditionEntity() {
    }

    /**
     * Must mirror writeToParcel slot for slot: id, inputType, deviceId, uid, inputIndex,
     * inputValue, indexInfo, sort.
     */
    protected LinkageConditionEntity(Parcel in) {
        id = in.readString();
        inputType = in.readInt();
        deviceId = in.readString();
        uid = in.readString();
        // inputIndex is an int and is always present. For a time condition that never set it, it
        // travels as the default 0.
        inputIndex = in.readInt();
        // inputValue and indexInfo are strings. A null written for either, as with a time
        // condition that has no point JSON, reads back as null.
        inputValue = in.readString();
        indexInfo = in.readString();
        sort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The type goes second as an int. If this turned into a string write, every later slot
        // would be read from the wrong position.
        dest.writeInt(inputType);
        dest.writeString(deviceId);
        dest.writeString(uid);
        dest.writeInt(inputIndex);
        dest.writeString(inputValue);
        dest.writeString(indexInfo);
        // Last slot, matching the constructor's final readInt.
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild conditions and to allocate condition arrays.
     */
    public static final Creator<LinkageConditionEntity> CREATOR = new Creator<LinkageConditionEntity>() {
        @Override
        public LinkageConditionEntity createFromParcel(Parcel in) {
            return new LinkageConditionEntity(in);
        }

        @Override
        public LinkageConditionEntity[] newArray(int size) {
            return new LinkageConditionEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getInputType() {
        return inputType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getInputIndex() {
        return inputIndex;
    }

    public void setInputIndex(int inputIndex) {
        this.inputIndex = inputIndex;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public String getIndexInfo() {
        return indexInfo;
    }

    public void setIndexInfo(String indexInfo) {
        this.indexInfo = indexInfo;
    }

    public int getSort() {
        return sort;
    }
}
