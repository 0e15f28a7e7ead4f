/*
 * Moves one linkage action between Android components as a Parcel. writeToParcel writes six
 * strings and two ints, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same fixed order. Setters let an editing screen fill in the device, its command and the
 * display fields before the action is passed on. actionType and sort have no setters, so they keep
 * what the cloud reply or the parcel gave them.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One action of a linkage. actionType 0 runs a device command (data points as JSON of TBAttribute),
 * 1 runs a scene, 2 waits. The device's name, picture and gateway uid come with it for display; sort
 * is its place in the linkage.
 */
public class LinkageActionEntity implements Parcelable {
    private String id;
    private int actionType;
    private String deviceId;
    private String command;
    private String deviceName;
    private String image;
    private String uid;
    private int sort;

    public LinkageActionEntity() {
    }

    /**
     * Reads in the order writeToParcel writes: id, actionType, deviceId, command, deviceName,
     * image, uid, sort. Reading an int where a string was written shifts every field after it.
     */
    protected LinkageActionEntity(Parcel in) {
        id = in.readString();
        // The second slot is the action type as an int. For example, 1 for a scene action comes
        // back as 1 only if this stays readInt.
        actionType = in.readInt();
        deviceId = in.readString();
        command = in.readString();
        deviceName = in.readString();
        image = in.readString();
        uid = in.readString();
        // sort is the last slot in the record. A field added later must take the same position in
        // both methods.
        sort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Written right after id, matching the constructor's second read.
        dest.writeInt(actionType);
        dest.writeString(deviceId);
        dest.writeString(command);
        dest.writeString(deviceName);
        dest.writeString(image);
        dest.writeString(uid);
        // sort closes the record here, just as it closes the read in the constructor.
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds actions from parcels and sizes arrays of them for Parcel readers.
     */
    public static final Creator<LinkageActionEntity> CREATOR = new Creator<LinkageActionEntity>() {
        @Override
        public LinkageActionEntity createFromParcel(Parcel in) {
            return new LinkageActionEntity(in);
        }

        @Override
        public LinkageActionEntity[] newArray(int size) {
            return new LinkageActionEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getActionType() {
        return actionType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSort() {
        return sort;
    }
}
