/*
 * Adds one device to a family over Bluetooth, Bluetooth mesh or Wi-Fi plus mesh, and reports
 * progress through three LiveData fields. init must run first: it stores the product, MAC, room
 * and Wi-Fi data, then starts a timed coroutine. For the Bluetooth line types, that coroutine
 * scans for the given MAC and hands the match to direct GATT provisioning, a mesh join or mesh
 * gateway setup. Direct provisioning is a packet exchange: notify is enabled, the MTU is raised
 * and the MQTT address is sent, and blePackageCallback answers the device's commands with Wi-Fi
 * credentials. Cloud registration runs through bindDevice, addMeshNode or meshGatewayAdd, and
 * release tears down the timer, handler tasks and BLE link.
 */
package com.velrivik.setupnet.vm.bluetooth

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.CloudErrorDes
import com.velrivik.base.utils.SPHelper
import com.velrivik.lib.ble.BleManager
import com.velrivik.lib.ble.callbacks.BleConnectChangeCallback
import com.velrivik.lib.ble.callbacks.BleMtuChangedCallback
import com.velrivik.lib.ble.callbacks.BleReceiveDataCallback
import com.velrivik.lib.ble.callbacks.BleScanCallback
import com.velrivik.lib.ble.entity.BleData
import com.velrivik.lib.ble.entity.BleDevice
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.Tools
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.TSmartMesh
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.entity.BlePackage
import com.velrivik.tsmart.interfaces.OnBindDeviceCallback
import com.velrivik.tsmart.interfaces.OnKickOutCallback
import com.velrivik.tsmart.interfaces.OnSetNetworkInfoCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.interfaces.TSmartEnvironment
import com.velrivik.tsmart.mesh.MeshInfo
import com.velrivik.tsmart.mesh.NodeInfo
import com.velrivik.tsmart.tcp.entity.ApWifiInfo
import com.velrivik.tsmart.utils.BlePackageUtil
import com.velrivik.httplib.utils.MD5
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each startConnectBluetooth call replaces the scan, connect and receive callbacks held by the
 * BleManager singleton, so the most recent session is the one that receives BLE events.
 */
class AddSingleBluetoothDeviceActivityVM : BaseViewModel() {
    /**
     * Set by init; it picks the scan and timeout flow there and the cloud bind type in bindDevice.
     */
    private var mLineType = LineTypeEnum.BLUETOOTH.value
    private var mFamilyRoomEntity: FamilyRoomEntity? = null
    private var mApWifiInfo: ApWifiInfo? = null
    /**
     * Both lateinit values are set only by init, so getProductId, bindDevice and the scan
     * callbacks throw UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var mMac: String
    private lateinit var mProductId: String

    fun getProductId() = mProductId

    //设备
    private var bleDevice: BleDevice? = null

    //是否自动连接
    private var autoConnect = true

    /**
     * Assigned only in init; release checks isInitialized before cancelling, so release also works
     * when init never ran.
     */
    private lateinit var job: Job

    //mesh信息（配网使用）
    private var mMeshInfo: MeshInfo? = null

    //蓝牙是否已经连接
    val connectLiveData = MutableLiveData<Boolean>()

    //绑定成功
    val familyDeviceBindLiveData = MutableLiveData<JsonObject>()

    //绑定失败
    val familyDeviceBindLiveDataError = MutableLiveData<String>()

    /**
     * Written by the init coroutine when its deadline passes, and read by the bindDevice retry
     * loop to decide whether to try again.
     */
    var isTimeOut = false

