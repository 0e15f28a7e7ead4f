package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group of like devices of a family, switched together. abstractId is the kind of device it holds;
 * meshGroupAddr is its group address in the local mesh, -1 when it has none.
 */
public class TBGroup implements Parcelable {
    private String id;
    private String groupName;
    private String abstractId;
    private Integer meshGroupAddr;

    protected TBGroup(Parcel in) {
        id = in.readString();
        groupName = in.readString();
        abstractId = in.readString();
        meshGroupAddr = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupName);
        dest.writeString(abstractId);
        dest.writeValue(meshGroupAddr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TBGroup> CREATOR = new Creator<TBGroup>() {
        @Override
        public TBGroup createFromParcel(Parcel in) {
            return new TBGroup(in);
        }

        @Override
        public TBGroup[] newArray(int size) {
            return new TBGroup[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public Integer getMeshGroupAddr() {
        return meshGroupAddr;
    }
}
