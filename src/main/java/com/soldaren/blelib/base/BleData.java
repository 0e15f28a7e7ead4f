package com.soldaren.blelib.base;

import java.util.UUID;

/**
 * One write to (or one value read or notified from) a characteristic, with its send state: how often it was
 * resent, whether the last write went through, and the callback told of each write result.
 */
public class BleData {
    private UUID uuidServices;
    private UUID uuidCharacteristic;
    private byte[] data;
    private BleSendDataCallback callback;
    private int resendTime;
    private boolean sendResult;
    private String errorDes;
    private boolean read;
    private boolean needReadCharacteristic;

    public UUID getUuidServices() {
        return uuidServices;
    }

    public void setUuidServices(UUID uuidServices) {
        this.uuidServices = uuidServices;
    }

    public UUID getUuidCharacteristic() {
        return uuidCharacteristic;
    }

    public void setUuidCharacteristic(UUID uuidCharacteristic) {
        this.uuidCharacteristic = uuidCharacteristic;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * True when there are no bytes to write.
     */
    public boolean isEmpty() {
        return data == null || data.length == 0;
    }

    public BleSendDataCallback getCallback() {
        return callback;
    }

    public void setCallback(BleSendDataCallback callback) {
        this.callback = callback;
    }

    public int getResendTime() {
        return resendTime;
    }

    /**
     * Counts one more attempt of the same packet.
     */
    public void resend() {
        resendTime++;
    }

    public boolean getSendResult() {
        return sendResult;
    }

    public void setSendResult(boolean sendResult) {
        this.sendResult = sendResult;
    }

    public void setErrorDes(String errorDes) {
        this.errorDes = errorDes;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Whether the characteristic is read back after a successful write; no packet asks for it.
     */
    public boolean isNeedReadCharacteristic() {
        return needReadCharacteristic;
    }

    /**
     * Told of the result of each write of the packet.
     */
    public interface BleSendDataCallback {
        void onBleSendData(BleData data);
    }
}
