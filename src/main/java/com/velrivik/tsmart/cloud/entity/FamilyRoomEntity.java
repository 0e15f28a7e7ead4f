/*
 * Lets a room travel between Android components as a Parcel. writeToParcel flattens its five
 * fields, and CREATOR rebuilds them through the Parcel constructor, which reads them in the same
 * order. The picking flag travels with the room, so a room handed to another screen keeps whether
 * it was picked. Name and picture number can be changed through setters, while id and device count
 * stay as read.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room of a family. image is the number of the room picture as text ("1" is
 * home_equipment_room_img01); selected is only kept on the screen that picks rooms.
 */
public class FamilyRoomEntity implements Parcelable {
    private String id;
    private String roomName;
    private String image;
    private int deviceNum;
    private boolean selected;

    public FamilyRoomEntity() {
    }

    protected FamilyRoomEntity(Parcel in) {
        id = in.readString();
        roomName = in.readString();
        image = in.readString();
        deviceNum = in.readInt();
        // The flag arrives as one byte. Any nonzero byte reads back as true and 0 reads back as
        // false, matching the 1 or 0 that writeToParcel writes.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, roomName, image, deviceNum, then the flag byte last. This is the order the
        // constructor reads.
        dest.writeString(id);
        dest.writeString(roomName);
        dest.writeString(image);
        dest.writeInt(deviceNum);
        // A room with selected true is written as byte 1, and one with selected false as byte 0.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FamilyRoomEntity> CREATOR = new Creator<FamilyRoomEntity>() {
        @Override
        public FamilyRoomEntity createFromParcel(Parcel in) {
            return new FamilyRoomEntity(in);
        }

        @Override
        public FamilyRoomEntity[] newArray(int size) {
            return new FamilyRoomEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
