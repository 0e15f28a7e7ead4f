package com.velrivik.setupnet.utils;

import com.velrivik.base.BaseApplication;
import com.velrivik.tsmart.tcp.entity.ApWifiInfo;
import com.velrivik.tsmart.tcp.entity.ApWifiInfoDao;
import com.velrivik.tsmart.tcp.entity.DaoMaster;
import com.velrivik.tsmart.tcp.entity.DaoSession;

import java.util.List;

/**
 * The home networks devices were set up with, kept on the phone so the next setup on the same
 * network offers the password again.
 */
public final class ApWifiInfoUtils {

    private static final String DB_NAME = "tsmart_ap_wifi.db";
    private static DaoSession sDaoSession;

    private ApWifiInfoUtils() {
    }

    private static synchronized ApWifiInfoDao dao() {
        if (sDaoSession == null) {
            sDaoSession = DaoMaster.newDevSession(BaseApplication.baseApp, DB_NAME);
        }
        return sDaoSession.getApWifiInfoDao();
    }

    public static List<ApWifiInfo> getApWifiInfoByBssid(String bssid) {
        return dao().queryBuilder().where(ApWifiInfoDao.Properties.Bssid.eq(bssid == null ? "" : bssid)).list();
    }

    /**
     * The saved password of the network with this BSSID, or null.
     */
    public static String getWifiInfoPwd(String bssid) {
        ApWifiInfo info = dao().load(bssid);
        return info == null ? null : info.getPwd();
    }

    public static void insertOrReplace(ApWifiInfo info) {
        dao().insertOrReplace(info);
    }
}
