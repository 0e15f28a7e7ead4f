package com.velrivik.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velrivik.tsmart.tcp.entity.ApWifiInfo;

import java.util.Locale;

/**
 * The state of the network and of the Wi-Fi the phone is connected to.
 */
public class NetWorkUtil {

    private NetWorkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The BSSID of the connected Wi-Fi, or null.
     */
    public static String getBSSID(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    /**
     * The gateway of the connected Wi-Fi as "a.b.c.d": in a device's own access point, the
     * device.
     */
    public static String getHostIP(Context context) {
        int ip = wifiManager(context).getDhcpInfo().gateway;
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    /**
     * The SSID (without quotes) and BSSID of the connected Wi-Fi.
     */
    public static ApWifiInfo getApWifiInfo(Context context) {
        ApWifiInfo apWifiInfo = new ApWifiInfo();
        WifiInfo info = wifiManager(context).getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            apWifiInfo.setSsid(ssid);
            apWifiInfo.setBssid(info.getBSSID());
        }
        return apWifiInfo;
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
