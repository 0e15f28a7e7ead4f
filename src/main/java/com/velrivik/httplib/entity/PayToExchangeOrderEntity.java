/*
 * Holds one per-exchange payment order: its id, price in cents, creation and payment times,
 * battery model, payment status and battery count. It can be passed between Android components as
 * a Parcelable. writeToParcel writes the seven fields in a fixed order of strings and ints, the
 * Parcel constructor reads them back in that same order, and CREATOR rebuilds instances. Any added
 * field must go in at the same position on both sides.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A paid-per-exchange order (/user/chargeOrder/list).
 */
public class PayToExchangeOrderEntity implements Parcelable {
    private String id;
    /**
     * In cents
     */
    private int price;
    /**
     * Both times are strings; payTime may be null, and writeString and readString carry a null
     * through the Parcel unchanged.
     */
    private String createTime;
    private String payTime;
    private String modelName;
    /**
     * 0 = paid
     */
    private int payStatus;
    private int powerNum;

    /**
     * The no-argument constructor lets an instance be built without a Parcel.
     */
    public PayToExchangeOrderEntity() {
    }

    /**
     * The reads mirror writeToParcel field by field. Swapping two reads of the same type would
     * silently mix up values, and swapping a string with an int would misread the rest of the
     * Parcel.
     */
    protected PayToExchangeOrderEntity(Parcel in) {
        id = in.readString();
        price = in.readInt();
        createTime = in.readString();
        payTime = in.readString();
        modelName = in.readString();
        payStatus = in.readInt();
        powerNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(price);
        dest.writeString(createTime);
        dest.writeString(payTime);
        dest.writeString(modelName);
        dest.writeInt(payStatus);
        dest.writeInt(powerNum);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<PayToExchangeOrderEntity> CREATOR = new Creator<PayToExchangeOrderEntity>() {
        @Override
        public PayToExchangeOrderEntity createFromParcel(Parcel in) {
            return new PayToExchangeOrderEntity(in);
        }

        @Override
        public PayToExchangeOrderEntity[] newArray(int size) {
            return new PayToExchangeOrderEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * An int number of cents, for example 500 for 5.00.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

}
