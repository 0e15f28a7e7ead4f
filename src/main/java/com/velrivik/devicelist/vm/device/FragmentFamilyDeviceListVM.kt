/*
 * Backs a family device list screen by loading the current family's devices from the cloud and,
 * when a room is set, only that room's devices. If the request fails it falls back to a local
 * cache. init stores the room, registers this view model with the MQTT and Bluetooth mesh
 * singletons for online-status and attribute pushes, and shows the cache at once; release must be
 * called later to remove the same four registrations. Each push source is relayed to its own
 * LiveData field. deviceControl and deviceSort send user actions back out over mesh, MQTT or HTTP.
 */
package com.velrivik.devicelist.vm.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.lib.mqtt.MqttSendCallback
import com.velrivik.tsmart.AppMqtt
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.entity.DeviceOnlineStatus
import com.velrivik.tsmart.entity.MqttData
import com.velrivik.tsmart.entity.MqttDataRec
import com.velrivik.tsmart.entity.MqttResponse
import com.velrivik.tsmart.interfaces.DeviceAttribueUpdateCallback
import com.velrivik.tsmart.interfaces.DeviceOnlineStatusCallback
import com.velrivik.tsmart.interfaces.MeshOnlineStatusListener
import com.velrivik.tsmart.interfaces.NodeAttributeUpdateCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.mesh.NodeInfo

/**
 * Implements all four listener interfaces itself, so one registration step in init and one removal
 * step in release cover every push source.
 */
