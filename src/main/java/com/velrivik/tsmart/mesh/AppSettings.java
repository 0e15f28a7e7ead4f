package com.velrivik.tsmart.mesh;

/**
 * Settings of the mesh shared across the app.
 */
public class AppSettings {

    /**
     * True while the phone is logged in to the mesh through a proxy node.
     */
    public static boolean ONLINE_STATUS_ENABLE = false;
}
