/*
 * Holds one shared BLE connection and routes its events to the app through a Handler on the main
 * looper, so every user callback runs on the main thread. connect opens a GATT link with
 * BluetoothConnectCallback and arms a timeout, and connectStatusChange ends the attempt and posts
 * the outcome. send cuts data into pieces of at most mtu minus 4 bytes and queues them. sendNext
 * moves one entry at a time into currentSend and writes it on a single-thread executor, and each
 * write answer comes back as a handler message that retries the entry or moves on. Scanning is
 * delegated to BleScanner, whose results are also reposted to the main thread, and init must run
 * before send or connect does anything.
 */
package com.soldaren.blelib.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.soldaren.blelib.entity.BleDevice;
import com.soldaren.blelib.listener.BleConnectChangeCallback;
import com.soldaren.blelib.listener.BleMtuChangedCallback;
import com.soldaren.blelib.listener.BleScanCallback;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BleManager {

    /**
     * Message codes for the main-thread handler; the handler also treats the unnamed code 7 as a
     * finished write.
     */
    public static final int MSG_SCAN = 1;
    public static final int MSG_SCAN_ERROR = 2;
    public static final int MSG_CONNECT = 3;
    public static final int MSG_SEND = 4;
    public static final int MSG_REC = 5;
    public static final int MSG_SCAN_FINISH = 6;

    /**
     * Largest packet size in bytes, shared by all code; send cuts payloads at 4 bytes less, so the
     * default 230 gives 226-byte pieces. Within this class only onMtuChanged changes it, and only
     * on a successful answer.
     */
    public static int mtu = 230;

    /**
     * Built lazily by instance and cleared by release, so the next instance call builds a fresh
     * manager.
     */
    private static BleManager sBleManager;
    private final String LOG = "BLE";
    /**
     * Bound to the main looper; all user callbacks and both connect timeouts run through it.
     */
    private final Handler mHandler;
    private Context mContext;
    private BleConnectChangeCallback mBleConnectChangeCallback;
    private BleScanCallback mBleScanCallback;
    private BleReceiveDataCallback mBleReceiveDataCallback;
    /** Waiting for the answer to requestMtu; the MTU exchange of a new connection does not use it. */
    private BleMtuChangedCallback mBleMtuChangedCallback;
    private BluetoothAdapter bleAdapter;
    private BluetoothConnectCallback mConnectCallback;
    private BleScanner mBleScanner;
    private BluetoothDevice bluetoothDevice;
    private BluetoothGatt gatt;
    /**
     * Set once by init and cleared by release; send, connect, sendNext and the event entry points
     * do nothing while it is false.
     */
    private boolean init;
    /**
     * Updated by connectStatusChange and cleared by disconnect and the connect timeout; sendNext
     * fails entries at once while it is false.
     */
    private boolean connected;
    /**
     * Pending outgoing packets in order; sendNext moves the head into currentSend.
     */
    private Vector<BleData> mSendDataList = new Vector<>();
    /**
     * Packet whose write is in flight; null together with an empty list means the queue is idle,
     * which send uses to decide whether to start at once.
     */
    private BleData currentSend;
    /**
     * 发送数据间隔 默认50ms 发送数据过快有可能丢包
     */
    private long sendDelay = 50;
    /**
     * Runs SendRunnable on one thread, so writes go out one at a time in queue order; disconnect
     * shuts it down and the next send creates a new one.
     */
    private ExecutorService threadExecutor;
    /**
     * isTimeOut marks that the last attempt ended by the connect timeout and selects state 2 in
     * the connect report; isConnecting blocks overlapping connect calls.
     */
    private boolean isTimeOut, isConnecting;
    /**
     * Address of the last connect call, reported with every connection change.
     */
    private String connectAddr = "";
    //连接超时线程
    private Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by connect with the caller's timeout; if no connection report has cancelled
            // it by then, it drops the link and reports a timeout. It clears isConnecting and the
            // 10-second release itself, because connectStatusChange only does that while
            // isConnecting is still true.
            if (isConnecting) {
                isConnecting = false;
                mHandler.removeCallbacks(timeoutRunnable);
                gatt.disconnect();
                isTimeOut = true;
                connected = false;
                connectStatusChange(false);
            }
        }
    };
    /**
     * Posted when connect is called during an attempt; after 10 seconds it clears isConnecting so
     * a stuck attempt stops blocking later connect calls.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isConnecting) {
                isConnecting = false;
            }
        }
    };

    private BleManager() {
        // Each case below runs on the main thread, whichever thread posted the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SCAN:
                        if (mBleScanCallback != null && (msg.obj instanceof BleDevice)) {
                            mBleScanCallback.onBleScan((BleDevice) msg.obj);
                        }
                        break;
                    case MSG_SCAN_ERROR:
                        if (mBleScanCallback != null) {
                            mBleScanCallback.onBleScanError(msg.obj.toString());
                        }
                        break;
                    case MSG_CONNECT:
                        if (mBleConnectChangeCallback != null) {
                            // Reported as 2 for a timeout, 1 for connected and 0 for disconnected,
                            // with the flags read when the message is handled rather than when it
                            // was posted.
                            if (isTimeOut) {
                                mBleConnectChangeCallback.onConnectChange(2, connectAddr);
                            } else {
                                if (connected) {
                                    // A new connection starts with an empty queue and no packet in
                                    // flight.
                                    mSendDataList.clear();
                                    currentSend = null;
                                    mBleConnectChangeCallback.onConnectChange(1, connectAddr);
                                } else {
                                    mBleConnectChangeCallback.onConnectChange(0, connectAddr);
                                }
                            }
                        }
                        break;
                    case MSG_SEND:
                        // The sender's callback hears every attempt; then the entry is retried
                        // while its resend count is below 3 and dropped for the next one after
                        // that. The send result itself does not choose the branch.
                        Log.i("BLESendLog", "发送失败");
                        if (msg.obj instanceof BleData) {
                            BleData sendData = (BleData) msg.obj;
                            if (sendData.getCallback() != null) {
                                sendData.getCallback().onBleSendData((BleData) msg.obj);
                            }
                        }
                        if (currentSend != null) {
                            if (currentSend.getResendTime() < 3) {
                                Log.i("BLESendLog", "重发");
                                currentSend.resend();
                                if (threadExecutor == null || threadExecutor.isShutdown()) {
                                    threadExecutor = Executors.newSingleThreadExecutor();
                                }
                                threadExecutor.execute(new SendRunnable(currentSend, sBleManager));
                            } else {
                                Log.i("BLESendLog", "重发超过3次，发送下一条");
                                currentSend = null;
                                sendNext();
                            }
                        }
                        break;
                    case MSG_REC:
                        if (mBleReceiveDataCallback != null) {
                            mBleReceiveDataCallback.onBleReceive((BleData) msg.obj);
                        }
                        break;
                    case MSG_SCAN_FINISH:
                        if (mBleScanCallback != null) {
                            mBleScanCallback.onBleScanFinish();
                        }
                        break;
                    // Code 7 ends the in-flight packet and starts the next queued one.
                    case 7:
                        Log.i("BLESendLog", "发送成功");
                        currentSend = null;
                        sendNext();
                        break;
                }
            }
        };
    }

    public static BleManager instance() {
        // Double-checked creation under the class lock keeps two threads from building two
        // managers.
        if (sBleManager == null) {
            synchronized (BleManager.class) {
                if (sBleManager == null) {
                    sBleManager = new BleManager();
                }
            }
        }
        return sBleManager;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    Vector<BleData> getSendList() {
        return mSendDataList;
    }

    public void setBleScanCallback(BleScanCallback callBack) {
        this.mBleScanCallback = callBack;
    }

    public void setBleConnectChangeCallback(BleConnectChangeCallback callBack) {
        this.mBleConnectChangeCallback = callBack;
    }

    public void setBleReceiveDataCallback(BleReceiveDataCallback callBack) {
        this.mBleReceiveDataCallback = callBack;
    }

    public void init(Context context) {
        // Later calls are ignored, so the first context given is kept; the adapter comes from the
        // application context's BluetoothManager.
        if (!init) {
            init = true;
            this.mContext = context;
            mBleScanner = new BleScanner(this.mContext, this);
            BluetoothManager mBluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            bleAdapter = mBluetoothManager.getAdapter();
            mConnectCallback = new BluetoothConnectCallback(this);
        }
    }

    public void release() {
        if (init) {
            // Pending messages and timeouts are dropped first so nothing queued reaches the app;
            // because the singleton is then cleared, reuse needs instance and init again.
            mHandler.removeCallbacksAndMessages(null);
            mContext = null;
            disconnect();
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            if (mBleScanner != null) {
                mBleScanner.stopScan();
            }
            sBleManager = null;
            init = false;
        }
    }

    public List<BluetoothGattService> getServices() {
        // Needs a gatt from connect or setGatt; with none this throws NullPointerException.
        return gatt.getServices();
    }

    public List<BluetoothGattCharacteristic> getCharacteristics(UUID uuid) {
        // getService returns null for a service the device lacks, so an unknown UUID throws here.
        return gatt.getService(uuid).getCharacteristics();
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled, boolean notifyServer) {
        Log.w(LOG, (bleAdapter != null) + " " + (gatt != null) + " " + (characteristic != null));
        if (bleAdapter == null || gatt == null || characteristic == null) {
            Log.w(LOG, "BluetoothAdapter not initialized");
            return;
        }
        // Descriptors are written only when the local notification switch succeeded, and only if
        // notifyServer is set.
        boolean isOk = gatt.setCharacteristicNotification(characteristic, enabled);
        if (isOk && notifyServer) {
            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
            for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptors) {
                if (bluetoothGattDescriptor != null) {
                    // Notify wins when both properties are set; with neither, the descriptor keeps
                    // its value but is still written.
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    if (gatt != null) {
                        Log.w(LOG, "this.gatt.writeDescriptor");
                        gatt.writeDescriptor(bluetoothGattDescriptor);
                    }
                }
            }
        }
    }

    public boolean isScaning() {
        if (mBleScanner != null) {
            return mBleScanner.isScaning();
        }
        return false;
    }

    public void startScan(BleFilter bleFilter, int secondTimeOut) {
        if (mBleScanner != null) {
            // The filter is set before start so it applies to this scan; secondTimeOut is in
            // seconds.
            mBleScanner.setUuidFilter(bleFilter);
            mBleScanner.start(secondTimeOut);
        }
    }

    public void startScan(int secondTimeOut) {
        if (mBleScanner != null) {
            Log.i("BleAddScanLog", "startScan");
            // Clears the filter of an earlier filtered scan, so every device is reported.
            mBleScanner.setUuidFilter(null);
            mBleScanner.start(secondTimeOut);
        }
    }

    public void stopScan() {
        if (mBleScanner != null) {
            mBleScanner.stopScan();
        }
    }

    public void disconnect() {
        Log.i("BLELog", "disconnect");
        // Cancels the connect timeout, empties the queue and interrupts the sender thread;
        // connected turns false at once without a connection report, and the gatt stays open until
        // close or release.
        mHandler.removeCallbacks(connectTimeoutRunnable);
        mSendDataList.clear();
        if (threadExecutor != null) {
            threadExecutor.shutdownNow();
            threadExecutor = null;
        }
        if (gatt != null) {
            gatt.disconnect();
        }
        connected = false;
    }

    public BluetoothGattCharacteristic getGattCharacteristic(UUID uuidServices, UUID uuidCharacteristic) {
        // Returns null when there is no gatt or the device lacks the service; a missing
        // characteristic also gives null.
        if (gatt == null || gatt.getService(uuidServices) == null) {
            if (gatt == null) {
                Log.i("BLELog", "gatt == null");
            } else {
                Log.i("BLELog", "gatt.getService(serviceUuids) != null");
            }
            return null;
        }
        Log.i("BLELog", "getGattCharacteristic");
        return gatt.getService(uuidServices).getCharacteristic(uuidCharacteristic);
    }

    public BluetoothGattCharacteristic getGattCharacteristic(UUID uuidServices, UUID uuidCharacteristic, int writeType) {
        if (gatt == null || gatt.getService(uuidServices) == null) {
            return null;
        }
        BluetoothGattCharacteristic gattCharacteristic = gatt.getService(uuidServices).getCharacteristic(uuidCharacteristic);
        if (gattCharacteristic != null) {
            gattCharacteristic.setWriteType(writeType);
        }
        Log.i(LOG, "getGattCharacteristic");
        return gattCharacteristic;
    }

    public void send(BleData data) {
        send(data, true);
    }

    public void send(BleData data, Boolean isBeginSend) {
        if (!init) {
            Log.e(LOG, "Please init first");
            return;
        }
        // empty is true when a packet is queued or in flight; then a call with isBeginSend false
        // is dropped, and otherwise the data is appended and waits its turn.
        boolean empty = mSendDataList.size() != 0 || currentSend != null;
        if (empty && !isBeginSend) {
            return;
        }
        // Longer payloads become full pieces plus one remainder piece: with mtu 230, 500 bytes
        // give 226, 226 and 48, and 452 bytes give exactly two pieces.
        if (data.getData().length > mtu - 4) {
            int packagesLen = mtu - 4;
            int packagesSize = data.getData().length / packagesLen;
            int i;
            for (i = 0; i < packagesSize; i++) {
                BleData bleData1 = new BleData();
                byte[] bytes1 = new byte[packagesLen];
                System.arraycopy(data.getData(), i * packagesLen, bytes1, 0, packagesLen);
                bleData1.setUuidServices(data.getUuidServices());
                bleData1.setUuidCharacteristic(data.getUuidCharacteristic());
                bleData1.setData(bytes1);
                mSendDataList.add(bleData1);
            }
            if ((data.getData().length % packagesLen) != 0) {
                BleData bleData1 = new BleData();
                byte[] bytes1 = new byte[data.getData().length % packagesLen];
                System.arraycopy(data.getData(), i * packagesLen, bytes1, 0, data.getData().length % packagesLen);
                bleData1.setUuidServices(data.getUuidServices());
                bleData1.setUuidCharacteristic(data.getUuidCharacteristic());
                bleData1.setData(bytes1);
                mSendDataList.add(bleData1);
            }
        } else {
            // A payload of at most mtu minus 4 bytes is queued as the caller's own BleData object.
            BleData bleData1 = data;
            mSendDataList.add(bleData1);
        }
        // Only an idle queue is started here; otherwise the answer to the current write keeps the
        // queue moving.
        if (!empty) {
            Log.i("BLESendLog", "send 里面立刻发送");
            sendNext();
        } else {
            Log.i("BLESendLog", "send 有消息未发，排队");
        }
    }

    public synchronized void connect(boolean isAutoConnect, String address, int timeout) {
        Log.i("BLELog", "autoConnect " + isAutoConnect + " " + address);
        if (!init) {
            Log.e("BLELog", "Please init first");
            return;
        }
        // A call during an attempt is ignored, but it arms the 10-second release of isConnecting.
        if (isConnecting) {
            mHandler.postDelayed(timeoutRunnable, 10 * 1000);
            return;
        }
        if (address == null) {
            return;
        }
        isConnecting = true;
        // isConnecting is set before the lookup, so a failed lookup still goes through
        // connectStatusChange, which clears it.
        bluetoothDevice = bleAdapter.getRemoteDevice(address);
        connectAddr = address;
        if (bluetoothDevice == null) {
            Log.w("BLELog", "Device not found.  Unable to connect.");
            connected = false;
            connectStatusChange(connected);
            return;
        }

        // Any earlier gatt is closed before the new one replaces it.
        if (gatt != null) {
            gatt.close();
        }
        // Connection events come back through BluetoothConnectCallback over the LE transport;
        // mContext is the one stored by init.
        gatt = bluetoothDevice.connectGatt(mContext.getApplicationContext(), isAutoConnect, mConnectCallback, BluetoothDevice.TRANSPORT_LE);

        Log.i("BLELog", bluetoothDevice.getName() + "==BLE connect==" + gatt);

        if (gatt == null) {
            Log.w("BLELog", "connectGatt.  Unable to connect.");
            connected = false;
            connectStatusChange(connected);
        } else {
            // timeout is in seconds; the connect timeout fires unless connectStatusChange cancels
            // it first, and isTimeOut is cleared for the new attempt.
            mHandler.postDelayed(connectTimeoutRunnable, timeout * 1000);
            isTimeOut = false;
        }
    }

    public void connect(boolean isAutoConnect, BleDevice device, int timeout) {
        // Connects by the device's MAC; a null device reaches the null address check and is
        // ignored.
        connect(isAutoConnect, device == null ? null : device.getMac(), timeout);
    }

    /**
     * Asks the connected device for another MTU; the answer reaches the callback on the main thread.
     */
    public void requestMtu(int mtu, BleMtuChangedCallback callback) {
        // A second call before the answer replaces the stored callback, so only the latest caller
        // is answered.
        mBleMtuChangedCallback = callback;
        if (gatt == null || !gatt.requestMtu(mtu)) {
            // With no gatt, or a request that cannot start, failure is reported at once so the
            // callback still hears back; with the default mtu, requestMtu(247) then reports false,
            // 247 and 230.
            onMtuChanged(mtu, BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * The device's answer to an MTU request: true when it answered requestMtu (the connection is set up already),
     * false when it belongs to the set-up of a new connection.
     */
    boolean onMtuChanged(final int mtu, final int status) {
        final BleMtuChangedCallback callback = mBleMtuChangedCallback;
        if (callback == null) {
            return false;
        }
        // Clearing the stored callback means each request is answered only once.
        mBleMtuChangedCallback = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The shared mtu changes before the post, so the callback sees the new value: a
            // successful answer of 185 sets mtu to 185 and later sends cut 181-byte pieces.
            BleManager.mtu = mtu;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMtuChanged(status == BluetoothGatt.GATT_SUCCESS, mtu, BleManager.mtu);
            }
        });
        return true;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void sendNext() {
        Log.i("BLESendLog", "sendNext");
        if (!init || mSendDataList.isEmpty()) {
            return;
        }
        // The head becomes currentSend before the connection check, so an entry failed for
        // disconnection takes the same MSG_SEND retry path as a failed write.
        currentSend = mSendDataList.remove(0);
        if (!isConnected()) {
            currentSend.setSendResult(false);
            currentSend.setErrorDes("Ble disconnect");
            Message message = mHandler.obtainMessage(MSG_SEND);
            message.obj = currentSend;
            mHandler.sendMessage(message);
            return;
        }

        // The executor is rebuilt when disconnect has shut it down.
        if (threadExecutor == null || threadExecutor.isShutdown()) {
            threadExecutor = Executors.newSingleThreadExecutor();
        }
        threadExecutor.execute(new SendRunnable(currentSend, this));
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    //退出成功、失败、超时、连接成功
    void connectStatusChange(boolean isConnected) {
        // Ends any attempt in progress together with its 10-second release, stores the state,
        // posts the report for the main thread and cancels the connect timeout.
        if (!init) {
            return;
        }
        if (isConnecting) {
            isConnecting = false;
            mHandler.removeCallbacks(timeoutRunnable);
        }
        connected = isConnected;
        mHandler.sendEmptyMessage(MSG_CONNECT);
        mHandler.removeCallbacks(connectTimeoutRunnable);
    }

    public void close() {
        // The cache refresh needs the open gatt, so it runs before close; afterwards getGatt
        // returns null.
        refreshDeviceCache();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * 清理本地蓝牙服务的缓存
     */
    private boolean refreshDeviceCache() {
        if (gatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = gatt;
                // refresh is reached by reflection; when it cannot be found or called, the
                // exception is printed and false is returned.
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    boolean isSuccess = false;
                    isSuccess = ((Boolean) localMethod.invoke(localBluetoothGatt)).booleanValue();
                    return isSuccess;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return false;
    }

    void onCharacteristicRead(BleData data) {
        if (!init) {
            return;
        }
        // Received data is reposted to the main thread for the receive callback.
        Message message = mHandler.obtainMessage(MSG_REC);
        message.obj = data;
        mHandler.sendMessage(message);
    }

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, boolean isSuccess) {
        if (!init) {
            return;
        }
        // The answer is stored on currentSend, which sendNext must have set, and posted as
        // MSG_SEND whether the write succeeded or not.
        currentSend.setUuidServices(characteristic.getService().getUuid());
        currentSend.setUuidCharacteristic(characteristic.getUuid());
        currentSend.setData(characteristic.getValue());
        currentSend.setSendResult(isSuccess);
        Message message = mHandler.obtainMessage(MSG_SEND);
        message.obj = currentSend;
        mHandler.sendMessage(message);
    }

    void onScanError(String msg) {
        if (!init) {
            return;
        }
        // This and the other scanner entry points below post to the handler so scan callbacks run
        // on the main thread, and they do nothing after release.
        Message message = mHandler.obtainMessage(MSG_SCAN_ERROR);
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    void onScanFinsh() {
        if (!init) {
            return;
        }
        Message message = mHandler.obtainMessage(MSG_SCAN_FINISH);
        mHandler.sendMessage(message);
    }

    void onScanResult(BleDevice device) {
        if (!init) {
            return;
        }
        Message message = mHandler.obtainMessage(MSG_SCAN);
        message.obj = device;
        mHandler.sendMessage(message);
    }

    public long getSendDelay() {
        return sendDelay;
    }

    /**
     * 设置发送间隔 默认50ms 发送数据过快有可能丢包
     */
    public void setSendDelay(long sendDelay) {
        this.sendDelay = sendDelay;
        // Values below 10 ms are raised to 10, so 5 becomes 10 and 30 stays 30.
        if (sendDelay < 10) {
            this.sendDelay = 10;
        }
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Returns false without a gatt or characteristic; otherwise the result says only whether
        // the read was started.
        if (gatt == null || characteristic == null) {
            return false;
        }
        Log.i("BLE", "readCharacteristic");
        return gatt.readCharacteristic(characteristic);
    }

    public List<BleDevice> getScanDevices() {
        // Returns null before init; otherwise the scanner's live result list.
        if (mBleScanner == null) {
            return null;
        }
        return mBleScanner.getScanDevices();
    }

    public String getConnectAddr() {
        return connectAddr;
    }
}
