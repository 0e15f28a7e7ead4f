/*
 * Holds one user a bike is shared with: id, nickname, phone, email and permission list, all as
 * strings. It can be passed between Android components as a Parcelable. writeToParcel writes the
 * five strings in a fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR rebuilds instances. Because every field is a string, a mismatched order would not fail;
 * it would silently put values into the wrong fields.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user a bike is shared with (/applet/share/userList).
 */
public class ShareUserEntity implements Parcelable {
    private String id;
    private String nickName;
    private String telephone;
    private String email;
    /**
     * Comma-separated permission numbers
     */
    private String authList;

    /**
     * The no-argument constructor allows building an instance without a Parcel.
     */
    public ShareUserEntity() {
    }

    /**
     * The reads must match writeToParcel's order exactly, id through authList.
     */
    protected ShareUserEntity(Parcel in) {
        id = in.readString();
        nickName = in.readString();
        telephone = in.readString();
        email = in.readString();
        authList = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickName);
        dest.writeString(telephone);
        dest.writeString(email);
        dest.writeString(authList);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<ShareUserEntity> CREATOR = new Creator<ShareUserEntity>() {
        @Override
        public ShareUserEntity createFromParcel(Parcel in) {
            return new ShareUserEntity(in);
        }

        @Override
        public ShareUserEntity[] newArray(int size) {
            return new ShareUserEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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
     * This returns the raw string; splitting it is left to callers. For example, "1,3" would yield
     * permissions 1 and 3.
     */
    public String getAuthList() {
        return authList;
    }

    /**
     * Stored as given, with no check that the string is a comma-separated list of numbers.
     */
    public void setAuthList(String authList) {
        this.authList = authList;
    }

}