    /**
     * Also takes a snapshot of the current AppSigMesh mesh info; the mesh binding calls later read
     * the mesh UUID from that snapshot.
     */
    fun init(
        lineType: Int,
        productId: String,
        room: FamilyRoomEntity?,
        apWifiInfo: ApWifiInfo?,
        mac: String
    ) {
        mLineType = lineType
        mApWifiInfo = apWifiInfo
        mProductId = productId
        mFamilyRoomEntity = room
        mMeshInfo = AppSigMesh.instance().meshInfo
        mMac = mac
        // Total deadlines: 5 s pause plus 115 s, which is 120 s, for Wi-Fi+Bluetooth and mesh; 5 s
        // plus 175 s, which is 180 s, for Wi-Fi+mesh; for every other type, true after 5 s and
        // false 55 s later.
        job = when {
            //wifi+蓝牙/mesh
            lineType == LineTypeEnum.WIFI_BLUETOOTH.value || lineType == LineTypeEnum.BLE_SIG_MESH.value -> {
                // Any running scan is stopped first, then the coroutine waits 5 s before scanning
                // for this MAC.
                GlobalScope.launch(Dispatchers.IO) {
                    BleManager.instance().stopScan()
                    delay(5 * 1000)
                    //开始搜索
                    startConnectBluetooth(lineType, mMac)
                    //115s超时
                    delay(115 * 1000L)
                    // The job is not cancelled when provisioning succeeds, so this false still
                    // arrives after a success unless release cancels the job first.
                    connectLiveData.postValue(false)
                    isTimeOut = true
                }
            }
            lineType == LineTypeEnum.WIFI_BLE_SIG_MESH.value -> {
                // isTimeOut is set true when each branch's timeout ends. bindDevice keeps
                // retrying while it is false.
                isTimeOut = false
                GlobalScope.launch(Dispatchers.IO) {
                    BleManager.instance().stopScan()
                    delay(5 * 1000)
                    //开始搜索
                    startConnectBluetooth(lineType, mMac)
                    //175s超时
                    delay(175 * 1000L)
                    connectLiveData.postValue(false)
                    isTimeOut = true
                }
            }

            else -> {
                // No BLE work happens for these types: connection is reported as true after 5 s,
                // and isTimeOut stays false for the next 55 s, which is the window in which
                // bindDevice retries.
                GlobalScope.launch(Dispatchers.IO) {
                    isTimeOut = false
                    delay(5 * 1000)
                    connectLiveData.postValue(true)
                    //55s查询超时返回去
                    delay(55 * 1000L)
                    connectLiveData.postValue(false)
                    isTimeOut = true
                }
            }
        }
    }

