/*
 * Holds a scene-style request: a custom id, two integer codes named opcmd and type, and an ordered
 * list of ActionParam entries. It can be sent through an Android Parcel. writeToParcel writes the
 * three ints and then the typed list. The Parcel constructor reads them back in that exact order,
 * so both methods must change together.
 */
package com.velrivik.tsmart.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SLParam implements Parcelable {

    private int customID;// 自定义id
    private int opcmd;
    private int type;

    /**
     * Each entry is written through ActionParam.writeToParcel, and the list order is kept.
     */
    private List<ActionParam> actionParams;

    public int getCustomID() {
        return customID;
    }

    public void setCustomID(int customID) {
        this.customID = customID;
    }

    public int getOpcmd() {
        return opcmd;
    }

    public void setOpcmd(int opcmd) {
        this.opcmd = opcmd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ActionParam> getActionParams() {
        return actionParams;
    }

    public void setActionParams(List<ActionParam> actionParams) {
        this.actionParams = actionParams;
    }

    public SLParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.customID);
        dest.writeInt(this.opcmd);
        dest.writeInt(this.type);
        dest.writeTypedList(this.actionParams);
    }

    /**
     * Reads must match the write order: customID, opcmd, type, then the list.
     */
    protected SLParam(Parcel in) {
        this.customID = in.readInt();
        this.opcmd = in.readInt();
        this.type = in.readInt();
        // Rebuilds each entry with ActionParam.CREATOR, so the entry class must keep that creator.
        this.actionParams = in.createTypedArrayList(ActionParam.CREATOR);
    }

    public static final Parcelable.Creator<SLParam> CREATOR = new Parcelable.Creator<SLParam>() {
        @Override
        public SLParam createFromParcel(Parcel source) {
            return new SLParam(source);
        }

        @Override
        public SLParam[] newArray(int size) {
            return new SLParam[size];
        }
    };
}
