/*
 * Wraps the BleManager singleton and the BlePackageUtil packet codec behind one shared manager
 * that apps call to scan, connect, send commands and hear back from a device. init must run first:
 * it wires BleManager's connection, data and scan callbacks into this class and registers a
 * receiver for Bluetooth adapter state changes, which release later unregisters. Incoming bytes go
 * to BlePackageUtil; each parsed package may be acknowledged, turned into an attribute map for
 * attribute listeners, and is always passed to data listeners. connectedDeviceAddr is the shared
 * state, set on connect and cleared on disconnect, on failure to enable notifications, or when the
 * adapter turns off.
 */
package com.soldaren.blelib

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.velrivik.lib.itv.ITVTools
import com.velrivik.lib.itv.TSAttribute
import com.velrivik.lib.itv.Tools
import com.soldaren.blelib.base.BleData
import com.soldaren.blelib.base.BleManager
import com.soldaren.blelib.entity.BleDevice
import com.soldaren.blelib.listener.BleScanCallback
import com.soldaren.blelib.listener.DeviceAttributeChangeListener
import com.soldaren.blelib.listener.DeviceBleConnectStatusListener
import com.soldaren.blelib.listener.ReceiveDeviceDataListener

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import kotlin.jvm.JvmStatic

class BleDeviceManager {

    /**
     * Listener lists are fanned out to in registration order; the register methods keep each
     * listener at most once.
     */
    private val deviceConnectStatusLists: ArrayList<DeviceBleConnectStatusListener> = arrayListOf()
    private val receiveDeviceDataListeners: ArrayList<ReceiveDeviceDataListener> = arrayListOf()
    private val bleScanCallbackListener: ArrayList<BleScanCallback> = arrayListOf()
    private val deviceAttributeChangeListeners: ArrayList<DeviceAttributeChangeListener> = arrayListOf()
    //连接超时
    var connectTimeOut: Int = 15
    //当前已连接设备
    var connectedDeviceAddr: String = ""

