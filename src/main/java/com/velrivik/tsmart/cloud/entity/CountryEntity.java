/*
 * Carries a country record between Android components as a Parcelable: writeToParcel writes the
 * five strings in a fixed order, and CREATOR rebuilds an object by reading them back in that same
 * order. In the code shown, only the Parcel constructor assigns the fields, and the rest of the
 * class reads them through getters.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country or region of registration: its id, the index letter it is listed under, its names in
 * Chinese and English and its three-letter code.
 */
public class CountryEntity implements Parcelable {
    private String id;
    private String word;
    private String nameZh;
    private String nameEn;
    private String countryCode;

    /**
     * A Parcel holds values in sequence without names, so this read order must match writeToParcel
     * exactly; swapping two reads would silently swap the values, for example nameZh and nameEn.
     */
    protected CountryEntity(Parcel in) {
        id = in.readString();
        word = in.readString();
        nameZh = in.readString();
        nameEn = in.readString();
        countryCode = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild objects from a Parcel; newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<CountryEntity> CREATOR = new Creator<CountryEntity>() {
        @Override
        public CountryEntity createFromParcel(Parcel in) {
            return new CountryEntity(in);
        }

        @Override
        public CountryEntity[] newArray(int size) {
            return new CountryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(word);
        dest.writeString(nameZh);
        dest.writeString(nameEn);
        dest.writeString(countryCode);
    }

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
