package com.velrivik.setupnet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Sends this process's later sockets over the given network (e.g. a device's access point,
     * which has no internet and which Android would otherwise not use).
     */
    public static boolean bindProcessToNetwork(Context context, Network network) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.bindProcessToNetwork(network);
    }
}
