package com.velrivik.tsmart.interfaces;

/**
 * The gateway node at meshAddress took the Wi-Fi settings.
 */
public interface OnSetNetworkInfoCallback extends OnBaseCallback {

    void onComplete(int meshAddress);
}
