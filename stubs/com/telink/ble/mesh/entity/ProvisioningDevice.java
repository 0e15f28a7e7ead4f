package com.telink.ble.mesh.entity;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): an unprovisioned device to give the network to, at the unicast address it is to take.
 * Provisioning fills in the device key and the device's capabilities.
 */
public class ProvisioningDevice {

    /**
     * What the device said of itself while it was provisioned.
     */
    public static class Capability {

        public int eleNum;
    }

    private final BluetoothDevice bluetoothDevice;
    private final byte[] deviceUUID;
    private final int unicastAddress;
    private byte[] authValue;
    private boolean autoUseNoOOB;
    private byte[] deviceKey;
    private Capability deviceCapability;

    public ProvisioningDevice(BluetoothDevice bluetoothDevice, byte[] deviceUUID, int unicastAddress) {
        this.bluetoothDevice = bluetoothDevice;
        this.deviceUUID = deviceUUID;
        this.unicastAddress = unicastAddress;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public byte[] getDeviceUUID() {
        return deviceUUID;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public byte[] getAuthValue() {
        return authValue;
    }

    public void setAuthValue(byte[] authValue) {
        this.authValue = authValue;
    }

    public boolean isAutoUseNoOOB() {
        return autoUseNoOOB;
    }

    public void setAutoUseNoOOB(boolean autoUseNoOOB) {
        this.autoUseNoOOB = autoUseNoOOB;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public Capability getDeviceCapability() {
        return deviceCapability;
    }

    public void setDeviceCapability(Capability deviceCapability) {
        this.deviceCapability = deviceCapability;
    }
}
