/*
 * Describes one package with its counters, validity, battery limits and allowed areas, and makes
 * it Parcelable so it can be passed between Android components. The parcel constructor and
 * writeToParcel share one fixed order of eighteen fields that differs from the declaration order:
 * id comes first, and powerNum and rentNum come after endTime. A field added to one method must be
 * added at the same spot in the other. The nested area list is carried through UserArea's own
 * CREATOR.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AvailableSetMealEntity implements Parcelable {
    /**
     * 可用套餐 电池数
     */
    private int powerNum;
    /**
     * 可用套餐 租车数
     */
    private int rentNum;
    /**
     * Record id, kept apart from packageId. Both travel in the parcel as strings, and either may
     * be null.
     */
    private String id;
    /**
     * 套餐id
     */
    private String packageId;
    /**
     * 套餐名称
     */
    private String packageName;
    /**
     * 购买次数
     */
    private int times;
    /**
     * 可用次数,-1为无限次数
     */
    private int availableTimes;
    /**
     * 过期时间
     */
    private String endTime;
    /**
     * 支持电池电压
     */
    private int voltage;
    /**
     * 支持电池容量
     */
    private String capacity;
    /**
     * 电池租赁方式 <b>1-同城租赁 2-跨城租赁 3-全国租赁</b>
     */
    private int areaType;
    /**
     * 套餐周期(天)
     */
    private int days;
    /**
     * 可租区域列表
     */
    private List<UserArea> areaList;
    /**
     * 激活方式 <b>1-自动激活 2-手动激活</b>
     */
    private int activeFlag;
    /**
     * 套餐类型 <b>1.照常计算 2.不计算超时 3.不计算低电量</b>
     */
    private int packageType;
    private String modelId;
    private String modelName;
    private String payTime;

    /**
     * Fills only the two counters and leaves every other field at its default (null, or 0 for
     * ints). As a result activeFlag, areaType and packageType read 0, a value outside their
     * documented codes.
     */
    public AvailableSetMealEntity(int powerNum, int rentNum) {
        this.powerNum = powerNum;
        this.rentNum = rentNum;
    }

    /**
     * Reads fields back in the write order. A mismatch in count or type between the two methods
     * would shift every later value rather than fail fast.
     */
    protected AvailableSetMealEntity(Parcel in) {
        id = in.readString();
        packageId = in.readString();
        packageName = in.readString();
        times = in.readInt();
        availableTimes = in.readInt();
        endTime = in.readString();
        powerNum = in.readInt();
        rentNum = in.readInt();
        voltage = in.readInt();
        capacity = in.readString();
        areaType = in.readInt();
        days = in.readInt();
        // createTypedArrayList returns null when a null list was written, so areaList can be null
        // after unparceling and must be checked before iterating.
        areaList = in.createTypedArrayList(UserArea.CREATOR);
        activeFlag = in.readInt();
        packageType = in.readInt();
        modelId = in.readString();
        modelName = in.readString();
        payTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(packageId);
        dest.writeString(packageName);
        dest.writeInt(times);
        dest.writeInt(availableTimes);
        dest.writeString(endTime);
        dest.writeInt(powerNum);
        dest.writeInt(rentNum);
        dest.writeInt(voltage);
        dest.writeString(capacity);
        dest.writeInt(areaType);
        dest.writeInt(days);
        // writeTypedList accepts a null list and records it, so the reader gets null back. Each
        // element is flattened by UserArea itself.
        dest.writeTypedList(areaList);
        dest.writeInt(activeFlag);
        dest.writeInt(packageType);
        dest.writeString(modelId);
        dest.writeString(modelName);
        dest.writeString(payTime);
    }

    /**
     * Returns 0 since nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances and allocate arrays.
     */
    public static final Creator<AvailableSetMealEntity> CREATOR = new Creator<AvailableSetMealEntity>() {
        @Override
        public AvailableSetMealEntity createFromParcel(Parcel in) {
            return new AvailableSetMealEntity(in);
        }

        @Override
        public AvailableSetMealEntity[] newArray(int size) {
            return new AvailableSetMealEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * A value of -1 means unlimited, so a check such as availableTimes > 0 to mean usable would
     * reject an unlimited package.
     */
    public int getAvailableTimes() {
        return availableTimes;
    }

    public void setAvailableTimes(int availableTimes) {
        this.availableTimes = availableTimes;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    public int getRentNum() {
        return rentNum;
    }

    public void setRentNum(int rentNum) {
        this.rentNum = rentNum;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * object.
     */
    public List<UserArea> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<UserArea> areaList) {
        this.areaList = areaList;
    }

    public int getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Includes every field except packageId.
     */
    @Override
    public String toString() {
        return "AvailableSetMealEntity{" +
                "id='" + id + '\'' +
                ", packageName='" + packageName + '\'' +
                ", times=" + times +
                ", availableTimes=" + availableTimes +
                ", endTime='" + endTime + '\'' +
                ", powerNum=" + powerNum +
                ", rentNum=" + rentNum +
                ", voltage='" + voltage + '\'' +
                ", capacity='" + capacity + '\'' +
                ", areaType=" + areaType +
                ", days=" + days +
                ", areaList=" + areaList +
                ", activeFlag=" + activeFlag +
                ", packageType=" + packageType +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", payTime='" + payTime + '\'' +
                '}';
    }
}
