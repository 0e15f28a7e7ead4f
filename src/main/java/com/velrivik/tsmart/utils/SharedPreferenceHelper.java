package com.velrivik.tsmart.utils;

import android.content.Context;

/**
 * The mesh provisioning preferences.
 */
public class SharedPreferenceHelper {

    private static final String NAME = "com.velrivik.tsmart.mesh.SETTINGS";

    /**
     * Whether a device with no stored OOB auth value is provisioned without OOB (the default).
     */
    public static boolean isNoOOBEnable(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("no_oob_enable", true);
    }

    /**
     * Whether nodes of a PrivateDevice product are bound with their known composition data.
     */
    public static boolean isPrivateMode(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("private_mode", false);
    }
}
