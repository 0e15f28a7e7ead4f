/*
 * Carries a family record between Android components as a Parcelable, while the name, location and
 * room count can also be changed through setters. writeToParcel and the Parcel constructor must
 * list the nine fields in the same order and with the same types, strings as strings and ints as
 * ints, because a Parcel stores values by position only. flag and userType values are read as
 * described in the class comment.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A family the user belongs to or is invited to. userType 0 administrator, 1 member, 3 creator; flag 0
 * marks the user's default family (it cannot be left), 1 another joined family, 2 an invitation still
 * waiting. The location is kept as text ("latotide" is the server's field name).
 */
public class FamilyEntity implements Parcelable {
    private String id;
    private String familyName;
    private int userType;
    private String sender;
    private String inviteId;
    private int flag;
    private String longitude;
    private String latotide;
    private int roomNum;

    /**
     * A family made with this constructor has null strings and 0 for every int, so flag reads as
     * the default family and userType as administrator until they are set.
     */
    public FamilyEntity() {
    }

    /**
     * Each read mirrors the write at the same position; reading an int with readString, or the
     * reverse, would misread every field that follows.
     */
    protected FamilyEntity(Parcel in) {
        id = in.readString();
        familyName = in.readString();
        userType = in.readInt();
        sender = in.readString();
        inviteId = in.readString();
        flag = in.readInt();
        longitude = in.readString();
        latotide = in.readString();
        roomNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(familyName);
        dest.writeInt(userType);
        dest.writeString(sender);
        dest.writeString(inviteId);
        dest.writeInt(flag);
        dest.writeString(longitude);
        dest.writeString(latotide);
        dest.writeInt(roomNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild families from a Parcel, and newArray
     * supplies typed arrays.
     */
    public static final Creator<FamilyEntity> CREATOR = new Creator<FamilyEntity>() {
        @Override
        public FamilyEntity createFromParcel(Parcel in) {
            return new FamilyEntity(in);
        }

        @Override
        public FamilyEntity[] newArray(int size) {
            return new FamilyEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getUserType() {
        return userType;
    }

    public String getSender() {
        return sender;
    }

    public String getInviteId() {
        return inviteId;
    }

    public int getFlag() {
        return flag;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatotide() {
        return latotide;
    }

    public void setLatotide(String latotide) {
        this.latotide = latotide;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }
}
