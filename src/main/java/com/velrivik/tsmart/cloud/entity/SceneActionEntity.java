/*
 * Carries one scene action between Android components as a Parcel. writeToParcel writes ten
 * fields, and the Parcel constructor, reached through CREATOR, reads them in the same order.
 * lineType is the only field that can be absent, so it is written with writeValue instead of a
 * plain int. Setters let the scene editor fill in the device, command, delay and display fields
 * before passing the action on. sort has no setter and keeps what the reply or parcel gave it.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One action of a scene: a device with its command (data points as JSON of TBAttribute), or, with
 * no device, a delay in seconds. The device's name, picture, gateway uid, line type and mesh unicast
 * address (hex) come with it for display; sort is its place in the scene.
 */
public class SceneActionEntity implements Parcelable {
    private String id;
    private String deviceId;
    private String command;
    private int delay;
    private Integer lineType;
    private String deviceName;
    private String image;
    private String uid;
    private String unicastAddr;
    private int sort;

    public SceneActionEntity() {
    }

    /**
     * Slot order is id, deviceId, command, delay, lineType, deviceName, image, uid, unicastAddr,
     * sort. writeToParcel must follow it exactly.
     */
    protected SceneActionEntity(Parcel in) {
        id = in.readString();
        deviceId = in.readString();
        command = in.readString();
        // delay is a plain int, so an action that never set it travels as 0.
        delay = in.readInt();
        // readValue reads the type tag that writeValue put first, then the value. A null lineType
        // therefore comes back as null, where readInt would misread the slot.
        lineType = (Integer) in.readValue(Integer.class.getClassLoader());
        deviceName = in.readString();
        image = in.readString();
        uid = in.readString();
        unicastAddr = in.readString();
        // sort is last, read as an int just as it is written.
        sort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(deviceId);
        dest.writeString(command);
        dest.writeInt(delay);
        // Must stay writeValue to match readValue in the constructor. writeInt would drop the type
        // tag and could not carry null.
        dest.writeValue(lineType);
        dest.writeString(deviceName);
        dest.writeString(image);
        dest.writeString(uid);
        dest.writeString(unicastAddr);
        // Closes the record. A field added later needs the same position in the constructor.
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild actions and to size arrays of them.
     */
    public static final Creator<SceneActionEntity> CREATOR = new Creator<SceneActionEntity>() {
        @Override
        public SceneActionEntity createFromParcel(Parcel in) {
            return new SceneActionEntity(in);
        }

        @Override
        public SceneActionEntity[] newArray(int size) {
            return new SceneActionEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Returns null when no line type was set or parcelled in, since the field is boxed.
     */
    public Integer getLineType() {
        return lineType;
    }

    public void setLineType(Integer lineType) {
        this.lineType = lineType;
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

    public String getUnicastAddr() {
        return unicastAddr;
    }

    public void setUnicastAddr(String unicastAddr) {
        this.unicastAddr = unicastAddr;
    }

    public int getSort() {
        return sort;
    }
}
