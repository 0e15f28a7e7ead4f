package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An alarm of a bike (/routineAlarm/list). date and time are filled in locally from startTime.
 */
public class AlarmMessageEntity implements Parcelable {
    private String id;
    /**
     * Alarm type, also the suffix of its title and message strings
     */
    private int type;
    /**
     * Fault kind, the suffix of message_alarm_type_ strings
     */
    private int kind;
    private String bikeId;
    private String bikeName;
    private String content;
    private String startTime;
    /**
     * What the alarm leads to when opened
     */
    private int navigation;
    private String date;
    private String time;

    public AlarmMessageEntity() {
    }

    protected AlarmMessageEntity(Parcel in) {
        id = in.readString();
        type = in.readInt();
        kind = in.readInt();
        bikeId = in.readString();
        bikeName = in.readString();
        content = in.readString();
        startTime = in.readString();
        navigation = in.readInt();
        date = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeInt(kind);
        dest.writeString(bikeId);
        dest.writeString(bikeName);
        dest.writeString(content);
        dest.writeString(startTime);
        dest.writeInt(navigation);
        dest.writeString(date);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmMessageEntity> CREATOR = new Creator<AlarmMessageEntity>() {
        @Override
        public AlarmMessageEntity createFromParcel(Parcel in) {
            return new AlarmMessageEntity(in);
        }

        @Override
        public AlarmMessageEntity[] newArray(int size) {
            return new AlarmMessageEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getBikeId() {
        return bikeId;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public String getBikeName() {
        return bikeName;
    }

    public void setBikeName(String bikeName) {
        this.bikeName = bikeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getNavigation() {
        return navigation;
    }

    public void setNavigation(int navigation) {
        this.navigation = navigation;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
