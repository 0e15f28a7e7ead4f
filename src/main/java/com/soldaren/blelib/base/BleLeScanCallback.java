/*
 * Adapts the adapter-level LE scan callback to the scanner, passing each reported device, signal
 * strength and raw advertisement bytes into BleScanner.doFilter.
 */
package com.soldaren.blelib.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleLeScanCallback implements BluetoothAdapter.LeScanCallback {

    final BleScanner scanner;

    BleLeScanCallback(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        scanner.doFilter(device, rssi, scanRecord);
    }
}