    /**
     * 开始搜索
     */
    private fun startConnectBluetooth(lineType: Int, mac: String) {
        BleManager.instance().setBleScanCallback(object : BleScanCallback {
            override fun onBleScan(bleDevice: BleDevice) {
                val entity = BlePackageUtil.instance.parseScanRecord(bleDevice)
                if (entity != null) {
                    // The MAC parsed from the advertisement is compared without regard to case, so
                    // "aabbccddeeff" matches "AABBCCDDEEFF". The link itself uses bleDevice.mac,
                    // and for Wi-Fi plus mesh both MACs are passed on, as macMesh and macWifi.
                    if (mac.equals(entity.mac, true)) {
                        //等待连接的设备
                        this@AddSingleBluetoothDeviceActivityVM.bleDevice = bleDevice
                        BleManager.instance().stopScan()
                        when (lineType) {
                            //蓝牙直连
                            LineTypeEnum.WIFI_BLUETOOTH.value -> {
                                //连接，断开后需要重连
                                autoConnect = true
                                // With autoConnect true, any disconnect before the device sends
                                // command 0x0D triggers a new connect in onConnectChange.
                                BleManager.instance().connect(false, bleDevice.mac, 10)
                            }
                            //mesh
                            LineTypeEnum.BLE_SIG_MESH.value -> {
                                bindMeshDevice(entity.mac, entity.parsedUuid.serviceData)
                            }
                            //wifi+mesh
                            LineTypeEnum.WIFI_BLE_SIG_MESH.value -> {
                                // Without Wi-Fi info, a matched Wi-Fi+mesh device is left alone
                                // with the scan stopped, until the timeout posts false.
                                mApWifiInfo?.let {
                                    bindMeshGatewayDevice(
                                        bleDevice.mac,
                                        entity.mac,
                                        entity.parsedUuid.serviceData,
                                        it
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // A scan error ends the attempt as a failure; unlike onBleScanFinish, it starts no new
            // scan.
            override fun onBleScanError(errorInfo: String?) {
                connectLiveData.postValue(false)
            }

            // Scanning restarts in 15-unit rounds until a device matches; bleDevice is cleared
            // before the first round so that this check holds.
            override fun onBleScanFinish() {
                //没有扫描到，继续扫描，指定设备id
                if (bleDevice == null) {
                    BleManager.instance().startScan(15)
                }
            }
        })
        BleManager.instance()
            .setBleConnectChangeCallback(object : BleConnectChangeCallback {
                override fun onConnectChange(status: Int) {
                    // Status 1 counts as connected; every other value counts as a disconnect.
                    if (status == 1) {
                        //连接成功,开启notify
                        BleManager.instance().setCharacteristicNotification(
                            BleManager.instance().getGattCharacteristic(
                                BlePackageUtil.UUID_SERVICE,
                                BlePackageUtil.UUID_NOTIFY
                            ), true, true
                        )
                        // The MTU request waits one second after notify is enabled.
                        mHandler?.postDelayed({
                            //设置mtu
                            requestMtu(240, object : BleMtuChangedCallback {
                                override fun onMtuChanged(
                                    status: Boolean,
                                    value: Int,
                                    current: Int
                                ) {
                                    // requestMtu forwards only a successful result, so the MQTT
                                    // address goes out only after an MTU has been agreed.
                                    sendMqttURL(TSmartEnvironment.getMqttHostPort())
                                }
                            })
                        }, 1000L)
                    } else {
                        //断开连接重新连接
                        if (autoConnect) {
                            // Reconnects to the device that matched the scan; this stops once a
                            // 0x0D packet clears autoConnect.
                            BleManager.instance().connect(false, bleDevice, 10)
                        }
                    }
                }
            })
        // The package parser is a singleton; release unregisters this callback from it, while raw
        // BLE data is fed to the parser by the receive callback below.
        BlePackageUtil.instance.registerBlePackageCallback(blePackageCallback)
        BleManager.instance().setBleReceiveDataCallback(object : BleReceiveDataCallback {
            override fun onBleReceive(data: BleData) {
                BlePackageUtil.instance.onParsePackage(data.data)
            }
        })
        // Cleared so that onBleScanFinish keeps rescanning until this session's MAC matches,
        // instead of reusing a device from an earlier run.
        bleDevice = null
        //开始扫描
        BleManager.instance().startScan(15)
    }

    /**
     * 请求mtu，失败时用回调返回的值重试
     */
    fun requestMtu(mtu: Int, callback: BleMtuChangedCallback?) {
        // Only a successful result reaches the caller. On failure it asks again using the value
        // the callback reported: if 240 is refused with value 185, the next request is for 185.
        // This repeats with no attempt limit.
        BleManager.instance().requestMtu(mtu, object : BleMtuChangedCallback {
            override fun onMtuChanged(status: Boolean, value: Int, current: Int) {
                if (status) {
                    callback?.onMtuChanged(status, value, current)
                } else {
                    requestMtu(value, callback)
                }
            }
        })
    }

    /**
     * Receives packets reassembled by BlePackageUtil.onParsePackage. Packets with flag 0x80 are
     * acknowledged on the write characteristic before their command is handled.
     */
    private val blePackageCallback = object : BlePackageUtil.BlePackageCallback {
        override fun onPackage(pkg: BlePackage) {
            //发送ack
            if (pkg.flag == 0x80) {
                val bleData = BleData()
                bleData.uuidServices = BlePackageUtil.UUID_SERVICE
                bleData.uuidCharacteristic = BlePackageUtil.UUID_WRITE
                bleData.data = BlePackageUtil.instance.onPackingAck(pkg)
                BleManager.instance().send(bleData)
            }
            when (pkg.cmd) {
                //首先设备主动要求修改mqtt地址
                0x0D -> {
                    //将是否需要重连设为false
                    autoConnect = false
                    // Without Wi-Fi info, the flow fails at once by posting false.
                    mApWifiInfo?.let {
                        sendWifiInfo(it)
                    } ?: connectLiveData.postValue(false)
                }
                //wifi 连接成功
                0x79 -> {
                    // The init timeout job keeps running, so a later false can still follow this
                    // true.
                    connectLiveData.postValue(true)
                }
            }
        }
    }

    /**
     * 发送wifi
     */
    private fun sendWifiInfo(apWifiInfo: ApWifiInfo) {
        // Payload layout: one length byte and the SSID bytes, then one length byte and the
        // password bytes, wrapped by onPacking under command 0x79. For example, SSID "Home" and
        // password "12345678" give [4, H, o, m, e, 8, 1…8], which is 14 bytes.
        val bleData = BleData()
        bleData.uuidServices = BlePackageUtil.UUID_SERVICE
        bleData.uuidCharacteristic = BlePackageUtil.UUID_WRITE
        val ssidLength = ByteArray(1)
        val ssidBytes = apWifiInfo.ssid.toByteArray()
        val pwdLength = ByteArray(1)
        val pwdBytes = apWifiInfo.pwd.toByteArray()
        // toByteArray uses UTF-8, so lengths count bytes, not characters; toByte keeps only the
        // low eight bits, so a 300-byte value would be recorded as 44.
        ssidLength[0] = ssidBytes.size.toByte()
        pwdLength[0] = pwdBytes.size.toByte()
        val data = ByteArray(ssidLength.size + ssidBytes.size + pwdLength.size + pwdBytes.size)
        System.arraycopy(ssidLength, 0, data, 0, ssidLength.size)
        System.arraycopy(ssidBytes, 0, data, ssidLength.size, ssidBytes.size)
        System.arraycopy(pwdLength, 0, data, ssidLength.size + ssidBytes.size, pwdLength.size)
        System.arraycopy(pwdBytes, 0, data, ssidLength.size + ssidBytes.size + pwdLength.size, pwdBytes.size)
        // Sent through the same service and write characteristic that the ack packets use.
        bleData.data = BlePackageUtil.instance.onPacking(0x79, data)
        BleManager.instance().send(bleData)
    }

    /**
     * 发送mqtt地址
     * 主动发送
     */
    fun sendMqttURL(url: String) {
        // Called by the connect flow after MTU negotiation, with the host and port from
        // TSmartEnvironment. It uses command 0x0D, which blePackageCallback also handles when it
        // arrives from the device.
        val bleData = BleData()
        bleData.uuidServices = BlePackageUtil.UUID_SERVICE
        bleData.uuidCharacteristic = BlePackageUtil.UUID_WRITE
        bleData.data = BlePackageUtil.instance.onPacking(0x0D, url.toByteArray())
        BleManager.instance().send(bleData)
    }

    /**
     * 重置设备
     */
    fun resetDevice() {
        //停止连接
        BleManager.instance().stopScan()
        // Only the scan and the link stop; the BleManager callbacks set in startConnectBluetooth
        // stay registered.
        BleManager.instance().disconnect()
    }

    /**
     * 添加设备
     */
    fun bindDevice(latitude: Double?, longitude: Double?) {
        // BLUETOOTH and WIFI_BLE_SIG_MESH bind with type 0; all other line types bind with 1.
        val bindType: Int = if (mLineType == LineTypeEnum.BLUETOOTH.value
            || mLineType == LineTypeEnum.WIFI_BLE_SIG_MESH.value
        ) {
            0
        } else {
            1
        }
        // The device uid is the MD5 of the lowercased product id followed by the lowercased MAC:
        // product "P1" with MAC "AA" hashes "p1aa". meshGatewayAdd uses the same formula.
        TSmartApi.TSmartDevice().familyDeviceBind(
            TSmartApi.TSmartFamily().currentFamily.id,
            mFamilyRoomEntity?.id,
            MD5.encryptMD5("${mProductId.lowercase()}${mMac.lowercase()}"),
            latitude,
            longitude,
            bindType,
            object : HttpUICallback<JsonObject>(familyDeviceBindLiveData) {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: JsonObject) {
                    super.onSuccess(iHttpBaseTask, data)
                    // Recomputes the same uid so it can be appended to the locally stored list.
                    saveDeviceUid(MD5.encryptMD5("${mProductId.lowercase()}${mMac.lowercase()}"))
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, msg: String) {
                    // super is not called here, so the base HttpUICallback failure handling does
                    // not run for any code.
                    when (code) {
                        // 200215 is treated as a success and posts an empty JsonObject; 200203
                        // posts the cloud message as an error.
                        200215 -> {
                            familyDeviceBindLiveData.postValue(JsonObject())
                        }
                        200203 -> {
                            familyDeviceBindLiveDataError.postValue(msg)
                        }
                        else -> {
                            // Other codes retry every 5 s until isTimeOut becomes true, with no
                            // attempt limit. Clearing all handler callbacks first also drops other
                            // posts pending on mHandler, such as a setNetworkInfo retry.
                            mHandler.postDelayed({
                                mHandler.removeCallbacksAndMessages(null)
                                if (!isTimeOut) {
                                    bindDevice(latitude, longitude)
                                }
                            }, 5 * 1000L)
                        }
                    }

                }
            })
    }


    /**
     * 添加mesh设备
     */
    private fun bindMeshDevice(mac: String, serviceData: ByteArray) {
        //获取单播地址
        TSmartMesh().getUnicastAddress(
            mMeshInfo?.meshUUID,
            5,
            object : HttpUICallback<String>() {
                // The cloud returns the unicast address as hex text, which is parsed in base 16:
                // "0A1F" becomes 2591. The same parsing filters the join callbacks below.
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: String) {
                    super.onSuccess(iHttpBaseTask, data)
                    //加入设备
                    AppSigMesh.instance().joinMesh(
                        mac, data.toInt(16),
                        serviceData,
                        object : OnBindDeviceCallback {
                            override fun onComplete(nodeInfo: NodeInfo) {
                                // Join results are matched by address, so callbacks for other
                                // nodes are ignored.
                                if (nodeInfo.meshAddress == data.toInt(16)) {
                                    addMeshNode(mac, nodeInfo)
                                }
                            }

                            override fun onFail(meshAddress: Int, errorCode: Int) {
                                // Posts an empty error string; the errorCode is dropped.
                                if (meshAddress == data.toInt(16)) {
                                    familyDeviceBindLiveDataError.postValue("")
                                }
                            }
                        })
                }

                // Without an address, nothing is joined, and the failure is shown as the described
                // cloud error.
                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, msg: String) {
                    super.onFailure(iHttpBaseTask, code, msg)
                    //获取单播地址失败
                    familyDeviceBindLiveDataError.postValue(CloudErrorDes.getErrorDes(code, msg))
                }
            })


    }

    /**
     * 添加mesh 网关设备
     */
    private fun bindMeshGatewayDevice(
        macMesh: String,
        macWifi: String,
        serviceData: ByteArray,
        apWifiInfo: ApWifiInfo
    ) {
        //获取单播地址
        TSmartMesh().getUnicastAddress(
            mMeshInfo?.meshUUID,
            1,
            object : HttpUICallback<String>() {
                // Same address request as bindMeshDevice, but with a count argument of 1 where
                // bindMeshDevice passes 5.
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: String) {
                    super.onSuccess(iHttpBaseTask, data)
                    //加入设备
                    AppSigMesh.instance().joinMesh(macMesh, data.toInt(16),
                        serviceData,
                        object : OnBindDeviceCallback {
                            override fun onComplete(nodeInfo: NodeInfo) {
                                if (nodeInfo.meshAddress == data.toInt(16)) {
                                    // After the join, Wi-Fi and MQTT settings are pushed over the
                                    // mesh before the gateway is registered in the cloud.
                                    setNetworkInfo(nodeInfo, macWifi, apWifiInfo)
                                }
                            }

                            override fun onFail(meshAddress: Int, errorCode: Int) {
                                if (meshAddress == data.toInt(16)) {
                                    familyDeviceBindLiveDataError.postValue("")
                                }
                            }
                        })
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, msg: String) {
                    super.onFailure(iHttpBaseTask, code, msg)
                    //获取单播地址失败
                    familyDeviceBindLiveDataError.postValue(CloudErrorDes.getErrorDes(code, msg))
                }
            })
    }

    /**
     * 添加mesh节点到云端，失败时将节点踢出mesh
     */
    fun addMeshNode(mac: String, nodeInfo: NodeInfo) {
        // The address is formatted back to four uppercase hex digits, so 2591 becomes "0A1F"; the
        // device key and UUID are sent as hex strings.
        TSmartMesh().addMeshNode(
            mProductId,
            mac,
            mMeshInfo?.meshUUID,
            String.format("%04X", nodeInfo.meshAddress),
            mFamilyRoomEntity?.id,
            Tools.bytesToHexString(nodeInfo.deviceKey),
            Tools.bytesToHexString(nodeInfo.deviceUUID),
            5,
            object : HttpUICallback<JsonObject>() {
                // Posts an empty JsonObject rather than the response data.
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: JsonObject) {
                    super.onSuccess(iHttpBaseTask, data)
                    familyDeviceBindLiveData.postValue(JsonObject())
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, msg: String) {
                    super.onFailure(iHttpBaseTask, code, msg)
                    familyDeviceBindLiveDataError.postValue(CloudErrorDes.getErrorDes(code, msg))
                    // The kick-out callback is empty, so its result is not observed.
                    AppSigMesh.instance().kickOut(nodeInfo.meshAddress, object : OnKickOutCallback {
                        override fun onKickOut() {}
                    })
                }
            })
    }

    /**
     * wifi+mesh 配置网络
     */
    fun setNetworkInfo(nodeInfo: NodeInfo, macWifi: String, apWifiInfo: ApWifiInfo) {
        // Uses the same MQTT host and port that sendMqttURL sends in direct mode.
        AppSigMesh.instance().setNetworkInfo(
            nodeInfo.meshAddress,
            apWifiInfo.ssid,
            apWifiInfo.pwd, TSmartEnvironment.getMqttHostPort(),
            object : OnSetNetworkInfoCallback {
                override fun onComplete(meshAddress: Int) {
                    // Only results for this node's address count.
                    if (nodeInfo.meshAddress == meshAddress) {
                        meshGatewayAdd(macWifi, nodeInfo)
                    }
                }

                override fun onFail(meshAddress: Int, errorCode: Int) {
                    if (nodeInfo.meshAddress == meshAddress) {
                        //正在连接网络
                        if (errorCode == -3) {
                            // Error -3 is retried every 3 s with no limit, and isTimeOut is not
                            // checked here.
                            mHandler.postDelayed({
                                setNetworkInfo(nodeInfo, macWifi, apWifiInfo)
                            }, 3 * 1000)
                        } else {
                            // Any other error posts an empty string and ends the flow.
                            familyDeviceBindLiveDataError.postValue("")
                        }
                    }
                }
            })
    }


    /**
     * mesh 网关配网
     */
    fun meshGatewayAdd(mac: String, nodeInfo: NodeInfo) {
        // The gateway is registered under its Wi-Fi MAC, both in the uid hash and as the mac
        // field.
        TSmartMesh().meshGatewayAdd(
            //deviceUid = productId + mac（小写）MD5
            MD5.encryptMD5("${mProductId.lowercase()}${mac.lowercase()}"),
            mMeshInfo?.meshUUID,
            mac,
            mProductId,
            TSmartApi.TSmartFamily().currentFamily.id,
            String.format("%04X", nodeInfo.meshAddress),
            object : HttpUICallback<String>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: String) {
                    super.onSuccess(iHttpBaseTask, data)
                    // Success is reported on connectLiveData, not on familyDeviceBindLiveData.
                    connectLiveData.postValue(true)

                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, msg: String) {
                    // 200250 is handled the same as success, and the base failure handling is
                    // skipped for it.
                    if (code == 200250) {
                        connectLiveData.postValue(true)
                    } else {
                        super.onFailure(iHttpBaseTask, code, msg)
                        familyDeviceBindLiveDataError.postValue(
                            CloudErrorDes.getErrorDes(
                                code,
                                msg
                            )
                        )
                    }
                }
            })
    }

    /**
     * Appends the uid to a comma-separated list: a stored "a" plus "b" becomes "a,b", and an empty
     * store gets just the uid. Duplicates are not checked, and a null uid added to an existing
     * list is appended as the text "null".
     */
    fun saveDeviceUid(deviceUid: String?) {
        val uids = SPHelper.getDeviceUid()
        if (!TextUtils.isEmpty(uids)) {
            SPHelper.setDeviceUid(StringBuffer().append(uids).append(",").append(deviceUid).toString())
        } else {
            SPHelper.setDeviceUid(deviceUid)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Cancelling the job stops the timeout from posting false or setting isTimeOut after
        // release.
        if (::job.isInitialized) {
            job.cancel()
        }
        // Drops any pending bind retries, network-info retries and the delayed MTU request.
        mHandler.removeCallbacksAndMessages(null)
        //注销包回调
        BlePackageUtil.instance.unregisterBlePackageCallback(blePackageCallback)
        // Ends the scan and link last, after the package callback is unregistered.
        resetDevice()
    }
}
