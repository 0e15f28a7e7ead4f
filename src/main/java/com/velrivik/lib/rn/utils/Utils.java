package com.velrivik.lib.rn.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The panel's helpers: the map and path decoding is the robot map's (roomba Utils), and broadcasts go to this
 * app's own receivers.
 */
public class Utils extends com.velrivik.roomba.device.utils.Utils {

    /**
     * Sends the intent to this app only, so that receivers declared in the manifest get it (Android delivers
     * implicit broadcasts to declared receivers only when a package is named).
     */
    public static void sendBroadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
