/*
 * Mutable Android model for one Bluetooth device entry: a name, header, product code, MAC,
 * address, image URL, signal strength and two production identifiers held as strings. Instances
 * can cross Activity or process boundaries through Parcel, where writeToParcel and the Parcel
 * constructor exchange the nine fields in one fixed sequence that both must keep. Everything else
 * is plain getters and setters with no checks, so any string field may be null except the two that
 * start with default text.
 */
package com.soldaren.blelib;

import android.os.Parcel;
import android.os.Parcelable;

public class BleEntity implements Parcelable {


    private String bluetoothName;
    private String head;
    private String productCode;
    private String mac;
    private String address;
    /**
     * Starts as a non-null prompt text rather than null, so an entity whose line number was never
     * set still shows that text; a setter call or unparcelling replaces it, even with null.
     */
    private String lineNum = "请设置生产线编号";//生产线编号
    private String factoryNum = "请设置工厂编号";//工厂编号
    private int rssi;
    private String imageUrl;

    public BleEntity() {
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public String getFactoryNum() {
        return factoryNum;
    }

    @Override
    public String toString() {
        return "BleEntity{" +
                "bluetoothName='" + bluetoothName + '\'' +
                ", head='" + head + '\'' +
                ", productCode='" + productCode + '\'' +
                ", mac='" + mac + '\'' +
                ", address='" + address + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", lineNum='" + lineNum + '\'' +
                ", factoryNum='" + factoryNum + '\'' +
                '}';
    }

    public void setFactoryNum(String factoryNum) {
        this.factoryNum = factoryNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: bluetoothName, head,
     * productCode, mac, address, imageUrl, rssi, lineNum, factoryNum. Adding or moving a field on
     * only one side shifts every later read, for example an int read where a string was written.
     */
    protected BleEntity(Parcel in) {
        bluetoothName = in.readString();
        head = in.readString();
        productCode = in.readString();
        mac = in.readString();
        address = in.readString();
        imageUrl = in.readString();
        rssi = in.readInt();
        lineNum = in.readString();
        factoryNum = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bluetoothName);
        dest.writeString(head);
        dest.writeString(productCode);
        dest.writeString(mac);
        dest.writeString(address);
        dest.writeString(imageUrl);
        dest.writeInt(rssi);
        dest.writeString(lineNum);
        dest.writeString(factoryNum);
    }

    /**
     * Android finds this static field by name to rebuild BleEntity objects and arrays from a
     * Parcel.
     */
    public static final Creator<BleEntity> CREATOR = new Creator<BleEntity>() {
        @Override
        public BleEntity createFromParcel(Parcel in) {
            return new BleEntity(in);
        }

        @Override
        public BleEntity[] newArray(int size) {
            return new BleEntity[size];
        }
    };
}
