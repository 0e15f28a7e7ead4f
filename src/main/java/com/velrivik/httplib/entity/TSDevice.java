/*
 * Models one device as a mutable bean: identity and naming strings, an online code, a nested
 * TSDeviceField, a list of TSDeviceVersion, and two attribute maps keyed by string, one for point
 * data and one for quick switch settings. setOnline also pushes its value into deviceFields. The
 * two update methods merge an incoming map into pointDataMap, one adding new keys and one only
 * replacing existing ones. writeToParcel, readFromParcel and the Parcel constructor share one
 * field order, and after reading both maps are non-null even when they were null at write time.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrivik.lib.itv.TSAttribute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备类
 */
public class TSDevice implements Parcelable {

    private String id;
    private String deviceNo;
    private int deviceType;
    private String deviceName;
    private String model;
    private String gatewayUid;
    private String companyId;
    private String productId;
    private String extAddr;
    private int online;
    /**
     * Holds its own online copy, which only setOnline keeps in step with the outer field;
     * replacing this object through setDeviceFields leaves the new object's online value as it
     * was.
     */
    private TSDeviceField deviceFields;
    /**
     * The setter stores the caller's map itself, not a copy, so the update methods below then
     * change that caller's map too.
     */
    private Map<String, TSAttribute> pointDataMap;
    private List<TSDeviceVersion> deviceVersions;
    private String roomId;
    private String roomName;
    private int lineType;
    /**
     * 图片URL地址
     */
    private String imagePath;
    /**
     * 是否开启
     */
    private boolean onoff;
    /**
     * 快捷开关配置数据
     */
    private Map<String, TSAttribute> quickSwitchConfigDataMap;

