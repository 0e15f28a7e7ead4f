package com.velrivik.tsmart.interfaces;

/**
 * The firmware version a node reports, as "major.minor.revision".
 */
public interface OnDeviceVersionCallback extends OnBaseCallback {

    void onComplete(String version, int meshAddress);
}
