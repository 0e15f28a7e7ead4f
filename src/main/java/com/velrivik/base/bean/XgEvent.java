/*
 * A Parcelable event that carries an action string plus one int, one float, one string and one
 * object argument, so it can be sent through an Android Parcel. writeToParcel and the protected
 * Parcel constructor must handle the fields in the same order: action, int, float, string, object.
 * CREATOR rebuilds instances through that constructor.
 */
package com.velrivik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class XgEvent implements Parcelable {

    private String action;
    private int intArg;
    private float floatArg;
    private String StrArg;
    private Object objArg;
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getIntArg() {
        return intArg;
    }

    public void setIntArg(int intArg) {
        this.intArg = intArg;
    }

    public float getFloatArg() {
        return floatArg;
    }

    public void setFloatArg(float floatArg) {
        this.floatArg = floatArg;
    }

    public String getStrArg() {
        return StrArg;
    }

    public void setStrArg(String strArg) {
        StrArg = strArg;
    }

    public Object getObjArg() {
        return objArg;
    }

    public void setObjArg(Object objArg) {
        this.objArg = objArg;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.action);
        parcel.writeInt(this.intArg);
        parcel.writeFloat(this.floatArg);
        parcel.writeString(this.StrArg);
        // objArg must be null or a Parcelable here, or the cast throws ClassCastException.
        parcel.writeParcelable((Parcelable) this.objArg,i);
    }

    public XgEvent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later read.
     */
    protected XgEvent(Parcel in) {
    this.action =in.readString();
    this.intArg =in.readInt();
    this.floatArg =in.readFloat();
    this.StrArg = in.readString();
    // XgEvent's class loader is used to find the nested object's class while reading.
    this.objArg= in.readParcelable(XgEvent.class.getClassLoader());
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<XgEvent> CREATOR = new Creator<XgEvent>() {

        @Override
        public XgEvent createFromParcel(Parcel source) {
            return new XgEvent(source);
        }

        @Override
        public XgEvent[] newArray(int size) {
            return new XgEvent[size];
        }
    };

    @Override
    public String toString() {
        return "XgEvent{" +
                "action='" + action + '\'' +
                ", intArg=" + intArg +
                ", floatArg=" + floatArg +
                ", StrArg='" + StrArg + '\'' +
                ", objArg=" + objArg +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }
}
