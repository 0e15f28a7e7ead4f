/*
 * On each broadcast it receives, reads the phone's active network and emits NetworkChangeEvent to
 * the panel's JavaScript through the React context given at construction.
 */
package com.velrivik.lib.rn.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Tells the panel when the phone's network comes or goes (true when connected).
 */
public class ConnectiveBroadcastReceiver extends BroadcastReceiver {
    private final ReactApplicationContext mContext;

    public ConnectiveBroadcastReceiver(ReactApplicationContext context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as disconnected, so the
        // event carries false rather than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The event is emitted on every receipt, even when the state has not changed since the
        // last one.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NetworkChangeEvent", info != null && info.isConnected());
    }
}
