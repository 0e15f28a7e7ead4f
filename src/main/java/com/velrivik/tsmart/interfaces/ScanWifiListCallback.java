package com.velrivik.tsmart.interfaces;

import com.velrivik.tsmart.tcp.entity.ApWifiInfo;

import java.util.List;

/**
 * Told, on the main thread, of each Wi-Fi scan's networks, or that a scan could not start.
 */
public abstract class ScanWifiListCallback {
    public abstract void scanWifiResult(List<ApWifiInfo> list);

    public abstract void scanWifiFailed(int errCode, String errMsg);
}
