/*
 * Turns Android GATT callbacks into calls on the BleManager it was built with. A connection
 * follows a fixed chain: the connected state requests the MTU, onMtuChanged stores the result and
 * starts service discovery, and only a successful discovery reports the link as connected. A
 * disconnect closes the manager and reports false. Read replies and notifications are both wrapped
 * in BleData and handed to the same manager method, told apart only by the read flag. Write
 * completions post message 7 to the handler of BleManager.instance().
 */
package com.soldaren.blelib.base;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

public class BluetoothConnectCallback extends BluetoothGattCallback {
    private final String LOG = "BLE";
    /**
     * Receives every event except write completion, which goes through BleManager.instance()
     * instead of this field.
     */
    private BleManager mBleManager;

    public BluetoothConnectCallback(BleManager bleManager) {
        mBleManager = bleManager;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The gatt is stored on every state change, including a disconnect, before close() runs.
        mBleManager.setGatt(gatt);
        Log.i("BLELog","BLE onConnectionStateChange " + status + " " + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Log.i("BLELog","gatt.requestMtu(BleManager.mtu) " + BleManager.mtu);
            // Service discovery is started only from onMtuChanged, so if no MTU callback arrives,
            // services are never discovered and connected is never reported.
            gatt.requestMtu(BleManager.mtu);
            Log.i("BLELog","BLE onConnectionStateChange STATE_CONNECTED");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.i("BLELog","BLE onConnectionStateChange STATE_DISCONNECTED");
            // close() runs before listeners hear false, so they see an already closed manager.
            mBleManager.close();
            mBleManager.connectStatusChange(false);
        }
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i("BLELog","BLE onServicesDiscovered GATT_SUCCESS");
            mBleManager.setGatt(gatt);
            // Connected is reported only here, after services exist, so characteristic lookups can
            // succeed once callers see true.
            mBleManager.connectStatusChange(true);
        } else {
            Log.i("BLELog","BLE onServicesDiscovered GATT_Fail：" + status);
            mBleManager.connectStatusChange(false);
            // Other failure statuses report false but leave the link up; only GATT_FAILURE also
            // disconnects.
            if (status == BluetoothGatt.GATT_FAILURE) {
                mBleManager.disconnect();
            }
        }
    }


    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                     int status) {
        Log.i("BLELog","onCharacteristicRead");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Zero-length values are dropped and never reach the manager.
            if (characteristic.getValue().length > 0) {
                BleData bleData = new BleData();
                bleData.setUuidCharacteristic(characteristic.getUuid());
                bleData.setUuidServices(characteristic.getService().getUuid());
                bleData.setData(characteristic.getValue());
                // True marks a reply to a read request; notifications below use false.
                bleData.setRead(true);
                mBleManager.onCharacteristicRead(bleData);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.i("BLESendLog","onCharacteristicWrite== " + status);
        // The write status is not checked; message 7 is posted whether the write succeeded or not.
        BleManager.instance().getHandler().sendEmptyMessage(7);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Log.i("BLELog","onCharacteristicChanged");
        if (characteristic.getValue().length > 0) {
            BleData bleData = new BleData();
            bleData.setRead(false);
            bleData.setUuidCharacteristic(characteristic.getUuid());
            bleData.setUuidServices(characteristic.getService().getUuid());
            bleData.setData(characteristic.getValue());
            mBleManager.onCharacteristicRead(bleData);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        Log.i("BLELog","onMtuChanged  " + mtu);
        // A true return from the manager skips storing the MTU and starting discovery.
        if (mBleManager.onMtuChanged(mtu, status)) {
            return;
        }
        // Kept in the static field that the next requestMtu call sends.
        BleManager.mtu = mtu;
        gatt.discoverServices();
    }
}
