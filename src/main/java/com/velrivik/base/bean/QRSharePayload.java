/*
 * Holds the fields of a QR code's payload and moves them through a Parcel. Only some fields belong
 * to a given code type. A string never set is written and read back as null, and an unset lineType
 * as 0.
 */
package com.velrivik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a shared QR code: the invitation (type 2 and 3 codes) or the device to add
 * (type 1 and 4 codes).
 */
public class QRSharePayload implements Parcelable {

    private String inviteId;
    private String inviteName;
    private String familyName;
    private String productId;
    private String productCode;
    private String mac;
    private int lineType;

    public QRSharePayload() {
    }

    /**
     * Reads the six strings and then lineType in exactly the order writeToParcel writes them.
     * Adding a field means adding it at the same place in both methods, or every later field is
     * read from the wrong bytes.
     */
    protected QRSharePayload(Parcel in) {
        inviteId = in.readString();
        inviteName = in.readString();
        familyName = in.readString();
        productId = in.readString();
        productCode = in.readString();
        mac = in.readString();
        lineType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inviteId);
        dest.writeString(inviteName);
        dest.writeString(familyName);
        dest.writeString(productId);
        dest.writeString(productCode);
        dest.writeString(mac);
        dest.writeInt(lineType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QRSharePayload> CREATOR = new Creator<QRSharePayload>() {
        @Override
        public QRSharePayload createFromParcel(Parcel in) {
            return new QRSharePayload(in);
        }

        @Override
        public QRSharePayload[] newArray(int size) {
            return new QRSharePayload[size];
        }
    };

    public String getInviteId() {
        return inviteId;
    }

    public String getInviteName() {
        return inviteName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getMac() {
        return mac;
    }

    /**
     * The connection type, a LineTypeEnum value.
     */
    public int getLineType() {
        return lineType;
    }
}
