/*
 * Passes one vacuum consumable between Android components as a Parcel. The Parcel constructor and
 * writeToParcel, near the bottom, walk the same four fields in the same order: point index, name,
 * hours used and life left. CREATOR ties the constructor to Parcel readers. Every field has a
 * setter, so a screen can build an entry by hand as well as receive one.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A consumable of the robot vacuum: the data point that resets it (itemIndex), its name, the hours
 * used and the share of its life left (percent).
 */
public class MaterialEntity implements Parcelable {
    private int itemIndex;
    private String name;
    private int useTime;
    private int residualLifttime;

    public MaterialEntity() {
    }

    /**
     * Reads in the order writeToParcel writes. Because writeToParcel sits at the end of the class,
     * keep the two in step when adding a field.
     */
    protected MaterialEntity(Parcel in) {
        itemIndex = in.readInt();
        name = in.readString();
        useTime = in.readInt();
        // The life-left share is the fourth and last slot, read as an int.
        residualLifttime = in.readInt();
    }

    /**
     * Used by Parcel readers to rebuild consumables and size arrays of them.
     */
    public static final Creator<MaterialEntity> CREATOR = new Creator<MaterialEntity>() {
        @Override
        public MaterialEntity createFromParcel(Parcel in) {
            return new MaterialEntity(in);
        }

        @Override
        public MaterialEntity[] newArray(int size) {
            return new MaterialEntity[size];
        }
    };

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getResidualLifttime() {
        return residualLifttime;
    }

    public void setResidualLifttime(int residualLifttime) {
        this.residualLifttime = residualLifttime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor: itemIndex, name, useTime, residualLifttime. Reordering
        // here without changing the constructor swaps values between fields.
        dest.writeInt(itemIndex);
        dest.writeString(name);
        dest.writeInt(useTime);
        dest.writeInt(residualLifttime);
    }
}
