/*
 * Joins the phone to a Wi-Fi network by SSID. connectWifi shows loading, wraps SSID and password
 * in double quotes, turns Wi-Fi on, and reuses a saved configuration with the same quoted SSID or
 * adds one built from the encryption type. It then disconnects, enables that network id with
 * others disabled, and reconnects. Reading saved networks needs fine location permission; without
 * it, or if the read throws, a new configuration is added.
 */
package com.velrivik.setupnet.vm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import androidx.core.app.ActivityCompat;

import com.velrivik.base.utils.DialogUtil;
import com.velrivik.setupnet.vm.bluetooth.BaseBluetoothActivityVM;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BaseNetViewModel extends BaseBluetoothActivityVM {
    public void connectWifi(Context mContext, String ssid, String pwd, String encrypt, boolean continuedLoading) {
        // Loading is shown only when no loading dialog is already up, so repeated calls don't
        // stack dialogs.
        if (!DialogUtil.isLoading()) {
            showLoading(continuedLoading);
        }
        onDialogCancel(mContext);
        // Quoting turns Home into "Home", the form saved configurations carry, so the equality
        // test in isExist can match.
        String SSID = "\"" + ssid + "\"";
        String PASSWORD = "\"" + pwd + "\"";
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        openWifi(wifiManager);
        WifiConfiguration config = isExist(mContext, wifiManager, SSID);
        int netId;
        if (config == null) {
            // addNetwork returns -1 on failure, and that id is passed on to enableNetwork
            // unchanged.
            netId = wifiManager.addNetwork(createWifiConfiguration(encrypt, SSID, PASSWORD));
        } else {
            netId = config.networkId;
        }
        // Disconnecting first, then enabling with disableOthers true and reconnecting, moves the
        // phone off its current network onto netId.
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }

    @NotNull
    private WifiConfiguration createWifiConfiguration(String Type, String SSID, String PASSWORD) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = SSID; // 无线网络名定义

        // Any type other than WPA or OPEN, including unknown strings, takes the WEP branch through
        // default; a null Type throws NullPointerException in the string switch.
        switch (Type) {
            case "WEP":
            default:
                config.wepKeys[0] = PASSWORD; // 无线网络密码
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                break;
            // For WPA only the pre-shared key is set; no key-management or cipher bits are set
            // here.
            case "WPA":
                config.preSharedKey = PASSWORD; // 无线网络密码
                break;
            case "OPEN":
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /**
     * Returns the first saved configuration whose SSID equals the quoted SSID, or null when
     * permission is missing, the list is null or empty, nothing matches, or a RuntimeException is
     * thrown.
     */
    private WifiConfiguration isExist(Context context, WifiManager wifiManager, String SSID) {
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
            if (existingConfigs != null && existingConfigs.size() > 0) {
                for (WifiConfiguration existingConfig : existingConfigs) {
                    if (existingConfig.SSID != null && existingConfig.SSID.equals(SSID)) {
                        return existingConfig;
                    }
                }
            }
            return null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * Returns true when Wi-Fi is already on, otherwise the result of the enable request;
     * connectWifi ignores the result.
     */
    public boolean openWifi(WifiManager wifiManager) {
        if (!wifiManager.isWifiEnabled()) {
            return wifiManager.setWifiEnabled(true);
        } else {
            return true;
        }
    }
}
