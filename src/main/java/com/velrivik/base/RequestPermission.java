package com.velrivik.base;

/**
 * What a screen that hosts the family home does for it: asks for the camera (then opens the scan).
 */
public interface RequestPermission {

    void onRequestCameraPermission();
}
