/*
 * Carries a user's profile fields and lets Android pass them between components as a Parcelable.
 * The parcel constructor and writeToParcel must move the nine fields in the same order and with
 * the same types, because a Parcel has no field names. email is written and read last even though
 * it is declared second.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUserInfo implements Parcelable {

    /**出生年月日*/
    private String birthday;

    private String email;

    /**0男1女*/
    private int sex;

    /**家庭住址*/
    private String address;

    /**头像路径*/
    private String headImgUrl;

    /**身高cm*/
    private float height;

    /**体重kg*/
    private float weight;

    /**个性签名*/
    private String personalizedSignature;

    /**手机号*/
    private String telephone;

    /**
     * Reads in exactly the order writeToParcel writes: birthday, sex, address, headImgUrl, height,
     * weight, signature, telephone, email. Swapping two reads of different types would misalign
     * every later field.
     */
    protected AppUserInfo(Parcel in) {
        birthday = in.readString();
        sex = in.readInt();
        address = in.readString();
        headImgUrl = in.readString();
        height = in.readFloat();
        weight = in.readFloat();
        personalizedSignature = in.readString();
        telephone = in.readString();
        email = in.readString();
    }

    /**
     * Strings may be null, which Parcel writes and reads back as null. sex, height and weight are
     * primitives, so they always travel as numbers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(birthday);
        dest.writeInt(sex);
        dest.writeString(address);
        dest.writeString(headImgUrl);
        dest.writeFloat(height);
        dest.writeFloat(weight);
        dest.writeString(personalizedSignature);
        dest.writeString(telephone);
        dest.writeString(email);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a parcel and to size arrays of them. It must
     * stay public static final and be named CREATOR.
     */
    public static final Creator<AppUserInfo> CREATOR = new Creator<AppUserInfo>() {
        @Override
        public AppUserInfo createFromParcel(Parcel in) {
            return new AppUserInfo(in);
        }

        @Override
        public AppUserInfo[] newArray(int size) {
            return new AppUserInfo[size];
        }
    };

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getPersonalizedSignature() {
        return personalizedSignature;
    }

    public void setPersonalizedSignature(String personalizedSignature) {
        this.personalizedSignature = personalizedSignature;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Leaves strings null, sex 0, and height and weight 0.0f; the setters fill in the rest.
     */
    public AppUserInfo() {

    }

    /**
     * Prints all nine fields, showing null strings as the text null.
     */
    @Override
    public String toString() {
        return "AppUserInfo{" +
                "birthday='" + birthday + '\'' +
                ", sex=" + sex +
                ", address='" + address + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", personalizedSignature='" + personalizedSignature + '\'' +
                ", telephone='" + telephone + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
