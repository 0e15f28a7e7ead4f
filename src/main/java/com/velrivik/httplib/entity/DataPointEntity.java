/*
 * Carries one device data point between Android components as a Parcel: its index, name, type
 * codes, unit, current, limit and step values, and several status flags. The only constructor
 * reads a Parcel, and CREATOR calls it to rebuild an object that writeToParcel flattened. Both
 * sides handle the same 16 values, nine ints and seven strings, in the same order, and that order
 * is the format the two share.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DataPointEntity implements Parcelable {

    /**
     * 数据点索引
     */
    private int pointIndex;
    /**
     * 数据点名称
     */
    private String pointName;
    /**
     * 数据点类型
     */
    private int dataType;
    /**
     * 数据点来源
     */
    private int source;
    /**
     * 数据点读写类型
     */
    private int readType;
    /**
     * 数据点上传模式
     */
    private int sendApp;
    /**
     * 数据点单位
     */
    private String unit;
    /**
     * 数据点当前值域
     */
    private String dataValue;
    /**
     * 数据点最大值域
     */
    private String maxValue;
    /**
     * 数据点最小值域
     */
    private String minValue;
    /**
     * 数据点特性
     */
    private String pointAttribute;
    /**
     * 数据点开关
     */
    private int taskSwitch;
    /**
     * 数据点步长
     */
    private String step;
    /**
     * 数据点掩码显示类型
     */
    private int flag;
    /**
     * 数据只读标志
     */
    private int readOnly;
    /**
     * 数据同步状态
     */
    private int synMark;

    /**
     * Reads strictly in writeToParcel's order. Swapping two reads of the same type silently mixes
     * values; for example, reading unit before pointName puts the unit text into pointName. A type
     * mismatch misreads every later field.
     */
    protected DataPointEntity(Parcel in) {
        pointIndex = in.readInt();
        pointName = in.readString();
        dataType = in.readInt();
        source = in.readInt();
        readType = in.readInt();
        sendApp = in.readInt();
        unit = in.readString();
        // The current value and the limits below stay text and are neither parsed nor checked
        // against each other here, so a caller must convert them and handle a null.
        dataValue = in.readString();
        maxValue = in.readString();
        minValue = in.readString();
        pointAttribute = in.readString();
        taskSwitch = in.readInt();
        step = in.readString();
        flag = in.readInt();
        readOnly = in.readInt();
        synMark = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor: a field added to the class needs a write here and a read at
        // the same position there.
        dest.writeInt(pointIndex);
        dest.writeString(pointName);
        dest.writeInt(dataType);
        dest.writeInt(source);
        dest.writeInt(readType);
        dest.writeInt(sendApp);
        dest.writeString(unit);
        dest.writeString(dataValue);
        dest.writeString(maxValue);
        dest.writeString(minValue);
        dest.writeString(pointAttribute);
        dest.writeInt(taskSwitch);
        dest.writeString(step);
        dest.writeInt(flag);
        dest.writeInt(readOnly);
        dest.writeInt(synMark);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Lets a Parcel or Intent extras rebuild this type; newArray only allocates a null-filled
     * array of the given size.
     */
    public static final Creator<DataPointEntity> CREATOR = new Creator<DataPointEntity>() {
        @Override
        public DataPointEntity createFromParcel(Parcel in) {
            return new DataPointEntity(in);
        }

        @Override
        public DataPointEntity[] newArray(int size) {
            return new DataPointEntity[size];
        }
    };

    public int getPointIndex() {
        return pointIndex;
    }

    /**
     * Setters store values as given, without range or consistency checks.
     */
    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public int getSendApp() {
        return sendApp;
    }

    public void setSendApp(int sendApp) {
        this.sendApp = sendApp;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getPointAttribute() {
        return pointAttribute;
    }

    public void setPointAttribute(String pointAttribute) {
        this.pointAttribute = pointAttribute;
    }

    public int getTaskSwitch() {
        return taskSwitch;
    }

    public void setTaskSwitch(int taskSwitch) {
        this.taskSwitch = taskSwitch;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(int readOnly) {
        this.readOnly = readOnly;
    }

    public int getSynMark() {
        return synMark;
    }

    public void setSynMark(int synMark) {
        this.synMark = synMark;
    }
}
