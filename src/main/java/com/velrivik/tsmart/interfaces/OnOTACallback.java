package com.velrivik.tsmart.interfaces;

/**
 * A firmware update of one node: progress in percent, then onComplete or onFail.
 */
public interface OnOTACallback extends OnBaseCallback {

    void onComplete(int meshAddress);

    void onProgress(int progress, int meshAddress);
}
