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
    private String auth;

    public ApWifiInfo() {
    }

    protected ApWifiInfo(Parcel in) {
        ssid = in.readString();
        bssid = in.readString();
        pwd = in.readString();
        auth = in.readString();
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

    public boolean isEmptyPassword() {
        return TextUtils.isEmpty(pwd);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeString(pwd);
        dest.writeString(auth);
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
