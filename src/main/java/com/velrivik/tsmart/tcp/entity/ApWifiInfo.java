/*
 * Carries one Wi-Fi network between screens as a Parcelable and is the row type ApWifiInfoDao
 * stores; TSmartAP fills it from scan results and reads it back when it sends the home network to
 * a device.
 */
package com.velrivik.tsmart.tcp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A Wi-Fi network the phone knows: name, access point, password and its security type.
 */
public class ApWifiInfo implements Parcelable {

    private String ssid;
    private String bssid;
    private String pwd;
    /**
     * Set by TSmartAP's scan to WPA, WEP or OPEN and sent to the device unchanged as "auth".
     */
    private String auth;
    /** MHz, from the scan that found the network; 0 when not scanned. */
    private int frequency;

    public ApWifiInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; reordering one side without the other
     * shifts every later value.
     */
    protected ApWifiInfo(Parcel in) {
        ssid = in.readString();
        bssid = in.readString();
        pwd = in.readString();
        auth = in.readString();
        frequency = in.readInt();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Whether the network is on the 2.4 GHz band, the only one the devices join.
     */
    public boolean is24GHz() {
        // Half-open range: 2412 gives true, 5180 gives false, and an unscanned network (0) gives
        // false.
        return frequency >= 2400 && frequency < 2500;
    }

    public boolean isEmptyPassword() {
        // True for both null and an empty string; TSmartAP sends either as an empty "pwd".
        return TextUtils.isEmpty(pwd);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeString(pwd);
        dest.writeString(auth);
        dest.writeInt(frequency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApWifiInfo> CREATOR = new Creator<ApWifiInfo>() {
        @Override
        public ApWifiInfo createFromParcel(Parcel in) {
            return new ApWifiInfo(in);
        }

        @Override
        public ApWifiInfo[] newArray(int size) {
            return new ApWifiInfo[size];
        }
    };
}
