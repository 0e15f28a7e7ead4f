/*
 * Performs one write of a BleData to its characteristic on whatever thread runs it. The steps run
 * in order: find the characteristic, set its value, check the data and the connection, write,
 * sleep for the manager's send delay, then request a read if the order asks for one. Each failure
 * sets the order's result and error text and posts message 4 with the order to the manager's
 * handler. A successful write posts nothing from here.
 */
package com.soldaren.blelib.base;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import android.util.Log;

import com.soldaren.blelib.utils.BleBaseUtil;

/* BLE发包任务类 */
public class SendRunnable implements Runnable {
    private final String LOG = "BLE";
    private BleData order;
    /**
     * Supplies the connection state, gatt, delay and handler; the characteristic lookup and the
     * read go through BleManager.instance() instead.
     */
    private BleManager mService;

    SendRunnable(BleData order, BleManager service) {
        this.order = order;
        this.mService = service;
    }

    @Override
    public void run() {
        Log.i("BLESendLog","发送 " + BleBaseUtil.bytes2HexString(order.getData()));
        BluetoothGattCharacteristic characteristic = BleManager.instance().getGattCharacteristic(order.getUuidServices(), order.getUuidCharacteristic());
        if (characteristic == null) {
            Log.i("BLESendLog","characteristic==null ");
            order.setSendResult(false);
            order.setErrorDes("characteristic==null ");
            sendResult();
            return;
        }

        Log.i("BLEData",BleBaseUtil.bytes2HexString(order.getData()) + " --->");
        // The value is set before the empty and connection checks, so on those failures the
        // characteristic holds the new bytes without their being written.
        characteristic.setValue(order.getData());

        if (order.isEmpty()) {
            Log.i("BLESendLog","Fail data null");
            order.setSendResult(false);
            order.setErrorDes("data null");
            sendResult();
            Log.i(LOG,"write Characteristic error: data null");
            return;
        }
        if (!mService.isConnected()) {
            Log.i("BLESendLog","write failure disconnected");
            order.setSendResult(false);
            order.setErrorDes("write failure disconnected");
            sendResult();
            Log.i(LOG,"write Characteristic error:disconnected");
            return;
        }
        // A false return means the stack did not start the write.
        boolean success = mService.getGatt().writeCharacteristic(characteristic);
        if (!success) {
            Log.i("BLESendLog","write Characteristic error");
            order.setErrorDes("write Characteristic error");
            order.setSendResult(false);
            Log.i(LOG,"write Characteristic error:writeCharacteristic return false");

        } else {
            order.setSendResult(true);
            Log.i(LOG,"write Characteristic success");
        }
        try {
            // The sleep also runs after a failed write and blocks this thread; an interrupt is
            // printed and ignored.
            Thread.sleep(mService.getSendDelay());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Only failures are reported here; success is not posted as message 4.
        if (!order.getSendResult()) {
            sendResult();
        }
        Log.i("BLESendLog","SendResult == " + order.getSendResult());
        Log.i(LOG,"write Characteristic needReadCharacteristic:" + (order.getSendResult() && order.isNeedReadCharacteristic()));
        // A read is requested only after a write that started and only if the order asks for one.
        if (order.getSendResult() && order.isNeedReadCharacteristic()) {
            BleManager.instance().readCharacteristic(characteristic);
        }

    }

    /*发送结束事件*/
    private void sendResult() {
        // The order rides in obj so the handler can read its result and error text.
        Message msg = mService.getHandler().obtainMessage(4);
        msg.obj = order;
        mService.getHandler().sendMessage(msg);
    }
}
