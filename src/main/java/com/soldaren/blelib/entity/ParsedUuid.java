/*
 * Holds the fields parsed from a Bluetooth advertisement and carries them through a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order (uuids, localName,
 * manufacturer, serviceData, flags), or reading back shifts every value. CREATOR rebuilds
 * instances through that constructor.
 */
package com.soldaren.blelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 *  解析后的蓝牙广播包数据结构类
 * */
public class ParsedUuid implements Parcelable {
    //    实例化ParsedUuid的标准实现
    public static final Parcelable.Creator<ParsedUuid> CREATOR = new Parcelable.Creator<ParsedUuid>() {
        //        创建原始类
        @Override
        public ParsedUuid createFromParcel(Parcel source) {
            // Reads fields in the order writeToParcel wrote them.
            return new ParsedUuid(source);
        }

        //        创建原始类数组
        @Override
        public ParsedUuid[] newArray(int size) {
            return new ParsedUuid[size];
        }
    };
    public byte flags;  //模式标志位

    /**
     * One UUID, whatever length was in the advertisement.
     */
    public UUID uuids; // 16bit/32/128bit

    public String localName;

    public byte[] manufacturer;

    public byte[] serviceData;

    /**
     * Left empty so a parser can fill the public fields directly.
     */
    public ParsedUuid() {
        
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
//         写入Parcel
        dest.writeSerializable(uuids);
        dest.writeString(localName);
        dest.writeByteArray(manufacturer);
        dest.writeByteArray(serviceData);
        // Written last, so the constructor must read it last.
        dest.writeByte(this.flags);
    }

    protected ParsedUuid(Parcel in) {
//        从Parcel读取
        this.uuids = (UUID) in.readSerializable();
        this.localName = in.readString();
        // A null array written above comes back as null.
        this.manufacturer = in.createByteArray();
        this.serviceData = in.createByteArray();
        this.flags = in.readByte();
    }
}
