/*
 * Holds the signed-in user's profile, counts, deposit and certification state together with the
 * login tokens, and moves that data three ways. It travels through an Android Parcel, into one
 * database row through TSUserDao, and out to ITBUser callers. The Parcel path flattens the tokens
 * by hand behind a presence byte. The database path turns the place of use and the tokens into
 * JSON text with the two nested converters. The Parcel read and write must keep the same field
 * order, and TSUserDao must pass columns in the full constructor's argument order.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.velrivik.tsmart.interfaces.IRegistryAreaInfo;
import com.velrivik.tsmart.interfaces.ITBUser;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The logged-in user (/user/info) with the tokens of the login. One row is kept by TSUserDao. It is also
 * the older SDK's user (ITBUser): its name is the nick name, its phone the telephone.
 */
public class TSUser implements Parcelable, ITBUser {
    /**
     * Row key of the saved user
     */
    private Long id;
    private String userId;
    private String logo;
    /**
     * Place of use; stored as JSON text
     */
    private UserArea area;
    private String nickName;
    private String telephone;
    private String email;
    /**
     * Number of packages held
     */
    private int packageNum;
    /**
     * Number of batteries held
     */
    private int powerNum;
    /**
     * 1 = the deposit is paid
     */
    private int payDeposit;
    /**
     * Deposit in cents
     */
    private int deposit;
    /**
     * Deposit paid, in cents
     */
    private int paidAmount;
    /**
     * 1 = real name certified
     */
    private int certification;
    private String realName;
    private String identityNo;
    /**
     * Tokens of the login; stored as JSON text
     */
    private TSToken tsToken;

    /**
     * Leaves every field at its default: null for objects and 0 for ints, so a new user has no
     * token and no deposit paid.
     */
    public TSUser() {
    }

    /**
     * Used by TSUserDao when a row is read.
     */
    public TSUser(Long id, String userId, String logo, UserArea area, String nickName, String telephone, String email, int packageNum, int powerNum, int payDeposit, int deposit, int paidAmount, int certification, String realName, String identityNo, TSToken tsToken) {
        // Arguments arrive in the table's column order, which TSUserDao.readEntity follows; a new
        // field must be added at the same place in both.
        this.id = id;
        this.userId = userId;
        this.logo = logo;
        this.area = area;
        this.nickName = nickName;
        this.telephone = telephone;
        this.email = email;
        this.packageNum = packageNum;
        this.powerNum = powerNum;
        this.payDeposit = payDeposit;
        this.deposit = deposit;
        this.paidAmount = paidAmount;
        this.certification = certification;
        this.realName = realName;
        this.identityNo = identityNo;
        this.tsToken = tsToken;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so a swapped or missing read shifts every later value.
     */
    protected TSUser(Parcel in) {
        // readValue pairs with writeValue and can return null, which a plain readLong could not
        // give back for an unsaved user with no id.
        id = (Long) in.readValue(Long.class.getClassLoader());
        userId = in.readString();
        logo = in.readString();
        area = in.readParcelable(UserArea.class.getClassLoader());
        nickName = in.readString();
        telephone = in.readString();
        email = in.readString();
        packageNum = in.readInt();
        powerNum = in.readInt();
        payDeposit = in.readInt();
        deposit = in.readInt();
        paidAmount = in.readInt();
        certification = in.readInt();
        realName = in.readString();
        identityNo = in.readString();
        // The flag byte written last tells whether token strings follow; on 0 no strings are read
        // and tsToken stays null.
        if (in.readByte() == 1) {
            tsToken = new TSToken();
            tsToken.setToken(in.readString());
            tsToken.setRefreshToken(in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract for the Parcel constructor above. For example, the six ints
        // go packageNum, powerNum, payDeposit, deposit, paidAmount, certification; moving one
        // would make the reader put the deposit into another field.
        dest.writeValue(id);
        dest.writeString(userId);
        dest.writeString(logo);
        dest.writeParcelable(area, flags);
        dest.writeString(nickName);
        dest.writeString(telephone);
        dest.writeString(email);
        dest.writeInt(packageNum);
        dest.writeInt(powerNum);
        dest.writeInt(payDeposit);
        dest.writeInt(deposit);
        dest.writeInt(paidAmount);
        dest.writeInt(certification);
        dest.writeString(realName);
        dest.writeString(identityNo);
        // Writes 1 followed by both token strings when a token exists, otherwise only 0, so the
        // reader knows whether two more strings follow.
        dest.writeByte((byte) (tsToken == null ? 0 : 1));
        if (tsToken != null) {
            dest.writeString(tsToken.getToken());
            dest.writeString(tsToken.getRefreshToken());
        }
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<TSUser> CREATOR = new Creator<TSUser>() {
        @Override
        public TSUser createFromParcel(Parcel in) {
            return new TSUser(in);
        }

        @Override
        public TSUser[] newArray(int size) {
            return new TSUser[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public UserArea getArea() {
        return area;
    }

    public void setArea(UserArea area) {
        this.area = area;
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

    @Override
    public String getPhone() {
        return telephone;
    }

    @Override
    public String getUserName() {
        return nickName;
    }

    /**
     * The portrait is the logo.
     */
    @Override
    public AppUserInfo getAppUserInfo() {
        // The method reference is bound to this user, so each call on the returned object reads
        // the logo as it is at that moment, not as it was when getAppUserInfo ran.
        return this::getLogo;
    }

    /**
     * The cloud keeps no country of registration for a user.
     */
    @Override
    public IRegistryAreaInfo getRegistryAreaInfo() {
        // Callers of ITBUser must be ready for null here.
        return null;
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

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    public int getPayDeposit() {
        return payDeposit;
    }

    public void setPayDeposit(int payDeposit) {
        this.payDeposit = payDeposit;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(int paidAmount) {
        this.paidAmount = paidAmount;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public TSToken getTsToken() {
        return tsToken;
    }

    public void setTsToken(TSToken tsToken) {
        this.tsToken = tsToken;
    }

    /**
     * Stores the place of use as JSON text.
     */
    public static class UserAreaConverter implements PropertyConverter<UserArea, String> {
        @Override
        public UserArea convertToEntityProperty(String databaseValue) {
            // A null column value maps to a null area without touching Gson; each call builds a
            // new Gson instance.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, UserArea.class);
        }

        @Override
        public String convertToDatabaseValue(UserArea entityProperty) {
            // A null area gives null text, but TSUserDao checks for null before calling, so the
            // AREA column is left NULL.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

    /**
     * Stores the tokens as JSON text.
     */
    public static class TSTokenConverter implements PropertyConverter<TSToken, String> {
        @Override
        public TSToken convertToEntityProperty(String databaseValue) {
            // Null text gives a null token, which writeToParcel then marks with the 0 flag byte.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, TSToken.class);
        }

        @Override
        public String convertToDatabaseValue(TSToken entityProperty) {
            // Writes token and refreshToken as named members of one JSON object, which goes into
            // the TS_TOKEN column.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
