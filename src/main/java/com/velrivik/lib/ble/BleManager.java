/*
 * A single entry point for BLE work: each method forwards to blelib's singleton, which ble()
 * fetches anew on every call. This class keeps no state of its own, so its calls and blelib's
 * direct callers act on the same scan, connection and callbacks. Only the connection-change
 * callback is adapted; every other argument and result passes through unchanged.
 */
package com.velrivik.lib.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.soldaren.blelib.base.BleData;
import com.soldaren.blelib.base.BleReceiveDataCallback;
import com.soldaren.blelib.entity.BleDevice;
import com.soldaren.blelib.listener.BleMtuChangedCallback;
import com.soldaren.blelib.listener.BleScanCallback;
import com.velrivik.lib.ble.callbacks.BleConnectChangeCallback;

import java.util.UUID;

/**
 * The provisioning BLE API: com.soldaren.blelib's BleManager (one radio, one manager for the bike and the
 * devices), seen through the members the smart-home callers use. It is not a subclass because its callers hand
 * setBleConnectChangeCallback a one-argument lambda, which blelib's two-argument form beside it would make
 * ambiguous.
 */
public final class BleManager {

    /**
     * Created eagerly when the class loads, so instance() needs no locking.
     */
    private static final BleManager INSTANCE = new BleManager();

    private BleManager() {
    }

    public static BleManager instance() {
        return INSTANCE;
    }

    /**
     * Looked up per call rather than cached, so whatever blelib's instance() currently returns is
     * the manager used.
     */
    private static com.soldaren.blelib.base.BleManager ble() {
        return com.soldaren.blelib.base.BleManager.instance();
    }

    public void init(Context context) {
        ble().init(context);
    }

    public void release() {
        ble().release();
    }

    public boolean isScaning() {
        return ble().isScaning();
    }

    public void startScan(int secondTimeOut) {
        ble().startScan(secondTimeOut);
    }

    public void stopScan() {
        ble().stopScan();
    }

    public void setBleScanCallback(BleScanCallback callback) {
        ble().setBleScanCallback(callback);
    }

    public void setBleConnectChangeCallback(final BleConnectChangeCallback callback) {
        // Drops the address from blelib's two-argument callback and passes on only the state. A
        // null callback is passed on as null rather than wrapped, so it clears the callback
        // instead of installing a lambda that would call a null target.
        ble().setBleConnectChangeCallback(callback == null ? null : (state, addr) -> callback.onConnectChange(state));
    }

    public void setBleReceiveDataCallback(BleReceiveDataCallback callback) {
        ble().setBleReceiveDataCallback(callback);
    }

    /**
     * Connects by address text; the overload below takes a scanned BleDevice.
     */
    public void connect(boolean isAutoConnect, String address, int timeout) {
        ble().connect(isAutoConnect, address, timeout);
    }

    public void connect(boolean isAutoConnect, BleDevice device, int timeout) {
        ble().connect(isAutoConnect, device, timeout);
    }

    public void disconnect() {
        ble().disconnect();
    }

    public BluetoothGattCharacteristic getGattCharacteristic(UUID uuidServices, UUID uuidCharacteristic) {
        return ble().getGattCharacteristic(uuidServices, uuidCharacteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled, boolean notifyServer) {
        ble().setCharacteristicNotification(characteristic, enabled, notifyServer);
    }

    public void requestMtu(int mtu, BleMtuChangedCallback callback) {
        ble().requestMtu(mtu, callback);
    }

    /**
     * Sends through whatever connection blelib currently holds.
     */
    public void send(BleData data) {
        ble().send(data);
    }
}
