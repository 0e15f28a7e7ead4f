/*
 * Describes one app upgrade release: an id, a version code and version text, the package location
 * and its MD5 text, an upgrade type code, release notes and release time. It travels between
 * Android components as a Parcel and is rebuilt by CREATOR through the Parcel constructor. The
 * layout is id, then versionCode, then the strings in order, with upgradeType between apkMd5 and
 * issueRemark. The constructor and writeToParcel must keep the same order.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App升级包类
 */
public class TSAppUpgradePackage implements Parcelable {

    /**
     * 主键id
     */
    private String id;
    /**
     * 版本
     */
    private int versionCode;
    /**
     * Stored as a string next to the int versionCode; the two are set and serialized separately,
     * and nothing here keeps them consistent.
     */
    private String versionNumber;
    /**
     * 版本名称
     */
    private String versionName;
    /**
     * 文件地址
     */
    private String apkUrl;
    /**
     * 文件Md5值
     */
    private String apkMd5;
    /**
     * 更新类型
     */
    private int upgradeType;
    /**
     * 更新说明
     */
    private String issueRemark;
    /**
     * 发布时间
     */
    private String issueTime;

    /**
     * Mirrors writeToParcel read by read. Because most values are strings, a misordered read would
     * still succeed but put one field's text into another, for example apkUrl ending up in
     * versionName.
     */
    protected TSAppUpgradePackage(Parcel in) {
        id = in.readString();
        versionCode = in.readInt();
        versionNumber = in.readString();
        versionName = in.readString();
        apkUrl = in.readString();
        apkMd5 = in.readString();
        upgradeType = in.readInt();
        issueRemark = in.readString();
        issueTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(versionCode);
        dest.writeString(versionNumber);
        dest.writeString(versionName);
        dest.writeString(apkUrl);
        // The checksum is only carried as text; no hashing or comparison happens in this class.
        dest.writeString(apkMd5);
        dest.writeInt(upgradeType);
        dest.writeString(issueRemark);
        dest.writeString(issueTime);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<TSAppUpgradePackage> CREATOR = new Parcelable.Creator<TSAppUpgradePackage>() {
        @Override
        public TSAppUpgradePackage createFromParcel(Parcel in) {
            return new TSAppUpgradePackage(in);
        }

        @Override
        public TSAppUpgradePackage[] newArray(int size) {
            return new TSAppUpgradePackage[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getIssueRemark() {
        return issueRemark;
    }

    public void setIssueRemark(String issueRemark) {
        this.issueRemark = issueRemark;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