    /**
     * STATE_CONNECTED and STATE_DISCONNECT are compared against the state BleManager passes to the
     * connect-change callback, and are also the values handed on to status listeners.
     */
    companion object {
        val STATE_CONNECTED = 1
        val STATE_DISCONNECT = 0

        @JvmStatic
        val instance: BleDeviceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BleDeviceManager() }
    }

    /**
     * Returns null when the GATT has no such service; UUID.fromString throws
     * IllegalArgumentException if either string is not a valid UUID.
     */
    fun getCharacteristic(gatt: BluetoothGatt, serviceUuid: String, characteristicUuid: String): BluetoothGattCharacteristic? {
        val stg = gatt.getService(
            UUID.fromString(serviceUuid)
        ) ?: return null
        return stg.getCharacteristic(UUID.fromString(characteristicUuid))
    }

    /**
     * Sets up BleManager and the receiver; calling release without this first makes
     * unregisterReceiver throw IllegalArgumentException.
     */
    fun init(context: Context) {
        BleManager.instance().init(context)
        BleManager.instance().setBleConnectChangeCallback { state, addr ->
            Log.i("BLELog", "state == " + state + " addr ==" + addr)
            // Failures while enabling notifications are caught and the link is dropped, so the
            // listeners below hear a disconnect instead of a connection that receives nothing.
            var reportedState = state
            try {
                if (state == STATE_CONNECTED) {
                    connectedDeviceAddr = addr
                    // Notifications are enabled on the notify characteristic so the device can
                    // push data to the data callback below.
                    val gattCharacteristic = BleManager.instance().getGattCharacteristic(BlePackageUtil.UUID_SERVICE, BlePackageUtil.UUID_NOTIFY)
                    BleManager.instance().setCharacteristicNotification(
                        gattCharacteristic,
                        true,
                        true
                    )
                } else {
                    connectedDeviceAddr = ""
                }
            } catch (e: Exception) {
                Log.e("BLELog", "Exception", e)
                if (state == STATE_CONNECTED) {
                    reportedState = STATE_DISCONNECT
                    connectedDeviceAddr = ""
                    BleManager.instance().disconnect()
                }
            }
            Log.i("BLELog", "deviceConnectStatusLists.size == " + deviceConnectStatusLists.size)
            // Listeners get reportedState, not the raw state, so a connect whose notification
            // setup threw is reported as STATE_DISCONNECT.
            deviceConnectStatusLists.forEach {
                it.onStatusChange(reportedState, addr!!)
            }
        }

        BleManager.instance().setBleReceiveDataCallback {
            // A null packet or a packet with null data is ignored; otherwise the raw bytes go to
            // BlePackageUtil for parsing.
            it?.apply {
                it.data?.run {
                    BlePackageUtil.getInstance()
                        .onParsePackage(this)
                }
            }
        }

        BlePackageUtil.getInstance().registerBlePackageCallback(object : BlePackageUtil.BlePackageCallback{
            override fun onPackage(blePackage: BlePackage) {
                //收到需要回复的包
                if (blePackage.flag == 0x80 && blePackage.cmd != 0xe0 && blePackage.cmd != 0xe1) {
                    //回复
                    val data = BleData()
                    data.uuidServices = BlePackageUtil.UUID_SERVICE
                    data.uuidCharacteristic = BlePackageUtil.UUID_WRITE
                    data.data = BlePackageUtil.getInstance().onPackingAckWithoutSecurity(blePackage)
                    send(data, true)
                    Log.i("ControlLog", "收到属性回复")
                }
                if (blePackage.flag == 0x90 && blePackage.cmd != 0xe0 && blePackage.cmd != 0xe1) {
                    //回复
                    val data = BleData()
                    data.uuidServices = BlePackageUtil.UUID_SERVICE
                    data.uuidCharacteristic = BlePackageUtil.UUID_WRITE
                    data.data = BlePackageUtil.getInstance().onPackingAckWithSecurity(blePackage)
                    send(data, true)
                    Log.i("ControlLog", "收到属性回复")
                }
                //特殊处理透传
                when (blePackage.cmd) {
                    // For these three commands the payload is parsed into attributes keyed by
                    // their i field; if two attributes share an i, the later one wins.
                    0x81, 0x82, 0x83 ->
                    {
                        ITVTools.getPoints(blePackage.payload).apply {
                            val map = HashMap<Int, TSAttribute>()
                            for (attribute in this) {
                                map[attribute.i] = attribute
                            }
                            deviceAttributeChangeListeners.forEach {
                                it.onAttributeChange(map)
                            }
                        }
                    }
                    else ->
                    {}
                }
                // Every package reaches the data listeners, whether or not it was acked or parsed
                // into attributes.
                receiveDeviceDataListeners.forEach {
                    it.onDataReceive(blePackage)
                }
            }
        })

        BleManager.instance().setBleScanCallback(object : BleScanCallback {
            override fun onBleScan(device: BleDevice?) {
                bleScanCallbackListener.forEach {
                    it.onBleScan(device)
                }
            }

            override fun onBleScanError(error: String?) {
                bleScanCallbackListener.forEach {
                    it.onBleScanError(error)
                }
            }

            override fun onBleScanFinish() {
                bleScanCallbackListener.forEach {
                    it.onBleScanFinish()
                }
            }
        })
        // Lets the manager notice the adapter being switched off, which BleManager's connect
        // callback is not relied on to report.
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(mStatusReceive, filter)
    }

    /**
     * 无加密验证设备
     */
    fun authentication(payload: ByteArray) {
        val data = BleData()
        data.uuidServices = BlePackageUtil.UUID_SERVICE
        data.uuidCharacteristic = BlePackageUtil.UUID_WRITE
        data.data = BlePackageUtil.getInstance().onPackingWithoutSecurity(0xa2, payload)
        data.setCallback { }
        send(data)
    }

    /**
     * 获取设备属性
     */
    fun getDeviceAttribute() {
        Log.i("GetAttributeLog", "get getDeviceAttribute")
        val data = BleData()
        data.uuidServices = BlePackageUtil.UUID_SERVICE
        data.uuidCharacteristic = BlePackageUtil.UUID_WRITE
        // Command 0x82 carries an empty payload; the reply arrives later through onPackage, which
        // passes it to the attribute listeners.
        data.data = BlePackageUtil.getInstance().onPacking(0x82, ByteArray(0))
        data.setCallback { }
        send(data)
    }

    fun pairDevice() {
        val data = BleData()
        data.uuidServices = BlePackageUtil.UUID_SERVICE
        data.uuidCharacteristic = BlePackageUtil.UUID_WRITE
        // Sends command 0x96 with a single byte parsed from the hex string.
        data.data = BlePackageUtil.getInstance().onPacking(0x96, Tools.hexStringToBytes("03"))
        data.setCallback { }
        send(data)
    }

    /**
     * Must receive a context the receiver was registered on in init.
     */
    fun release(context: Context) {
        context.unregisterReceiver(mStatusReceive)
        BleManager.instance().release()
    }

    val isConnected: Boolean
        get() = BleManager.instance().isConnected
    /**
     * The JvmName gives this function a JVM name different from the property's isConnected getter;
     * both return the same value.
     */
    @JvmName("isConnectedNow") fun isConnected() = isConnected

    /**
     * Returns true only when the address is non-empty, BleManager reports a live link with a
     * device, and the address matches connectedDeviceAddr ignoring case, so "aa:bb" matches a
     * stored "AA:BB".
     */
    fun isConnectingDevice(addr: String?): Boolean {
        return if (addr.isNullOrEmpty()) {
            false
        } else {
            if (!BleManager.instance().isConnected) {
                false
            } else {
                if (BleManager.instance().bluetoothDevice == null) {
                    false
                } else {
                    connectedDeviceAddr.equals(addr, true)
                }
            }
        }
    }

    fun connect(mac: String) {
        Log.i("BLELog", "BleDeviceManager connect")
        // An existing link is dropped first, so BleManager holds at most one connection.
        if (BleManager.instance().isConnected) {
            BleManager.instance().disconnect()
        }
        // connectTimeOut, 15 by default, is passed unchanged to BleManager.
        BleManager.instance().connect(false, mac, connectTimeOut)
    }

    /**
     * queue defaults to true, so plain send(data) calls are queued.
     */
    fun send(data: BleData, queue: Boolean = true) {
        BleManager.instance().send(data, queue)
    }

    fun disconnect() {
        Log.i("BLELog", "BleDeviceManager disconnect")
        BleManager.instance().disconnect()
    }

    /**
     * The contains check stops the same listener from being added twice and then notified twice
     * per event.
     */
    fun registerDeviceBleConnectStatusListener(listener: DeviceBleConnectStatusListener) {
        if (!deviceConnectStatusLists.contains(listener)) {
            deviceConnectStatusLists.add(listener)
        }
    }

    fun unregisterDeviceBleConnectStatusListener(listener: DeviceBleConnectStatusListener) {
        if (deviceConnectStatusLists.contains(listener)) {
            deviceConnectStatusLists.remove(listener)
        }
    }

    fun registerReceiveDeviceDataListener(listener: ReceiveDeviceDataListener) {
        if (!receiveDeviceDataListeners.contains(listener)) {
            receiveDeviceDataListeners.add(listener)
        }
    }

    fun unregisterReceiveDeviceDataListener(listener: ReceiveDeviceDataListener) {
        if (receiveDeviceDataListeners.contains(listener)) {
            receiveDeviceDataListeners.remove(listener)
        }
    }

    fun registerBleScanCallback(listener: BleScanCallback) {
        if (!bleScanCallbackListener.contains(listener)) {
            bleScanCallbackListener.add(listener)
        }
    }

    fun unregisterBleScanCallback(listener: BleScanCallback) {
        if (bleScanCallbackListener.contains(listener)) {
            bleScanCallbackListener.remove(listener)
        }
    }

    private val mStatusReceive: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing EXTRA_STATE reads as 0, which falls into the empty else branch;
                    // STATE_ON is ignored too.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_ON -> {}
                        BluetoothAdapter.STATE_OFF -> {
                            // Listeners are told before the address is cleared, so they receive
                            // the last connected address rather than an empty string.
                            deviceConnectStatusLists.forEach {
                                it.onStatusChange(STATE_DISCONNECT, connectedDeviceAddr)
                            }
                            connectedDeviceAddr = ""
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 属性发生变化
     */
    fun updateAttribute(attributes: List<TSAttribute>) {
        Log.i("ControlLog", "22 发送属性 $attributes")
        // An empty list returns before anything is packed or sent.
        if (attributes.isEmpty()) {
            return
        }
        val data = BleData()
        data.uuidServices = BlePackageUtil.UUID_SERVICE
        data.uuidCharacteristic = BlePackageUtil.UUID_WRITE
        // Attributes are serialized by ITVTools and sent as command 0x83, the same command that,
        // received from the device, is parsed back into attributes in onPackage.
        data.data = BlePackageUtil.getInstance().onPacking(0x83, ITVTools.parseByteArray(attributes))
        send(data)
    }

    fun registerDeviceAttributeChangeListener(listener: DeviceAttributeChangeListener) {
        if (!deviceAttributeChangeListeners.contains(listener)) {
            deviceAttributeChangeListeners.add(listener)
        }
    }

    fun unregisterDeviceAttributeChangeListener(listener: DeviceAttributeChangeListener) {
        if (deviceAttributeChangeListeners.contains(listener)) {
            deviceAttributeChangeListeners.remove(listener)
        }
    }

    fun setKeyAndIv(key: ByteArray?, iv: ByteArray?) {
        // Passes the key and IV straight to BlePackageUtil.
        BlePackageUtil.getInstance().setKeyAndIv(key, iv)
    }
}
