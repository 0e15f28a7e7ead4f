package com.velrivik.standin.bike;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for what a device on com.soldaren.blelib's frames has below Android's BluetoothGatt (this machine has no
 * Bluetooth): GATT service FFE0, write and notify on FFE1. It is the BluetoothGattCallback between the BluetoothGatt
 * the app opened and the app's own callback (under Robolectric a test puts it there through ShadowBluetoothGatt):
 * each write of the app is cut into frames (AA 55 | length(2) | ...) for {@link #handle}; {@link #notifyApp} answers
 * as a notification of FFE1. The bike ({@link StandInBike}) and the Wi-Fi+Bluetooth device are such devices.
 */
public abstract class BleFrameDevice extends BluetoothGattCallback {

    public static final UUID SERVICE = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifier;

    /** The service as discovery shows it. */
    public BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        return service;
    }

    /** Puts the device between the connection the app opened and the app's callback; returns the callback to install. */
    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        notifier = service().getCharacteristic(CHARACTERISTIC);
        return this;
    }

    /** One whole frame the app wrote. */
    protected abstract void handle(byte[] frame);

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        app.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] written = characteristic.getValue().clone();
        app.onCharacteristicWrite(gatt, characteristic, status);
        receive(written);
    }

    private synchronized void receive(byte[] bytes) {
        received.write(bytes, 0, bytes.length);
        byte[] all = received.toByteArray();
        int at = 0;
        while (at + 4 <= all.length) {
            if ((all[at] & 0xFF) != 0xAA || (all[at + 1] & 0xFF) != 0x55) {
                at++;
                continue;
            }
            int length = (all[at + 2] & 0xFF) << 8 | (all[at + 3] & 0xFF);
            if (at + length > all.length) {
                break;
            }
            handle(Arrays.copyOfRange(all, at, at + Math.max(length, 4)));
            at += Math.max(length, 4);
        }
        received.reset();
        received.write(all, at, all.length - at);
    }

    protected synchronized void notifyApp(byte[] frame) {
        notifier.setValue(frame);
        app.onCharacteristicChanged(gatt, notifier);
    }

    /** A frame's check byte: the sum of its first count bytes XOR 0x33, and 0xFF. */
    protected static int sum(byte[] bytes, int count) {
        int sum = 0;
        for (int k = 0; k < count; k++) {
            sum += bytes[k] & 0xFF;
        }
        return (sum ^ 0x33) & 0xFF;
    }

    protected static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = (byte) Integer.parseInt(text.substring(k * 2, k * 2 + 2), 16);
        }
        return bytes;
    }
}
