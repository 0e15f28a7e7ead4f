/*
 * Connects a React Native screen to device networking. JS calls the @ReactMethod functions to
 * fetch a token, device, group and panel data over HTTP, to subscribe to one device's updates and
 * to send data points. Results return through the passed Callback or as emitted device events.
 * subscribeDP2 stores the device in mTBDevice and, by its lineType, sets up a direct BLE link, SIG
 * mesh plus MQTT listeners, or MQTT listeners alone; those listeners compare incoming updates with
 * mTBDevice and forward matches as DPUpdateEvent or DeviceStatusUpdateEvent. sendDP converts JS
 * data points into TBAttribute lists and sends them down the same transport, so it does nothing
 * until a device is current. Any other callNativeFunc name is broadcast to the host app and
 * answered later through onNativeFuncCallback.
 */
package com.velrivik.lib.rn.react

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.velrivik.lib.ble.BleManager
import com.velrivik.lib.ble.callbacks.BleScanCallback
import com.velrivik.lib.ble.entity.BleData
import com.velrivik.lib.ble.entity.BleDevice
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.lib.itv.Tools
import com.velrivik.lib.mqtt.MqttCommand
import com.velrivik.lib.mqtt.MqttSendCallback
import com.velrivik.lib.rn.interfaces.IRNNetworkModule
import com.velrivik.lib.rn.interfaces.IRnNativeFuncCallback
import com.velrivik.lib.rn.network.ConnectiveBroadcastReceiver
import com.velrivik.lib.rn.utils.Utils
import com.velrivik.tsmart.AppMqtt
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.entity.CustomSceneEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.PanelInfoEntity
import com.velrivik.tsmart.cloud.entity.PointAbstractEntity
import com.velrivik.tsmart.cloud.entity.SceneEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.entity.BlePackage
import com.velrivik.tsmart.entity.DeviceOnlineStatus
import com.velrivik.tsmart.entity.MqttData
import com.velrivik.tsmart.entity.MqttDataRec
import com.velrivik.tsmart.entity.MqttResponse
import com.velrivik.tsmart.interfaces.DeviceAttribueUpdateCallback
import com.velrivik.tsmart.interfaces.DeviceOnlineStatusCallback
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.MeshOnlineStatusListener
import com.velrivik.tsmart.interfaces.NodeAttributeUpdateCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.mesh.NodeInfo
import com.velrivik.tsmart.utils.BlePackageUtil
import com.velrivik.tsmart.utils.ItvUtils
import com.velrivik.tsmart.utils.MyLogger
import java.io.Serializable
import org.json.JSONObject

/**
 * Holds one current device (mTBDevice) and one current group (mTBGroup) at a time. The member
 * listeners and sendDP all read these fields, so a later subscribe or info request changes the
 * target for all of them at once.
 */
