/*
 * Parcelable holder for one custom voice prompt: an integer id, a voice string and whether it has
 * been recorded. writeToParcel and the Parcel constructor must keep the same field order. The
 * recorded flag travels as byte 1 or 0, and any non-zero byte reads back as true.
 */
package com.velrivik.roomba.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomVoiceBean implements Parcelable {

    private int mId;
    private String mVoice;
    private boolean isRecorded;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getVoice() {
        return mVoice;
    }

    public void setVoice(String voice) {
        mVoice = voice;
    }

    public boolean isRecorded() {
        return isRecorded;
    }

    public void setRecorded(boolean recorded) {
        isRecorded = recorded;
    }

    public CustomVoiceBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mVoice);
        dest.writeByte(this.isRecorded ? (byte) 1 : (byte) 0);
    }

    protected CustomVoiceBean(Parcel in) {
        this.mId = in.readInt();
        this.mVoice = in.readString();
        this.isRecorded = in.readByte() != 0;
    }

    /**
     * Android's Parcel machinery looks up CREATOR by name; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Parcelable.Creator<CustomVoiceBean> CREATOR = new Parcelable.Creator<CustomVoiceBean>() {
        @Override
        public CustomVoiceBean createFromParcel(Parcel source) {
            return new CustomVoiceBean(source);
        }

        @Override
        public CustomVoiceBean[] newArray(int size) {
            return new CustomVoiceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
