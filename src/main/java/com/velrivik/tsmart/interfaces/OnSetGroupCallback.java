package com.velrivik.tsmart.interfaces;

/**
 * The node at deviceAddress took (or left) the group.
 */
public interface OnSetGroupCallback extends OnBaseCallback {

    void onComplete(int deviceAddress);
}
