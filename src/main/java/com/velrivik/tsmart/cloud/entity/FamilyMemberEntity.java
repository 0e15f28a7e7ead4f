/*
 * Moves one family member between Android components as a Parcel. writeToParcel flattens its eight
 * fields, seven strings and one int, and CREATOR rebuilds them through the Parcel constructor.
 * Both walk the fields in one fixed order, because a Parcel stores no field names and only the
 * order tells the fields apart. After construction, only the user type and the nickname can be
 * changed through setters. The other fields keep what the cloud reply or the incoming parcel gave
 * them.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a family, or an account invited to it. userType 0 administrator, 1 member, 2 invited and
 * not yet joined, 3 creator. nickNameInFamily is the name the family gave the member.
 */
public class FamilyMemberEntity implements Parcelable {
    private String familyId;
    private String userId;
    private int userType;
    private String nickNameInFamily;
    private String userName;
    private String phone;
    private String email;
    private String headImgUrl;

    public FamilyMemberEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same place in both methods, or every field after it is read from the wrong position.
     */
    protected FamilyMemberEntity(Parcel in) {
        familyId = in.readString();
        userId = in.readString();
        // userType is the one int in the record, between userId and nickNameInFamily. An invited
        // account (2) comes back as 2 only if this read is readInt at this place.
        userType = in.readInt();
        nickNameInFamily = in.readString();
        userName = in.readString();
        phone = in.readString();
        email = in.readString();
        // Any string written as null, such as a missing phone or email, reads back as null here.
        headImgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(familyId);
        dest.writeString(userId);
        // Must stay an int write in the third slot, matching the constructor's third read.
        dest.writeInt(userType);
        dest.writeString(nickNameInFamily);
        dest.writeString(userName);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(headImgUrl);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel readers, such as Bundle and Intent extras holding members or lists of them, use this
     * to rebuild single members and to size member arrays.
     */
    public static final Creator<FamilyMemberEntity> CREATOR = new Creator<FamilyMemberEntity>() {
        @Override
        public FamilyMemberEntity createFromParcel(Parcel in) {
            return new FamilyMemberEntity(in);
        }

        @Override
        public FamilyMemberEntity[] newArray(int size) {
            return new FamilyMemberEntity[size];
        }
    };

    public String getFamilyId() {
        return familyId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNickNameInFamily() {
        return nickNameInFamily;
    }

    public void setNickNameInFamily(String nickNameInFamily) {
        this.nickNameInFamily = nickNameInFamily;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
