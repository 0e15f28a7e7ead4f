package com.velrivik.setupnet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Watches the phone's Wi-Fi connection (registered for the network-state and supplicant
 * broadcasts) and tells whether it joined the wanted network, another one, or failed on the
 * password.
 */
public class WifiConnectReceiver extends BroadcastReceiver {

    private ConnectedListener mConnectedListener;
    private String mSsid = "";
    private boolean mExact;
    private boolean mConnected;

    public void setConnectedListener(ConnectedListener listener) {
        mConnectedListener = listener;
    }

    /**
     * exact: the network's name must equal ssid; otherwise it need only contain it.
     */
    public void setSsid(String ssid, boolean exact) {
        mSsid = ssid == null ? "" : ssid;
        mExact = exact;
    }

    /**
     * Whether the wanted network was the last one joined.
     */
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING
                    && mConnectedListener != null) {
                mConnectedListener.onPasswordError();
            }
            return;
        }
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            return;
        }
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null || !networkInfo.isConnected()) {
            mConnected = false;
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        mConnected = mExact ? ssid.equals(mSsid) : ssid.contains(mSsid);
        if (mConnectedListener == null) {
            return;
        }
        if (mConnected) {
            mConnectedListener.onConnected();
        } else {
            mConnectedListener.onConnectOtherWifi();
        }
    }

    public interface ConnectedListener {
        void onConnected();

        void onPasswordError();

        void onConnectOtherWifi();
    }
}
