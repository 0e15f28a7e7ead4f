/*
 * Holds one repair order. Screens also build one to start a new report, and it can be passed
 * between Android components as a Parcelable. writeToParcel writes the ten fields in a fixed
 * order, and the Parcel constructor reads them back in the same order. The id goes through
 * writeValue and readValue so that a null Long survives the trip. A new instance starts with id
 * -1, which the Parcel constructor replaces with whatever was written.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A repair order (/repair/report/detail). Screens also fill one in to start a new request.
 */
public class RepairOrderDetailEntity implements Parcelable {
    /**
     * -1 for a request the screens fill in, which is not sent yet
     */
    private Long id = -1L;
    /**
     * 2 bike, 3 cabinet, 4 battery
     */
    private int productType;
    /**
     * The fault type is a bare int with no constants here, so its meaning is decided by callers.
     */
    private int faultType;
    /**
     * The device code the report is about; it is stored as given, with no format check.
     */
    private String mac;
    private String describe;
    /**
     * Comma-separated relative paths of the pictures
     */
    private String img;
    /**
     * Prefix that turns a relative picture path into a URL
     */
    private String imgDomain;
    /**
     * The status code is an int that stays 0 until set.
     */
    private int status;
    private String content;
    private String createTime;

    /**
     * The no-argument constructor keeps the -1 default id, which marks the instance as not yet
     * sent.
     */
    public RepairOrderDetailEntity() {
    }

    protected RepairOrderDetailEntity(Parcel in) {
        // readValue returns an Object, hence the cast. It returns null when null was written, so
        // id can be null after unparcelling even though new instances start at -1.
        id = (Long) in.readValue(Long.class.getClassLoader());
        productType = in.readInt();
        faultType = in.readInt();
        mac = in.readString();
        describe = in.readString();
        // The pictures are split on commas by callers. For example, "a.jpg,b.jpg" names two
        // pictures, and each is prefixed with imgDomain to form an address.
        img = in.readString();
        imgDomain = in.readString();
        status = in.readInt();
        content = in.readString();
        createTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null id can be written; writeLong
        // would need unboxing and would throw on null.
        dest.writeValue(id);
        dest.writeInt(productType);
        dest.writeInt(faultType);
        dest.writeString(mac);
        dest.writeString(describe);
        dest.writeString(img);
        dest.writeString(imgDomain);
        dest.writeInt(status);
        dest.writeString(content);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the contents.
        return 0;
    }

    public static final Creator<RepairOrderDetailEntity> CREATOR = new Creator<RepairOrderDetailEntity>() {
        @Override
        public RepairOrderDetailEntity createFromParcel(Parcel in) {
            return new RepairOrderDetailEntity(in);
        }

        @Override
        public RepairOrderDetailEntity[] newArray(int size) {
            return new RepairOrderDetailEntity[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getFaultType() {
        return faultType;
    }

    public void setFaultType(int faultType) {
        this.faultType = faultType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgDomain() {
        return imgDomain;
    }

    public void setImgDomain(String imgDomain) {
        this.imgDomain = imgDomain;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
