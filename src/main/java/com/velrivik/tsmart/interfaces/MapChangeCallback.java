package com.velrivik.tsmart.interfaces;

/**
 * Map and path data of a robot device, each as Base64 text, for the device the credentials id names.
 */
public interface MapChangeCallback {
    void onMapChange(String credentialsId, String mapData);

    void onPathChange(String credentialsId, String pathData);
}
