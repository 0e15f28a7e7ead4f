package com.velrivik.tsmart.interfaces;

import android.content.Context;

import com.velrivik.tsmart.tcp.TSmartAP;

/**
 * The older SDK's local-network part: setting up a device on its own Wi-Fi access point.
 */
public final class TSmartTcp {

    private static TSmartAP sTSmartAP;

    private TSmartTcp() {
    }

    /**
     * Called once when the SDK starts.
     */
    public static synchronized void init(Context context) {
        if (sTSmartAP == null) {
            sTSmartAP = new TSmartAP(context.getApplicationContext());
        }
    }

    public static TSmartAP getTSmartAP() {
        return sTSmartAP;
    }
}
