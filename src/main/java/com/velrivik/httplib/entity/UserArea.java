/*
 * Describes a place by the names and ids of its province, city and district, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the six strings in a fixed
 * order. When a parcel is read back, CREATOR calls the Parcel constructor, which reads them in
 * that same order. Any of the six may be null.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place of use: province, city and district with their ids (/district/list).
 */
public class UserArea implements Parcelable {
    private String province;
    private String city;
    private String district;
    private String provinceId;
    private String cityId;
    private String districtId;

    /**
     * Leaves all six fields null until the setters fill them.
     */
    public UserArea() {
    }

    public UserArea(String province, String city, String district, String provinceId, String cityId, String districtId) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two lines would put, for
     * example, the city id into provinceId with no error raised.
     */
    protected UserArea(Parcel in) {
        province = in.readString();
        city = in.readString();
        district = in.readString();
        provinceId = in.readString();
        cityId = in.readString();
        districtId = in.readString();
    }

    /**
     * flags is not used. writeString accepts null, and readString returns it as null, so an unset
     * field comes back unset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(provinceId);
        dest.writeString(cityId);
        dest.writeString(districtId);
    }

    /**
     * 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object; newArray returns an array
     * of the given size with every slot null.
     */
    public static final Creator<UserArea> CREATOR = new Creator<UserArea>() {
        @Override
        public UserArea createFromParcel(Parcel in) {
            return new UserArea(in);
        }

        @Override
        public UserArea[] newArray(int size) {
            return new UserArea[size];
        }
    };

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }
}
