/*
 * Holds the details of one vehicle, including identifiers, versions, live data points and firmware
 * versions, and makes them Parcelable. The parcel constructor and writeToParcel exchange
 * twenty-three fields in a single fixed order, followed by a Bundle that carries the pointData
 * map: each map value is written as a Bundle entry under its map key. A null pointData is written
 * as an empty Bundle, so after a round trip pointData is an empty HashMap rather than null.
 */
package com.velrivik.httplib.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velrivik.lib.itv.TSAttribute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**车详情*/
public class BikeDetailEntity implements Parcelable {
    /**车辆主键id */
    private String bikeId;

    /**车辆名称*/
    private String name;

    /**车辆图标*/
    private String url;

    /**是否在线 0不在线 1在线*/
    private int online = 0;

    /**车型名称*/
    private String modelName;

    /**车辆sn码*/
    private String bikeSn;

    /**是否分享： 0：非分享车，1：分享车*/
    @SerializedName("type")
    private int share;

    private String deviceSn;

    private String firmId;

    /**软件版本*/
    private String softwareVersion;

    /**硬件版本*/
    private String hardwareVersion;

    private String productCode;

    private String productModel;

    /**车牌*/
    private String machineNo;

    private String secret;

    /**车架号*/
    private String vinNo;

    private String modelId;

    private String productId;

    private String deviceId;

    /**
     * Keyed by string. Values are TSAttribute objects that must be Parcelable, since writeToParcel
     * puts each one into a Bundle with putParcelable.
     */
    private Map<String, TSAttribute> pointData;

    private List<DataPointEntity> dataPoints;

    private List<BikeFirmwareVersionEntity> versionList;

    /**
     * Stored as one String, not a list, and passed through the parcel unchanged.
     */
    private String authList;

    private String mac;

    /**
     * The only constructor in the class. It must read in the same order writeToParcel writes,
     * ending with the Bundle.
     */
    protected BikeDetailEntity(Parcel in) {
        bikeId = in.readString();
        name = in.readString();
        deviceId = in.readString();
        secret = in.readString();
        vinNo = in.readString();
        url = in.readString();
        softwareVersion = in.readString();
        productModel = in.readString();
        productId = in.readString();
        online = in.readInt();
        modelName = in.readString();
        modelId = in.readString();
        machineNo = in.readString();
        mac = in.readString();
        hardwareVersion = in.readString();
        firmId = in.readString();
        deviceSn = in.readString();
        // Each typed list is rebuilt by its element's CREATOR, and a list written as null comes
        // back null.
        dataPoints = in.createTypedArrayList(DataPointEntity.CREATOR);
        versionList = in.createTypedArrayList(BikeFirmwareVersionEntity.CREATOR);
        bikeSn = in.readString();
        share = in.readInt();
        authList = in.readString();
        productCode = in.readString();
        // Uses this class's loader so the Parcelable values inside the Bundle can be instantiated
        // when it is unpacked. writeToParcel always writes a Bundle, so it is not null here.
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        pointData = new HashMap<>();
        // Copies each entry into a new HashMap. For example, a Bundle with keys a and b yields a
        // two-entry map, and an empty Bundle yields an empty map, never null.
        for (String key : bundle.keySet()) {
            pointData.put(key, (TSAttribute) bundle.getParcelable(key));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bikeId);
        dest.writeString(name);
        dest.writeString(deviceId);
        dest.writeString(secret);
        dest.writeString(vinNo);
        dest.writeString(url);
        dest.writeString(softwareVersion);
        dest.writeString(productModel);
        dest.writeString(productId);
        dest.writeInt(online);
        dest.writeString(modelName);
        dest.writeString(modelId);
        dest.writeString(machineNo);
        dest.writeString(mac);
        dest.writeString(hardwareVersion);
        dest.writeString(firmId);
        dest.writeString(deviceSn);
        // Written after deviceSn and before bikeSn to match the read side. Swapping these two
        // lists would hand DataPointEntity bytes to the firmware CREATOR.
        dest.writeTypedList(dataPoints);
        dest.writeTypedList(versionList);
        dest.writeString(bikeSn);
        dest.writeInt(share);
        dest.writeString(authList);
        dest.writeString(productCode);
        // Always created, even when pointData is null, so the reader always finds a Bundle after
        // productCode.
        Bundle bundle = new Bundle();
        // pointData may be absent from the server response
        if (pointData != null) {
            for (Map.Entry<String,TSAttribute> entry : pointData.entrySet()) {
                bundle.putParcelable(entry.getKey(),entry.getValue());
            }
        }
        dest.writeBundle(bundle);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild instances and allocate arrays.
     */
    public static final Creator<BikeDetailEntity> CREATOR = new Creator<BikeDetailEntity>() {
        @Override
        public BikeDetailEntity createFromParcel(Parcel in) {
            return new BikeDetailEntity(in);
        }

        @Override
        public BikeDetailEntity[] newArray(int size) {
            return new BikeDetailEntity[size];
        }
    };

    public String getBikeId() {
        return bikeId;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBikeSn() {
        return bikeSn;
    }

    public void setBikeSn(String bikeSn) {
        this.bikeSn = bikeSn;
    }

    /**
     * share is read from the JSON key type through SerializedName, so renaming this field does not
     * change what the server must send.
     */
    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }


    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }


    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    /**
     * Returns the map field itself. After unparceling it is a HashMap and never null, but
     * setPointData can store null.
     */
    public Map<String, TSAttribute> getPointData() {
        return pointData;
    }

    public void setPointData(Map<String, TSAttribute> pointData) {
        this.pointData = pointData;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getFirmId() {
        return firmId;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public List<DataPointEntity> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<DataPointEntity> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public String getAuthList() {
        return authList;
    }

    public void setAuthList(String authList) {
        this.authList = authList;
    }

    public List<BikeFirmwareVersionEntity> getVersionList() {
        return versionList;
    }

    public void setVersionList(List<BikeFirmwareVersionEntity> versionList) {
        this.versionList = versionList;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