class RNNetworkModule(private val mContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(mContext), IRNNetworkModule {
    /**
     * Set by subscribeDP2 and by a successful requestDeviceInfo that has a device id. While it is
     * null, the member listeners drop updates and sendDP and unSubscribeDP do nothing.
     */
    private var mTBDevice: TBDevice? = null
    /**
     * Set only when requestGroupInfo succeeds, and it can be set to null there if no group was
     * mapped. groupDeviceControl sends nothing while it is null.
     */
    private var mTBGroup: TBGroup? = null
    /**
     * serializeNulls keeps null fields as explicit JSON nulls, so the device JSON handed to JS and
     * the logged payloads keep every key.
     */
    private val mGson = GsonBuilder().serializeNulls().create()

    /**
     * Replies still owed for callNativeFunc calls that were sent to the host app. Each entry is
     * removed once it has handled a result for its own func name.
     */
    private val mIRnNativeFuncCallback = mutableListOf<IRnNativeFuncCallback>()

    /**
     * React Native uses this name to look the module up from JS, so changing it breaks every JS
     * caller.
     */
    override fun getName(): String {
        return "RNNetworkModule"
    }

    /**
     * No setup or teardown happens here. Listeners are registered per device in subscribeDP2 and
     * removed in unSubscribeDP, and the connectivity receiver has its own register and unregister
     * methods.
     */
    override fun init(context: Context) {
    }

    override fun release() {
    }

    /**
     * MQTT online-status listener. For each entry whose deviceId matches the current device, it
     * emits status 1 if the cloud reports online == 1 or if the device is still reachable over
     * mesh, and 0 otherwise. For example, online 0 with isMeshOnline true still reports 1.
     */
    private val mDeviceOnlineStatusCallback = object : DeviceOnlineStatusCallback {
        override fun onlineStatusChange(entityList: List<DeviceOnlineStatus>?) {
            // Status updates that arrive while no device is current are ignored.
            if (mTBDevice == null) {
                return
            }
            entityList?.let {
                for (deviceOnline in it) {
                    if (deviceOnline.deviceId == mTBDevice?.deviceId) {
                        onDeviceStatusUpdateEvent(
                            deviceOnline.deviceId,
                            if (deviceOnline.online == 1) 1 else if (mTBDevice?.isMeshOnline == true) 1 else 0
                        )
                    }
                }
            }
        }
    }

    /**
     * MQTT attribute listener that relays data-point reports for the current device to JS as
     * DPUpdateEvent.
     */
    private val mDeviceAttribueUpdateCallback = object : DeviceAttribueUpdateCallback {
        override fun onDeviceAttributeUpdate(deviceAttributeEntityMqttResponse: MqttResponse<List<MqttDataRec>>?) {
            if (deviceAttributeEntityMqttResponse == null) {
                return
            }
            // A report is accepted if its uid equals the device's own uid or the uid of the
            // device's gateway, so reports relayed by a gateway for its sub-device also reach the
            // panel. A report whose uid matches neither is dropped.
            if (mTBDevice?.deviceUid != deviceAttributeEntityMqttResponse.common.uid) {
                if (mTBDevice?.gateway?.uid != deviceAttributeEntityMqttResponse.common.uid) {
                    return
                }
            }
            // Builds one JS entry per MqttDataRec in the shape {mac, cmd, command: {key: {i, t,
            // v}}}. onDPUpdateEvent emits the same shape, so JS can handle MQTT, BLE and mesh
            // reports the same way.
            val rnArray = WritableNativeArray()

            for (entity in deviceAttributeEntityMqttResponse.data) {
                val rnMap = WritableNativeMap()
                rnMap.putString("mac", entity.mac)
                rnMap.putInt("cmd", entity.cmd)
                val rnParamsMap = WritableNativeMap()
                for (map in entity.command) {
                    val tbAttribute = map.value
                    val rnAttributeMap = WritableNativeMap()
                    rnAttributeMap.putInt("i", tbAttribute.i)
                    rnAttributeMap.putInt("t", tbAttribute.t)
                    // A BOOL-typed value is sent to JS as a boolean. Every other type is sent as
                    // its string form, so an int 25 arrives as "25".
                    if (tbAttribute.t != DataTypeEnum.BOOL.value) {
                        rnAttributeMap.putString("v", tbAttribute.v.toString())
                    } else {
                        rnAttributeMap.putBoolean("v", tbAttribute.v as Boolean)
                    }
                    // The key of each command entry is reused as the key in the JS params map.
                    rnParamsMap.putMap(map.key, rnAttributeMap)
                }
                rnMap.putMap("command", rnParamsMap)
                rnArray.pushMap(rnMap)
            }
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("DPUpdateEvent", rnArray)
        }
    }

    /**
     * Receives packets that BlePackageUtil decoded from the direct BLE link. It is registered only
     * for BLUETOOTH devices in subscribeDP2 and removed in unSubscribeDP.
     */
    private val blePackageCallback = object : BlePackageUtil.BlePackageCallback {
        override fun onPackage(blePackage: BlePackage) {

            // the device asks for an acknowledgement
            if (blePackage.flag == 0x80) {
                // The acknowledgement is written to the same service and write characteristic that
                // sendDP uses, and it is sent before the packet's command is handled.
                val bleData = BleData()
                bleData.uuidServices = BlePackageUtil.UUID_SERVICE
                bleData.uuidCharacteristic = BlePackageUtil.UUID_WRITE
                bleData.data = BlePackageUtil.instance.onPackingAck(blePackage)
                BleManager.instance().send(bleData)
            }
            // Only cmd 129, 130 and 131 have their payload parsed into attributes and emitted for
            // the current device. Other commands are acknowledged when flagged and otherwise
            // ignored. Nothing is emitted while mTBDevice is null.
            when (blePackage.cmd) {
                129, 130, 131 -> {
                    mTBDevice?.let {
                        val tbAttributeList = ItvUtils.getPoints(blePackage.payload)
                        onDPUpdateEvent(it, tbAttributeList)
                    }
                }

                else -> {

                }
            }
        }
    }


    /**
     * SIG mesh attribute listener. The map is keyed by unicast address, and only the entry for the
     * current device's unicastAddr is emitted.
     */
    private val mNodeAttributeUpdateCallback = object : NodeAttributeUpdateCallback {
        override fun onNodeAttributeUpdate(map: Map<Int, MutableList<TBAttribute>?>?) {
            if (map == null) {
                return
            }
            map.forEach {
                if (it.key == mTBDevice?.unicastAddr) {
                    // A key can equal mTBDevice?.unicastAddr only while mTBDevice is set, because
                    // the map keys are non-null Ints.
                    onDPUpdateEvent(mTBDevice!!, it.value!!)
                }
            }
        }

    }

    /**
     * Tracks mesh reachability for the current device. A node whose onOff is -1 is marked
     * unreachable, and any other value marks it reachable.
     */
    private val mMeshOnlineStatusListener = object : MeshOnlineStatusListener {
        override fun onlineMeshStatusChange(meshStatusList: MutableList<NodeInfo>?) {
            if (meshStatusList == null) {
                return
            }
            meshStatusList.forEach {
                mTBDevice?.let { tbDevice ->
                    if (it.meshAddress == tbDevice.unicastAddr) {
                        // The flag is written onto the shared TBDevice object.
                        // mDeviceOnlineStatusCallback later reads it when it combines mesh state
                        // with the cloud status.
                        tbDevice.isMeshOnline = !(it.onOff == -1)
                        // The status is 1 if either path is up. For example, isOnline false with
                        // onOff 5 still gives 1.
                        onDeviceStatusUpdateEvent(
                            tbDevice.deviceId,
                            if (tbDevice.isOnline || tbDevice.isMeshOnline) 1 else 0
                        )
                        // When the node is reachable, a read of all its data points is requested
                        // over mesh. The request returns nothing here.
                        if (tbDevice.isMeshOnline) {
                            getMeshDeviceAttribute(tbDevice)
                        }
                    }
                }

            }
        }

    }

    /**
     * Emits a single DPUpdateEvent entry for tbDevice from attributes received over BLE or mesh.
     * It uses the device's extAddr as mac and a fixed cmd of 98, and matches the shape of MQTT
     * reports.
     */
    private fun onDPUpdateEvent(tbDevice: TBDevice, tbAttributeList: MutableList<TBAttribute>) {
        val rnArray = WritableNativeArray()
        val rnMap = WritableNativeMap()
        rnMap.putString("mac", tbDevice.extAddr)
        rnMap.putInt("cmd", 98)
        val rnParamsMap = WritableNativeMap()
        tbAttributeList.forEach { tbAttribute ->
            val rnAttributeMap = WritableNativeMap()
            rnAttributeMap.putInt("i", tbAttribute.i)
            rnAttributeMap.putInt("t", tbAttribute.t)
            // Here the JS type is chosen from the runtime class of v, not from t as the MQTT
            // listener does.
            if (tbAttribute.v is Boolean) {
                rnAttributeMap.putBoolean("v", tbAttribute.v as Boolean)
            } else {
                rnAttributeMap.putString("v", tbAttribute.v.toString())
            }
            // The JS key is found by matching the point index in pointDataMap. Every unmatched
            // index gets the same fallback key, so the last unmatched point overwrites the earlier
            // ones in rnParamsMap.
            rnParamsMap.putMap(getDataPointKey(tbDevice, tbAttribute.i), rnAttributeMap)
        }
        rnMap.putMap("command", rnParamsMap)
        rnArray.pushMap(rnMap)
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("DPUpdateEvent", rnArray)
    }

    /**
     * Linear search that returns the first pointDataMap key whose point has the given pointIndex.
     * Its cost grows with the number of points for each attribute emitted.
     */
    private fun getDataPointKey(tbDevice: TBDevice, pointIndex: Int): String {
        tbDevice.pointDataMap.forEach {
            if (it.value.pointIndex == pointIndex) {
                return it.key
            }
        }
        return ""
    }

    /**
     * Without force, the cached token is returned at once, or an empty string when there is no
     * user. With force, a token login runs first and the token is read back from the user object
     * on success. The callback receives (0, token) or (code, msg).
     */
    @ReactMethod
    fun requestToken(force: Boolean, callback: Callback) {
        if (!force) {
            callback.invoke(0, TSmartApi.TSmartUser()?.token ?: "")
        } else {
            // If TSmartUser() returns null on the force path, the login never starts and the
            // callback is never invoked.
            TSmartApi.TSmartUser()?.appTokenLogin(object : HttpFormatCallback<JsonObject>() {
                override fun onSuccess(action: IHttpBaseTask?, data: JsonObject?) {
                    callback.invoke(0, TSmartApi.TSmartUser()?.token ?: "")
                }

                override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                    callback.invoke(code, msg)
                }
            })
        }
    }

    /**
     * With a device id, it loads the non-preview panel info, then the device, and replies (0,
     * panelJson, deviceJson). Without one, it loads the plain panel info and replies (0,
     * panelJson, null). Any HTTP failure along the way replies (code, msg).
     */
    @ReactMethod
    fun requestDeviceInfo(productId: String, deviceId: String?, callback: Callback) {
        if (!TextUtils.isEmpty(deviceId)) {
            TSmartApi.TSmartDevice()?.getPanelSelectedInfoNonPreview(
                productId,
                object : HttpFormatCallback<PanelInfoEntity>() {
                    override fun onSuccess(action: IHttpBaseTask?, data: PanelInfoEntity?) {
                        // The raw response body is parsed again so JS gets the server's data
                        // object as sent, not the mapped PanelInfoEntity. A missing body is
                        // treated as {}, and a missing data field makes panelInfo null.
                        val resultData = action?.resultContent ?: "{}"
                        val json = JSONObject(resultData).optJSONObject("data")
                        val panelInfo = json?.toString()
                        TSmartApi.TSmartDevice()
                            ?.getDeviceInfo_210(deviceId, object :
                                HttpFormatCallback<TBDevice>() {
                                override fun onSuccess(
                                    action1: IHttpBaseTask?,
                                    data1: TBDevice?
                                ) {
                                    // mTBDevice is set before the reply, so sendDP calls that JS
                                    // makes in response already target this device. A null device
                                    // still gets a reply, with an empty device string.
                                    data1?.let { tbDevice ->
                                        mTBDevice = tbDevice
                                        callback.invoke(0, panelInfo, mGson.toJson(tbDevice))
                                        // Mesh points are refreshed only if the fetched device was
                                        // already mesh-online.
                                        if (tbDevice.isMeshOnline) {
                                            getMeshDeviceAttribute(tbDevice)
                                        }
                                    } ?: callback.invoke(0, panelInfo, "")
                                }

                                override fun onFailure(
                                    action1: IHttpBaseTask?,
                                    code: Int,
                                    msg: String?
                                ) {
                                    callback.invoke(code, msg)
                                }
                            })
                    }

                    override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                        callback.invoke(code, msg)
                    }
                })
        } else {
            TSmartApi.TSmartDevice()?.getPanelSelectedInfo(
                productId,
                object : HttpFormatCallback<PanelInfoEntity>() {
                    override fun onSuccess(action: IHttpBaseTask?, data: PanelInfoEntity?) {
                        val resultData = action?.resultContent ?: "{}"
                        val json = JSONObject(resultData).optJSONObject("data")
                        val panelInfo = json?.toString()
                        // With no device id, the third argument is null, while a device that is
                        // not found gives an empty string instead.
                        callback.invoke(0, panelInfo, null)
                    }

                    override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                        callback.invoke(code, msg)
                    }
                })
        }
    }

    /**
     * Stores the mapped group for later groupDeviceControl calls and replies with the raw data
     * object from the response. Nothing is replied when TSmartGroup() returns null.
     */
    @ReactMethod
    fun requestGroupInfo(groupId: String, callback: Callback) {
        TSmartApi.TSmartGroup()?.let {
            it.groupDetail(groupId, object : HttpFormatCallback<TBGroup>() {
                override fun onSuccess(action: IHttpBaseTask?, data: TBGroup?) {
                    this@RNNetworkModule.mTBGroup = data
                    val resultData = action?.resultContent ?: "{}"
                    val json = JSONObject(resultData).optJSONObject("data")
                    val groupInfo = json?.toString()
                    callback.invoke(0, groupInfo)
                }

                override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                    callback.invoke(code, msg)
                }

            })
        }
    }

    /**
     * Gson parses array.toString() into PointAbstractEntity objects. Each entity then feeds both a
     * name-to-value map for the cloud call and a TBAttribute list for the direct mesh write.
     */
    @ReactMethod
    fun groupDeviceControl(groupId: String, array: ReadableArray, callback: Callback) {
        val params = mGson.fromJson<MutableList<PointAbstractEntity>>(
            array.toString(),
            object : TypeToken<MutableList<PointAbstractEntity>>() {}.type
        )
        val controlMap = hashMapOf<String, Any>()
        val tbAttributeList = mutableListOf<TBAttribute>()
        params.forEach {
            // When point names repeat, controlMap keeps the last value, while tbAttributeList
            // keeps every entry.
            controlMap[it.pointName] = it.dataValue
            tbAttributeList.add(TBAttribute.newTBAttribute().apply {
                i = it.pointIndex
                t = it.pointType
                v = it.dataValue
            })
        }
        // requestGroupInfo must have succeeded first. If it has not, neither the cloud request nor
        // the mesh write happens and the callback is never invoked.
        mTBGroup?.let { tbGroup ->
            TSmartApi.TSmartGroup()?.groupDeviceControl(
                groupId,
                controlMap,
                if (AppSigMesh.instance().isMeshOnline) 1 else 0,
                object : HttpFormatCallback<JsonObject>() {
                    override fun onSuccess(action: IHttpBaseTask?, data: JsonObject?) {
                        // The reply is the mapped response object as text, not the raw response
                        // body.
                        callback.invoke(0, data?.toString())
                    }

                    override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                        callback.invoke(code, msg)
                    }

                })
            // The cloud call is told whether mesh is online (1 or 0). When mesh is online and the
            // group has a positive mesh group address, the same attributes are also written to
            // that address directly, without waiting for the cloud reply.
            if (AppSigMesh.instance().isMeshOnline && tbGroup.meshGroupAddr > 0) {
                AppSigMesh.instance().setAttribute(tbGroup.meshGroupAddr, tbAttributeList)
            }
        }
    }

    /**
     * Looks the device up by uid and delegates to subscribeDP2 with the device's own lineType.
     * productId is not used, and an unknown uid subscribes nothing.
     */
    @ReactMethod
    @Deprecated("使用subscribeDP2替代")
    fun subscribeDP(productId: String, uid: String) {
        TSmartApi.TSmartDevice()?.getDeviceByDeviceUid(uid)?.let {
            subscribeDP2(it.deviceId, it.lineType)
        }
    }

    /**
     * Makes the device current and registers the listeners its lineType needs. A non-null lineType
     * from JS first overwrites the one on the cached device object. Earlier registrations are left
     * in place, and unSubscribeDP removes them based on the current device, so it must run before
     * the device is replaced. An unknown deviceId does nothing.
     */
    @ReactMethod
    fun subscribeDP2(deviceId: String, lineType: Int?) {
        TSmartApi.TSmartDevice()?.getDeviceByDeviceId(deviceId)?.let { tbDevice ->
            this.mTBDevice = tbDevice
            if (lineType != null) {
                tbDevice.lineType = lineType
            }

            // BLUETOOTH path. It shows a loading screen, scans for the advertisement whose parsed
            // mac equals extAddr, connects, enables notifications and requests data. Each reported
            // outcome goes through onDeviceStatusUpdateEvent, which also broadcasts the
            // dismiss-loading action.
            if (tbDevice.lineType == LineTypeEnum.BLUETOOTH.value) {
                BlePackageUtil.instance.registerBlePackageCallback(blePackageCallback)
                mContext.sendBroadcast(
                    Intent(
                        "ACTION_RN_SHOW_LOADING_ACTIVITY"
                    )
                )
                BleManager.instance().startScan(10)
                BleManager.instance().setBleScanCallback(object : BleScanCallback {
                    // Records whether a match was found, so onBleScanFinish reports offline only
                    // when none was.
                    var bleDevice: BleDevice? = null
                    override fun onBleScan(bleDevice: BleDevice?) {
                        bleDevice?.let {
                            val bleEntity = BlePackageUtil.instance.parseScanRecord(it)
                            // The mac comparison ignores case. Scanning stops at the first match
                            // and a connection to that device is started.
                            if (tbDevice.extAddr.equals(bleEntity?.mac, true)) {
                                this.bleDevice = bleDevice
                                BleManager.instance().stopScan()
                                BleManager.instance().connect(false, it, 10);
                            }
                        }
                    }

                    // A scan error reports the device as offline (0), which also broadcasts the
                    // dismiss-loading action.
                    override fun onBleScanError(msg: String?) {
                        onDeviceStatusUpdateEvent(tbDevice.deviceId, 0)
                    }

                    // A scan that ends without a match reports offline. A scan that found the
                    // device leaves reporting to the connect callback.
                    override fun onBleScanFinish() {
                        if (bleDevice == null) {
                            onDeviceStatusUpdateEvent(tbDevice.deviceId, 0)
                        }
                    }

                })
                // A state of 1 is treated as connected, and any other state reports 0. A status
                // event is emitted on every change, so both connects and disconnects reach JS.
                BleManager.instance().setBleConnectChangeCallback {
                    var online = 0
                    if (it == 1) {
                        val characteristic = BleManager.instance().getGattCharacteristic(
                            BlePackageUtil.UUID_SERVICE,
                            BlePackageUtil.UUID_NOTIFY
                        )
                        BleManager.instance().setCharacteristicNotification(
                            characteristic,
                            true,
                            true
                        )
                        // The first request packet (cmd 130 with an empty payload) is posted
                        // through a Handler to be written one second after notifications are
                        // enabled. The online status below is emitted immediately, before that
                        // write.
                        Handler().postDelayed(
                            {
                                val bleData = BleData()
                                bleData.uuidServices = BlePackageUtil.UUID_SERVICE
                                bleData.uuidCharacteristic = BlePackageUtil.UUID_WRITE
                                bleData.data = BlePackageUtil.instance.onPacking(
                                    130,
                                    ByteArray(0)
                                )
                                BleManager.instance().send(bleData);
                            },
                            1000
                        )
                        online = 1
                    }

                    onDeviceStatusUpdateEvent(tbDevice.deviceId, online)
                }
                // Raw notification data goes to BlePackageUtil for decoding, and packets it
                // decodes reach the registered blePackageCallback.
                BleManager.instance().setBleReceiveDataCallback {
                    BlePackageUtil.instance.onParsePackage(it.data)
                }
            } else if (tbDevice.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                // BLE_SIG_MESH devices listen on both mesh and MQTT, so status and data points
                // arrive through whichever path is up.
                AppSigMesh.instance().registerOnlineStatusListener(mMeshOnlineStatusListener)
                AppSigMesh.instance().registerNodeAttributeUpdateCallback(
                    mNodeAttributeUpdateCallback
                )
                AppMqtt.instance().registerOnlineStatusCallback(mDeviceOnlineStatusCallback)
                AppMqtt.instance()
                    .registerDeviceAttributeUpdateCallback(mDeviceAttribueUpdateCallback)
            } else {
                // Any other line type uses only the MQTT listeners.
                AppMqtt.instance().registerOnlineStatusCallback(mDeviceOnlineStatusCallback)
                AppMqtt.instance()
                    .registerDeviceAttributeUpdateCallback(mDeviceAttribueUpdateCallback)
            }
        }
    }

    /**
     * Asks the mesh node for every point in pointDataMap, sending each point's index, type and
     * current cached value. An empty pointDataMap sends an empty list.
     */
    private fun getMeshDeviceAttribute(tbDevice: TBDevice) {
        val list = mutableListOf<TBAttribute>()
        tbDevice.pointDataMap.forEach {
            list.add(TBAttribute.newTBAttribute().apply {
                i = it.value.pointIndex
                t = it.value.type
                v = it.value.value
            })
        }
        AppSigMesh.instance().getAttribute(tbDevice.unicastAddr, list)
    }


    /**
     * Emits a one-element array {status, deviceId} to JS and then broadcasts the dismiss-loading
     * action. The broadcast goes out on every status event, not just the one after the
     * show-loading broadcast in subscribeDP2.
     */
    private fun onDeviceStatusUpdateEvent(deviceId: String, status: Int) {
        val rnArray = WritableNativeArray()
        val rnMap = WritableNativeMap()
        rnMap.putInt("status", status)
        rnMap.putString("deviceId", deviceId)
        rnArray.pushMap(rnMap)
        Log.i(RNNetworkModule::class.java.simpleName, "onDeviceStatusUpdateEvent----------$rnArray")
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("DeviceStatusUpdateEvent", rnArray)
        this.mContext.sendBroadcast(
            Intent(
                "ACTION_RN_DISMISS_LOADING_ACTIVITY"
            )
        )

    }

    /**
     * Each call registers a new anonymous MQTT listener that emits DeviceStatusEvent with
     * entity.isOnline for the matching deviceId. No reference to it is kept, and unSubscribeDP
     * does not touch it.
     */
    @ReactMethod
    fun subscribeDeviceStatus(deviceId: String) {
        AppMqtt.instance().registerOnlineStatusCallback(object : DeviceOnlineStatusCallback {
            override fun onlineStatusChange(entityList: MutableList<DeviceOnlineStatus>) {
                for (entity in entityList) {
                    if (entity != null) {
                        if (deviceId == entity.deviceId) {
                            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                .emit("DeviceStatusEvent", entity.isOnline)
                        }
                    }
                }
            }
        })
    }

    /**
     * Removes registrations for the current device's lineType. BLE drops the packet callback and
     * disconnects, mesh removes the two mesh listeners, and other types remove the MQTT listeners.
     * mTBDevice itself is kept.
     */
    @ReactMethod
    fun unSubscribeDP() {
        mTBDevice?.let {
            if (it.lineType == LineTypeEnum.BLUETOOTH.value) {
                BlePackageUtil.instance.unregisterBlePackageCallback(blePackageCallback)
                BleManager.instance().disconnect()
            } else if (it.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                AppSigMesh.instance().unregisterOnlineStatusListener(mMeshOnlineStatusListener)
                AppSigMesh.instance()
                    .unregisterNodeAttributeUpdateCallback(mNodeAttributeUpdateCallback)
            } else {
                AppMqtt.instance().unregisterOnlineStatusCallback(mDeviceOnlineStatusCallback)
                AppMqtt.instance()
                    .unregisterDeviceAttributeUpdateCallback(mDeviceAttribueUpdateCallback)
            }
        }
    }

    /**
     * Entries are appended in call order, so onNativeFuncCallback offers each result to older
     * waiters first.
     */
    private fun addIRnFuncCallback(callback: IRnNativeFuncCallback) {
        mIRnNativeFuncCallback.add(callback)
    }

    /**
     * Every pending callback sees the result; those whose func it is run and are removed, so each
     * callback fires at most once, and the others wait for a result of their own func.
     */
    override fun onNativeFuncCallback(func: String, code: Int, params: Any?) {
        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        val iterator = mIRnNativeFuncCallback.iterator()
        while (iterator.hasNext()) {
            // Every waiter for the same func receives the same result, and all of them are
            // removed.
            if (iterator.next().callback(func, code, params)) {
                iterator.remove()
            }
        }
    }

    /**
     * Four scene-linkage funcs are handled here over HTTP and return early. Any other func is
     * broadcast to the host app with its params and answered later, when the host reports back
     * through onNativeFuncCallback with the same func name.
     */
    @ReactMethod
    fun callNativeFunc(func: String, params: ReadableMap, callback: Callback) {
        Log.i("RNNetworkModule", "routerToNativeFunc----------func=$func params=$params")
        when (func) {
            "SCENE_LINKAGE_CUSTOM_SCENE_LIST" -> {
                val deviceId = params.getString("deviceId")
                // A current family must exist, because the family id is read through non-null
                // assertions on TSmartFamily() and getCurrentFamily().
                TSmartApi.TSmartSceneLinkage()
                    .customSceneList(deviceId, TSmartApi.TSmartFamily()!!.getCurrentFamily()!!.id, object : HttpFormatCallback<List<SceneEntity>>() {
                        override fun onSuccess(
                            action: IHttpBaseTask?,
                            data: List<SceneEntity>?
                        ) {
                            // Replies with the server's data array as JSON text, or null when it
                            // is absent, not the mapped SceneEntity list.
                            val resultData = action?.resultContent ?: "{}"
                            val json = JSONObject(resultData).optJSONArray("data")
                            val scudText = json?.toString()
                            callback.invoke(0, scudText)
                        }

                        override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                            callback.invoke(code, msg)
                        }

                    })
                return
            }

            "SCENE_LINKAGE_SCENE_Delete" -> {
                // The scene id is read from the id key. The reply is the data object from the raw
                // response, as text.
                val sceneId = params.getString("id")
                TSmartApi.TSmartSceneLinkage()
                    .deleteScene(TSmartApi.TSmartFamily()!!.getCurrentFamily()!!.id, sceneId, object : HttpFormatCallback<JsonObject?>() {
                        override fun onSuccess(
                            action: IHttpBaseTask?,
                            data: JsonObject?
                        ) {
                            val resultData = action?.resultContent ?: "{}"
                            val json = JSONObject(resultData).optJSONObject("data")
                            val scudText = json?.toString()
                            callback.invoke(0, scudText)
                        }

                        override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                            callback.invoke(code, msg)
                        }

                    })
                return
            }

            "SCENE_LINKAGE_RECOMMEND_SCENE_LIST" -> {
                // The id key is passed to recommendSceneList, and the reply is the data array from
                // the raw response, as text.
                val sceneId = params.getString("id")
                TSmartApi.TSmartSceneLinkage()
                    .recommendSceneList(sceneId, object : HttpFormatCallback<List<CustomSceneEntity>>() {
                        override fun onSuccess(
                            action: IHttpBaseTask?,
                            data: List<CustomSceneEntity>?
                        ) {
                            val resultData = action?.resultContent ?: "{}"
                            val json = JSONObject(resultData).optJSONArray("data")
                            val scudText = json?.toString()
                            callback.invoke(0, scudText)
                        }

                        override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                            callback.invoke(code, msg)
                        }

                    })
                return
            }

            "SCENE_LINKAGE_CUSTOM_SCENE_ADD_EDIT" -> {
                // The string fields and type are read from JS params and combined with the current
                // family id. Unlike the other scene calls, this one replies with the mapped
                // response object's text.
                val id = params.getString("id")
                val familyId = TSmartApi.TSmartFamily()!!.getCurrentFamily()!!.id
                val name = params.getString("sceneName")
                val actions = params.getString("actions")
                val k: String? = params.getString("deviceId")
                val type: Int = params.getInt("type")
                val avatar: String? = params.getString("picture")
                TSmartApi.TSmartSceneLinkage()
                    .customSceneAddOrEdit(id, familyId, name, actions, k, type, avatar,
                        object : HttpFormatCallback<JsonObject?>() {
                            override fun onSuccess(
                                action: IHttpBaseTask?,
                                data: JsonObject?
                            ) {
                                callback.invoke(0, data?.toString())
                            }

                            override fun onFailure(action: IHttpBaseTask?, code: Int, msg: String?) {
                                callback.invoke(code, msg)
                            }

                        })
                return
            }

            else -> {

            }
        }
        // Params are copied into a HashMap so they can travel as a Serializable intent extra.
        val intent = Intent("com.velrivik.tsmart.RN_FUNC_ACTION")
        intent.putExtra("func", func)
        intent.putExtra("params", params.toHashMap() as Serializable)
        Utils.sendBroadcast(mContext, intent)
        // The waiter answers only a result whose func equals this call's func, then returns true
        // so onNativeFuncCallback removes it. Two pending calls with the same func are both
        // answered by the first such result.
        addIRnFuncCallback(object : IRnNativeFuncCallback {
            override fun callback(f: String, code: Int, result: Any?): Boolean {
                if (func == f) {
                    callback.invoke(code, result)
                }
                return func == f
            }
        })
    }

    /**
     * Converts the JS array into MqttData entries and sends them according to the current device's
     * lineType. Nothing is sent without a current device, or when productId or uid is empty.
     */
    @ReactMethod
    fun sendDP(array: ReadableArray, productId: String, uid: String) {

        mTBDevice?.let {
            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(uid)) {
                return
            }
            // Gson fills the fields other than command. Each command is then rebuilt from the raw
            // ReadableArray, because its items need conversion by type.
            var attributes = mGson.fromJson<MutableList<MqttData>>(
                array.toString(),
                object : TypeToken<MutableList<MqttData>>() {}.type
            )
            for (i in 0 until attributes.size) {
                // An entry with a command array has each element converted. An entry without one
                // is treated as a single data point, so an entry that holds its own i, t and v
                // keys becomes a one-item command list.
                if (array.getMap(i)?.hasKey("command") == true) {
                    // The BLE flag changes only how booleans are encoded; transformDBMapData
                    // applies it.
                    array.getMap(i)?.getArray("command")?.let { command ->
                        attributes[i].command = transformDBData(
                            command,
                            it.lineType == LineTypeEnum.BLUETOOTH.value
                        )
                    }
                } else {
                    array.getMap(i)?.let { map ->
                        val tbAttributeList =
                            mutableListOf(
                                transformDBMapData(
                                    map,
                                    it.lineType == LineTypeEnum.BLUETOOTH.value
                                )
                            )
                        attributes[i].command = tbAttributeList
                    }
                }
            }
            // For BLUETOOTH devices, each entry becomes its own packet (cmd 131) built from its
            // command list and written to the write characteristic, one send per entry.
            if (it.lineType == LineTypeEnum.BLUETOOTH.value) {
                for (i in 0 until attributes.size) {
                    val bleData = BleData()
                    bleData.uuidServices = BlePackageUtil.UUID_SERVICE
                    bleData.uuidCharacteristic = BlePackageUtil.UUID_WRITE
                    bleData.data = BlePackageUtil.instance.onPacking(
                        131,
                        ItvUtils.parseByteArray(attributes[i].command)
                    )
                    BleManager.instance().send(bleData)
                    MyLogger.commLog().i(
                        "RN sendDP:productId=" + productId + ";uid=" + uid
                                + ";data=" + mGson.toJson(bleData)
                    )
                }

            } else if (it.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                // For mesh devices, writes go straight to the node when it is mesh-online.
                // Otherwise they go over MQTT through the device's gateway, and nothing is sent
                // when there is no gateway or its id is empty.
                if (it.isMeshOnline) {
                    for (i in 0 until attributes.size) {
                        AppSigMesh.instance().setAttribute(it.unicastAddr, attributes[i].command)
                    }
                } else {
                    //这里可以进行逆向寻址 子设备控制网关状态 网关状态更新子设备状态更新
                    it.gateway?.let { gateway ->
                        if (!TextUtils.isEmpty(gateway.id)) {
                            AppMqtt.instance().sendSubDataPoint(
                                gateway.productId,
                                gateway.uid,
                                attributes as MutableList<MqttData?>?,
                                object : MqttSendCallback {
                                    override fun onSendComplete(cmd: MqttCommand?) {
                                        Log.i(
                                            RNNetworkModule::class.java.simpleName,
                                            "设备属性控制成功"
                                        )
                                    }
                                })
                        }
                    }
                }
                MyLogger.commLog().i(
                    "RN sendDP:productId=" + productId + ";uid=" + uid
                            + ";data=" + mGson.toJson(attributes)
                )
            } else {
                // Other line types publish to the productId and uid that JS supplied, with no
                // completion callback.
                AppMqtt.instance().sendSubDataPoint(
                    productId,
                    uid,
                    attributes as MutableList<MqttData?>?,
                    null
                )
                MyLogger.commLog().i(
                    "RN sendDP:productId=" + productId + ";uid=" + uid
                            + ";data=" + mGson.toJson(attributes)
                )
            }
        }
    }

    /**
     * Converts each element in order and skips null maps, so the result can be shorter than the
     * input.
     */
    private fun transformDBData(
        array: ReadableArray,
        isBleProduct: Boolean = false
    ): MutableList<TBAttribute> {
        val tbAttributeList = mutableListOf<TBAttribute>()
        for (i in 0 until array.size()) {
            array.getMap(i)?.let { map ->
                tbAttributeList.add(transformDBMapData(map, isBleProduct))
            }
        }
        return tbAttributeList
    }

    /**
     * Reads the type from t, or from type when t is absent, then builds the matching TBAttribute.
     * Each field accepts the short key (i, v) or the long one (index, value), and the short key
     * wins when both are present.
     */
    private fun transformDBMapData(
        map: ReadableMap,
        isBleProduct: Boolean = false
    ): TBAttribute {
        val t = if (map.hasKey("t")) map.getInt("t") else map.getInt("type")
        val attribute: TBAttribute = when (t) {
            DataTypeEnum.VARCHAR.value -> {
                TBAttribute.newStringAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    if (map.hasKey("v")) map.getString("v") else map.getString(
                        "value"
                    )
                )
            }

            // Byte arrays arrive from JS as numbers read back as Double. Each is truncated to Int
            // and then to Byte, and a non-number becomes 0; for example, 255.0 becomes 255 and
            // then byte -1 (0xFF). The bytes are then stored as a hex string.
            DataTypeEnum.BYTE_ARRAY.value -> {
                val list = if (map.hasKey("v")) map.getArray("v")
                    ?.toArrayList() else map.getArray("value")?.toArrayList()
                val value = ByteArray(list?.size ?: 0)
                for (i in value.indices) {
                    val double = list?.get(i) as? Double
                    value[i] = double?.toInt()?.toByte() ?: 0
                }
                TBAttribute.newTBAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    DataTypeEnum.BYTE_ARRAY,
                    Tools.bytesToHexString(value)
                )
            }

            // The narrowing conversions keep only the low bits. For BYTE, 70000.toShort() gives
            // 4464; for SIGNED_BYTE, 200.toByte() gives -56.
            DataTypeEnum.BYTE.value -> {
                TBAttribute.newByteAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    (if (map.hasKey("v")) map.getInt("v") else map.getInt("value")).toShort()
                )
            }

            DataTypeEnum.SIGNED_BYTE.value -> {
                TBAttribute.newSignedByteAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    (if (map.hasKey("v")) map.getInt("v") else map.getInt("value"))
                        .toByte()
                )
            }

            DataTypeEnum.SHORT.value -> {
                TBAttribute.newShortAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    if (map.hasKey("v")) map.getInt("v") else map.getInt("value")
                )
            }

            DataTypeEnum.SIGNED_SHORT.value -> {
                TBAttribute.newSignedShortAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    (if (map.hasKey("v")) map.getInt("v") else map.getInt("value"))
                        .toShort()
                )
            }

            DataTypeEnum.INT.value -> {
                TBAttribute.newIntAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    if (map.hasKey("v")) map.getInt("v") else map.getInt("value")
                )
            }

            DataTypeEnum.SIGNED_INT.value -> {
                TBAttribute.newSignedIntAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    if (map.hasKey("v")) map.getInt("v") else map.getInt("value")
                )
            }

            // The value is read with getDouble and narrowed to Float, which can lose precision.
            DataTypeEnum.FLOAT.value -> {
                TBAttribute.newFloatAttribute(
                    if (map.hasKey("i")) map.getInt("i") else map.getInt("index"),
                    (if (map.hasKey("v")) map.getDouble("v") else map.getDouble("value"))
                        .toFloat()
                )
            }

            // For BLE products, a boolean becomes 1 or 0, matching the byte payload sendDP builds
            // with parseByteArray. Other transports keep the Boolean.
            DataTypeEnum.BOOL.value -> {
                TBAttribute.newTBAttribute().apply {
                    this.i = if (map.hasKey("i")) map.getInt("i") else map.getInt("index")
                    this.t = DataTypeEnum.BOOL.value
                    if (isBleProduct) {
                        this.v = if (if (map.hasKey("v")) map.getBoolean("v")
                            else map.getBoolean("value")
                        ) 0x01 else 0x00
                    } else {
                        this.v = if (map.hasKey("v")) map.getBoolean("v")
                        else map.getBoolean("value")
                    }
                }
            }

            else -> {
                // An unrecognised type yields an empty attribute instead of an error, and the
                // caller still adds it to the command list.
                TBAttribute.newTBAttribute()
            }
        }
        return attribute
    }

    /**
     * Registers a single connectivity receiver for the CONNECTIVITY_CHANGE action. Further calls
     * do nothing while a receiver is held.
     */
    @ReactMethod
    fun registerReceiver() {
        if (connectiveBroadcastReceiver == null) {
            connectiveIntentFilter = IntentFilter()
            connectiveIntentFilter?.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            connectiveBroadcastReceiver =
                ConnectiveBroadcastReceiver(mContext)
            mContext.registerReceiver(
                connectiveBroadcastReceiver,
                connectiveIntentFilter
            )
        }
    }

    /**
     * Created by registerReceiver. unRegisterReceiver clears only the receiver field, and the
     * filter stays set.
     */
    private var connectiveIntentFilter: IntentFilter? = null
    private var connectiveBroadcastReceiver: ConnectiveBroadcastReceiver? = null


    /**
     * Unregisters and clears the receiver so a later registerReceiver can create a new one. When
     * no receiver is held, only the null assignment runs.
     */
    @ReactMethod
    fun unRegisterReceiver() {
        connectiveBroadcastReceiver?.let {
            this.mContext.unregisterReceiver(it)
        }
        connectiveBroadcastReceiver = null
    }
}
