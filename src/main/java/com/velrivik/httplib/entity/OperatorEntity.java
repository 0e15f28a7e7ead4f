/*
 * Holds one operator's string id and name and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the two strings in the same order,
 * id then name, and CREATOR rebuilds instances from a Parcel.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An operator (firm) the user signs in with (/firm/list). Its id is sent as the FirmId header.
 */
public class OperatorEntity implements Parcelable {
    private String id;
    private String name;

    /**
     * The no-argument constructor allows building an instance without a Parcel, for a parser or by
     * hand.
     */
    public OperatorEntity() {
    }

    /**
     * The reads must stay in the same order as the writes in writeToParcel, or id and name swap.
     */
    protected OperatorEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OperatorEntity> CREATOR = new Creator<OperatorEntity>() {
        @Override
        public OperatorEntity createFromParcel(Parcel in) {
            return new OperatorEntity(in);
        }

        @Override
        public OperatorEntity[] newArray(int size) {
            return new OperatorEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
