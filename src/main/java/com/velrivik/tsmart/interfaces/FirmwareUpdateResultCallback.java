package com.velrivik.tsmart.interfaces;

import com.velrivik.tsmart.entity.FirmwareUpdateResult;

import java.util.List;

/** Told on the main thread when devices report the progress or the end of a firmware update. */
public interface FirmwareUpdateResultCallback {
    void onFirmwareUpdateResult(List<FirmwareUpdateResult> results);
}