class FragmentFamilyDeviceListVM : BaseListViewModel<TBDevice>(), DeviceOnlineStatusCallback,
    DeviceAttribueUpdateCallback, NodeAttributeUpdateCallback, MeshOnlineStatusListener {
    /**
     * These push relays are kept apart from listData and are not merged into it here, so observers
     * receive each update list unchanged.
     */
    val onlineStatusChangeLiveData = MutableLiveData<List<DeviceOnlineStatus>>()
    val onlineMeshStatusChangeLiveData = MutableLiveData<List<NodeInfo>>()
    val onDeviceAttributeUpdateLiveData = MutableLiveData<List<MqttDataRec>>()
    val onNodeAttributeUpdateLiveData = MutableLiveData<Map<Int, List<TBAttribute>>>()
    /**
     * Posts true after a successful reorder request and false after a failed one.
     */
    val familyDeviceSortLiveData = MutableLiveData<Boolean>()
    /**
     * Room filter set by init; while it is null, every request and cache read passes a null room
     * id.
     */
    private var mFamilyRoomEntity: FamilyRoomEntity? = null

    /**
     * Registration happens before the cache load, so pushes can arrive as soon as the cached list
     * is shown.
     */
    fun init(room: FamilyRoomEntity?) {
        mFamilyRoomEntity = room
        AppMqtt.instance().registerOnlineStatusCallback(this)
        AppMqtt.instance().registerDeviceAttributeUpdateCallback(this)
        AppSigMesh.instance().registerOnlineStatusListener(this)
        AppSigMesh.instance().registerNodeAttributeUpdateCallback(this)
        loadDeviceListCache()
    }

    fun getFamily(): FamilyEntity {
        return TSmartApi.TSmartFamily().currentFamily
    }

    fun getRoom(): FamilyRoomEntity? {
        return mFamilyRoomEntity
    }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        // The total is set to the returned count before the base callback runs; for example, 12
        // devices give a total of 12.
        TSmartApi.TSmartDevice()?.getFamilyDeviceList_224(getFamily().id,
            getRoom()?.id,
            null,
            object : HttpUICallback<List<TBDevice>>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: List<TBDevice>) {
                    setTotal(t.size)
                    super.onSuccess(iHttpBaseTask, t)
                    listData.postValue(t)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, s: String) {
                    super.onFailure(iHttpBaseTask, code, s)
                    // On failure, the cached list for the same user, family and room is posted in
                    // place of the network result.
                    loadDeviceListCache()
                }
            })
    }

    /**
     * Reads the local cache keyed by the logged-in user, the family and the optional room. It uses
     * postValue, so it can be called from the HTTP callbacks as well as from init.
     */
    fun loadDeviceListCache() {
        listData.postValue(
            TSmartApi.TSmartDevice().getDeviceListCache(
                TSmartApi.TSmartUser().loginUser().userId,
                getFamily().id,
                getRoom()?.id
            )
        )
    }

    fun deviceControl(tbDevice: TBDevice, dataPoints: List<TBAttribute>) {
        // Picks the transport from the line type: SIG mesh devices go over the local mesh or
        // through their gateway, and other devices go over MQTT.
        if (tbDevice.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
            // A device that is online in the local mesh is written to directly at its unicast
            // address.
            if (tbDevice.isMeshOnline) {
                AppSigMesh.instance().setAttribute(tbDevice.unicastAddr, dataPoints)
            } else {
                // Otherwise the command goes through the device's gateway as a sub-device entry
                // addressed by extAddr. Nothing is sent when there is no gateway or its id is
                // empty.
                val gateway = tbDevice.gateway
                if (gateway != null && !TextUtils.isEmpty(gateway.id)) {
                    val listEntitys = ArrayList<MqttData>()
                    val mqttDataBean = MqttData()
                    mqttDataBean.command = dataPoints
                    mqttDataBean.cmd = 99
                    mqttDataBean.mac = tbDevice.extAddr
                    listEntitys.add(mqttDataBean)
                    AppMqtt.instance().sendSubDataPoint(
                        gateway.productId,
                        gateway.uid,
                        listEntitys,
                        MqttSendCallback {
                            Log.i(
                                FragmentFamilyDeviceListVM::class.java.simpleName,
                                "设备快捷控制成功"
                            )
                        })
                }
            }
        } else if (tbDevice.lineType != LineTypeEnum.BLE.value) {
            // Plain BLE devices match neither branch and get no command here; every other line
            // type is sent straight over MQTT.
            AppMqtt.instance().sendDataPoint(
                tbDevice,
                dataPoints
            ) { Log.i(FragmentFamilyDeviceListVM::class.java.simpleName, "设备快捷控制成功") }
        }
    }

    fun deviceSort(list: List<TBDevice>) {
        // Only device ids are sent, in the order of the given list; for example, [A, C, B] is
        // stored as that order.
        val sortList = ArrayList<String>()
        for (device in list) {
            sortList.add(device.deviceId)
        }
        showLoading(true)
        TSmartApi.TSmartDevice()
            .familyDeviceSort(getFamily().id, getRoom()?.id, sortList, object : HttpUICallback<JsonObject>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                    showLoading(false)
                    familyDeviceSortLiveData.postValue(true)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, s: String) {
                    showLoading(false)
                    // Because the new order was not saved, the list is rebuilt from the cache
                    // before observers are told about the failure.
                    loadDeviceListCache()
                    familyDeviceSortLiveData.postValue(false)
                }
            })
    }

    //打开手机定位
    fun openLocation(context: Activity) {
        // Request code 100 lets the calling activity recognise the return from the location
        // settings screen in onActivityResult.
        val locationpage = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivityForResult(locationpage, 100)
    }

    //判断手机定位是否开启
    fun isOpenLocation(context: Context): Boolean {
        var locationMode = 0
        val locationProviders: String
        var isGPSProviders = false
        // On KitKat and later the LOCATION_MODE setting decides. If it cannot be read,
        // locationMode stays 0, which equals LOCATION_MODE_OFF, so the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            return if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                isGPSProviders
            } else {
                true
            }
        } else {
            // On older versions, any non-empty allowed-providers string counts as location being
            // on.
            locationProviders = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            return if (TextUtils.isEmpty(locationProviders)) {
                isGPSProviders
            } else {
                true
            }
        }
    }

    /**
     * 打开应用详情设置页
     */
    fun starAppSetting(activity: Activity){
        var intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: URI selects this app's own details page.
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }

    /**
     * Null updates are dropped. postValue lets this callback arrive on any thread; several posts
     * before the main thread runs deliver only the last list.
     */
    override fun onlineStatusChange(status: List<DeviceOnlineStatus>?) {
        if (status != null) {
            onlineStatusChangeLiveData.postValue(status)
        }
    }

    /**
     * Uses the same null filter and postValue behaviour for mesh node status.
     */
    override fun onlineMeshStatusChange(status: List<NodeInfo>?) {
        if (status != null) {
            onlineMeshStatusChangeLiveData.postValue(status)
        }
    }

    override fun onDeviceAttributeUpdate(response: MqttResponse<List<MqttDataRec>>?) {
        if (response != null) {
            // Assigns the value directly instead of posting it, so LiveData requires this callback
            // to arrive on the main thread.
            onDeviceAttributeUpdateLiveData.value = response.data
        }
    }

    /**
     * The map, keyed by Int, is posted unchanged.
     */
    override fun onNodeAttributeUpdate(map: Map<Int, List<TBAttribute>>) {
        onNodeAttributeUpdateLiveData.postValue(map)
    }

    /**
     * Must be paired with init so the MQTT and mesh singletons stop calling back into this view
     * model.
     */
    fun release() {
        AppMqtt.instance().unregisterOnlineStatusCallback(this)
        AppMqtt.instance().unregisterDeviceAttributeUpdateCallback(this)
        AppSigMesh.instance().unregisterOnlineStatusListener(this)
        AppSigMesh.instance().unregisterNodeAttributeUpdateCallback(this)
    }
}