    /**
     * Serialized separately from imagePath; nothing here copies one into the other.
     */
    private String url;//图片地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getGatewayUid() {
        return gatewayUid;
    }

    public void setGatewayUid(String gatewayUid) {
        this.gatewayUid = gatewayUid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
        // With no nested fields the value is kept only on this object; the null check prevents a
        // NullPointerException in that case.
        if (deviceFields != null) {
            deviceFields.setOnline(online);
        }
    }


    public TSDeviceField getDeviceFields() {
        return deviceFields;
    }

    public void setDeviceFields(TSDeviceField deviceFields) {
        this.deviceFields = deviceFields;
    }

    public Map<String, TSAttribute> getPointDataMap() {
        return pointDataMap;
    }

    public void setPointDataMap(Map<String, TSAttribute> pointDataMap) {
        this.pointDataMap = pointDataMap;
    }

    /**
     * Replaces values for keys already present and adds new keys. For example, existing {a: x}
     * merged with incoming {a: y, b: z} gives {a: y, b: z}. A null argument only makes sure the
     * map exists.
     */
    public void updatePointDataMap(Map<String, TSAttribute> pointDataMap) {
        if (this.pointDataMap == null) {
            this.pointDataMap = new HashMap<>();
        }
        if (pointDataMap != null) {
            for (Map.Entry<String, TSAttribute> entry : pointDataMap.entrySet()) {
                this.pointDataMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public List<TSDeviceVersion> getDeviceVersions() {
        return deviceVersions;
    }

    public void setDeviceVersions(List<TSDeviceVersion> deviceVersions) {
        this.deviceVersions = deviceVersions;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    public Map<String, TSAttribute> getQuickSwitchConfigDataMap() {
        return quickSwitchConfigDataMap;
    }

    public void setQuickSwitchConfigDataMap(Map<String, TSAttribute> quickSwitchConfigDataMap) {
        this.quickSwitchConfigDataMap = quickSwitchConfigDataMap;
    }

    /**
     * Only overwrites entries of pointDataMap whose keys already exist.
     */
    public void updateQuickSwitchConfigDataMap(Map<String, TSAttribute> quickSwitchConfigDataMap) {
        // For example, pointDataMap {a: x} with incoming {a: y, b: z} ends as {a: y}: key b is
        // dropped, and the quickSwitchConfigDataMap field itself is never modified here. A null
        // pointDataMap becomes an empty map that stays empty.
        if (this.pointDataMap == null) {
            this.pointDataMap = new HashMap<>();
        }
        if (quickSwitchConfigDataMap != null) {
            for (Map.Entry<String, TSAttribute> entry : quickSwitchConfigDataMap.entrySet()) {
                if (this.pointDataMap.containsKey(entry.getKey())) {
                    this.pointDataMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Nested objects and maps print through their own toString, and deviceType appears in
        // quotes although it is an int.
        return "TSDevice{" +
                "id='" + id + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", model='" + model + '\'' +
                ", gatewayUid='" + gatewayUid + '\'' +
                ", companyId='" + companyId + '\'' +
                ", productId='" + productId + '\'' +
                ", extAddr='" + extAddr + '\'' +
                ", online=" + online +
                ", deviceFields=" + deviceFields +
                ", pointDataMap=" + pointDataMap +
                ", deviceVersions=" + deviceVersions +
                ", roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", lineType=" + lineType +
                ", imagePath='" + imagePath + '\'' +
                ", onoff=" + onoff +
                ", quickSwitchConfigDataMap=" + quickSwitchConfigDataMap +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: readFromParcel and the Parcel constructor read it in
        // the same order, so a field added or moved must change in all three places.
        dest.writeString(this.id);
        dest.writeString(this.deviceNo);
        dest.writeInt(this.deviceType);
        dest.writeString(this.deviceName);
        dest.writeString(this.model);
        dest.writeString(this.gatewayUid);
        dest.writeString(this.companyId);
        dest.writeString(this.productId);
        dest.writeString(this.extAddr);
        dest.writeInt(this.online);
        // writeParcelable records the object's class so readParcelable can rebuild it, and a null
        // deviceFields comes back as null.
        dest.writeParcelable(this.deviceFields, flags);
        // Each map is written as its size followed by key and value pairs. For example {"a": x,
        // "b": y} becomes 2, "a", x, "b", y. A null pointDataMap is written as size 0, and the
        // same holds for quickSwitchConfigDataMap below.
        dest.writeInt(this.pointDataMap == null ? 0 : this.pointDataMap.size());
        if (this.pointDataMap != null) {
            // Map iteration order may vary, which is harmless because each key is written right
            // before its value.
            for (Map.Entry<String, TSAttribute> entry : this.pointDataMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        // A null list is written as a marker that createTypedArrayList turns back into null,
        // unlike the two maps.
        dest.writeTypedList(this.deviceVersions);
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeInt(this.lineType);
        dest.writeString(this.imagePath);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.onoff ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quickSwitchConfigDataMap == null ? 0 : this.quickSwitchConfigDataMap.size());
        if (this.quickSwitchConfigDataMap != null) {
            for (Map.Entry<String, TSAttribute> entry : this.quickSwitchConfigDataMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeString(this.url);
    }

    /**
     * Refills this existing instance in exactly the constructor's order, replacing every field,
     * including both maps.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.deviceNo = source.readString();
        this.deviceType = source.readInt();
        this.deviceName = source.readString();
        this.model = source.readString();
        this.gatewayUid = source.readString();
        this.companyId = source.readString();
        this.productId = source.readString();
        this.extAddr = source.readString();
        this.online = source.readInt();
        this.deviceFields = source.readParcelable(TSDeviceField.class.getClassLoader());
        int pointDataMapSize = source.readInt();
        // A fresh map is always created, so a map that was null at write time, sent as size 0,
        // reads back as an empty map rather than null.
        this.pointDataMap = new HashMap<String, TSAttribute>(pointDataMapSize);
        for (int i = 0; i < pointDataMapSize; i++) {
            String key = source.readString();
            TSAttribute value = source.readParcelable(TSAttribute.class.getClassLoader());
            this.pointDataMap.put(key, value);
        }
        // Depends on TSDeviceVersion.CREATOR reading the same layout that TSDeviceVersion writes
        // for writeTypedList.
        this.deviceVersions = source.createTypedArrayList(TSDeviceVersion.CREATOR);
        this.roomId = source.readString();
        this.roomName = source.readString();
        this.lineType = source.readInt();
        this.imagePath = source.readString();
        this.onoff = source.readByte() != 0;
        int quickSwitchConfigDataMapSize = source.readInt();
        this.quickSwitchConfigDataMap = new HashMap<>(quickSwitchConfigDataMapSize);
        for (int i = 0; i < quickSwitchConfigDataMapSize; i++) {
            String key = source.readString();
            TSAttribute value = source.readParcelable(TSAttribute.class.getClassLoader());
            this.quickSwitchConfigDataMap.put(key, value);
        }
        this.url = source.readString();
    }

    /**
     * Leaves both maps null; writeToParcel writes a null map as an empty one.
     */
    public TSDevice() {
    }

    /**
     * Performs the same reads as readFromParcel; CREATOR calls this to build a new object, while
     * readFromParcel reuses an existing one.
     */
    protected TSDevice(Parcel in) {
        this.id = in.readString();
        this.deviceNo = in.readString();
        this.deviceType = in.readInt();
        this.deviceName = in.readString();
        this.model = in.readString();
        this.gatewayUid = in.readString();
        this.companyId = in.readString();
        this.productId = in.readString();
        this.extAddr = in.readString();
        this.online = in.readInt();
        this.deviceFields = in.readParcelable(TSDeviceField.class.getClassLoader());
        int pointDataMapSize = in.readInt();
        this.pointDataMap = new HashMap<String, TSAttribute>(pointDataMapSize);
        for (int i = 0; i < pointDataMapSize; i++) {
            String key = in.readString();
            TSAttribute value = in.readParcelable(TSAttribute.class.getClassLoader());
            this.pointDataMap.put(key, value);
        }
        this.deviceVersions = in.createTypedArrayList(TSDeviceVersion.CREATOR);
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.lineType = in.readInt();
        this.imagePath = in.readString();
        this.onoff = in.readByte() != 0;
        int quickSwitchConfigDataMapSize = in.readInt();
        this.quickSwitchConfigDataMap = new HashMap<>(quickSwitchConfigDataMapSize);
        for (int i = 0; i < quickSwitchConfigDataMapSize; i++) {
            String key = in.readString();
            TSAttribute value = in.readParcelable(TSAttribute.class.getClassLoader());
            this.quickSwitchConfigDataMap.put(key, value);
        }
        this.url = in.readString();
    }

    /**
     * newArray only allocates a null-filled array of the given size.
     */
    public static final Parcelable.Creator<TSDevice> CREATOR = new Parcelable.Creator<TSDevice>() {
        @Override
        public TSDevice createFromParcel(Parcel source) {
            return new TSDevice(source);
        }

        @Override
        public TSDevice[] newArray(int size) {
            return new TSDevice[size];
        }
    };
}
