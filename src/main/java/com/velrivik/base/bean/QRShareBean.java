/*
 * Carries a parsed shared QR code between screens as a Parcelable. The outer object writes its
 * common part and its payload as nested parcelables. Each level reads its fields back in the same
 * order it wrote them.
 */
package com.velrivik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shared QR code, parsed from its JSON: common tells whose code it is and what it is for
 * (type 1 add a device, 2 log in on a TV, 3 join a family, 4 load a device), payload holds the
 * details.
 */
public class QRShareBean implements Parcelable {

    public static class Common implements Parcelable {
        private String companyId;
        private int type;

        public Common() {
        }

        /**
         * Reads companyId, then type, in the order writeToParcel writes them. The two methods must
         * change together, or a read takes one field's bytes for another.
         */
        protected Common(Parcel in) {
            companyId = in.readString();
            type = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(companyId);
            dest.writeInt(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Common> CREATOR = new Creator<Common>() {
            @Override
            public Common createFromParcel(Parcel in) {
                return new Common(in);
            }

            @Override
            public Common[] newArray(int size) {
                return new Common[size];
            }
        };

        public String getCompanyId() {
            return companyId;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Either part may be null: writeParcelable writes a null marker for it and readParcelable
     * gives null back, so callers check getCommon and getPayload.
     */
    private Common common;
    private QRSharePayload payload;

    public QRShareBean() {
    }

    protected QRShareBean(Parcel in) {
        // Each nested type's class loader is passed so its Creator can be found when unparcelling.
        common = in.readParcelable(Common.class.getClassLoader());
        payload = in.readParcelable(QRSharePayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(common, flags);
        dest.writeParcelable(payload, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QRShareBean> CREATOR = new Creator<QRShareBean>() {
        @Override
        public QRShareBean createFromParcel(Parcel in) {
            return new QRShareBean(in);
        }

        @Override
        public QRShareBean[] newArray(int size) {
            return new QRShareBean[size];
        }
    };

    public Common getCommon() {
        return common;
    }

    public QRSharePayload getPayload() {
        return payload;
    }
}
