/*
 * Reads the current Wi-Fi network name and returns it without surrounding quotes. When permission
 * allows, it prefers the SSID stored in the saved network configuration.
 */
package com.velrivik.lib.rn;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class WifIUtil {

    public static String getWiFiInfo(Context context){
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        String wifiName = wifiInfo.getSSID();
        try {
            // The saved configuration with the same network id is used only on API level 27 and
            // above with fine location granted. Any RuntimeException falls back to the name from
            // getConnectionInfo.
            if (Build.VERSION.SDK_INT > 26) {
                int mNetWorkId = wifiInfo.getNetworkId();
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    for (WifiConfiguration existingConfig : wifi.getConfiguredNetworks()) {
                        if (existingConfig.networkId == mNetWorkId) {
                            wifiName = existingConfig.SSID;
                        }
                    }
                }
            }
        }  catch (RuntimeException e) {
        }
        Log.i("test","ssid:"+wifiName);
        // Strips all double quotes, so "MyNet" in quotes becomes MyNet; a null name yields an
        // empty string.
        return wifiName != null ? wifiName.replaceAll("\"","") : "";
    }
}
