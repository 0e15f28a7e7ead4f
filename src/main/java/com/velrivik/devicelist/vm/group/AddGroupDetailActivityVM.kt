/*
 * Lets a user edit a device group: it loads devices that can be grouped, works out which mesh
 * devices were added to or removed from the selection, gets a group address, sets up each device's
 * group membership over the SIG mesh, and saves the group to the cloud. init must run first,
 * because it stores the group or device that later calls read and registers the view model for
 * online-status updates; release undoes that registration. configMeshDeviceGroup handles one
 * device at a time on a background coroutine, using CountDownLatches so that each mesh command
 * finishes before the next one starts. The result for each device is posted on the main thread to
 * the success or fail LiveData.
 */
package com.velrivik.devicelist.vm.group

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.GroupDeviceAddrListEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.interfaces.MeshOnlineStatusListener
import com.velrivik.tsmart.interfaces.OnAddrListCallback
import com.velrivik.tsmart.interfaces.OnSetGroupCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.mesh.NodeInfo
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements MeshOnlineStatusListener, so mesh online-status changes arrive in
 * onlineMeshStatusChange while the view model is registered.
 */
class AddGroupDetailActivityVM : BaseListViewModel<TBDevice>(), MeshOnlineStatusListener {
    /**
     * Both fields are set only in init; when mTBGroup is null, loadListData and
     * groupCreateOrUpdate take the abstractId from the selected device instead.
     */
    private var mTBGroup: TBGroup? = null
    private var mSelectDevice: TBDevice? = null
    /**
     * These two receive the deviceId of each device once its final setGroup call, or its address
     * query, succeeds or fails; postResult sets them on the main thread.
     */
    val configMeshDeviceGroupSuccessLiveData = MutableLiveData<String>()
    val configMeshDeviceGroupFailLiveData = MutableLiveData<String>()
    val meshGroupIdLiveData = MutableLiveData<String>()
    val groupCreateOrUpdateLiveData = MutableLiveData<JsonObject>()
    val onlineMeshStatusChangeLiveData = MutableLiveData<List<NodeInfo>>()
    /**
     * Set to true only when the cloud request for group address lists fails in
     * configMeshDeviceGroup.
     */
    var getDeviceGroupIdsFail = MutableLiveData<Boolean>()

    val group: TBGroup?
        get() = mTBGroup

    val selectDevice: TBDevice?
        get() = mSelectDevice

    /**
     * Registers with the AppSigMesh singleton, so release must be called later or the singleton
     * keeps a reference to this view model.
     */
    fun init(group: TBGroup?, tbDevice: TBDevice?) {
        mTBGroup = group
        mSelectDevice = tbDevice

        AppSigMesh.instance().registerOnlineStatusListener(this)
    }

    /**
     * Asks TSmartApi on every call and keeps no cached copy of the family.
     */
    fun getFamily(): FamilyEntity {
        val iTSmartFamily = TSmartApi.TSmartFamily()
        return iTSmartFamily.currentFamily
    }

    /**
     * Sends the family id, the group id (null when no group was given) and an abstractId to the
     * cloud, with a callback built around listData.
     */
    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartApi.TSmartDevice()?.groupAbleDeviceList(
            getFamily().id,
            group?.id,
            group?.abstractId ?: selectDevice?.abstractId,
            object : HttpUICallback<List<TBDevice>>(listData) {
            })
    }

    /**
     * Only BLE SIG mesh devices pass, so configMeshDeviceGroup never sends mesh commands to
     * devices on other line types.
     */
    fun filterMeshDevice(deviceList: List<TBDevice>): List<TBDevice> {
        return deviceList.filter { it.lineType == LineTypeEnum.BLE_SIG_MESH.value }
    }

    /**
     * 获取新增分组的设备列表
     */
    fun getAddMeshDeviceList(
        mSelectMap: HashMap<String, TBDevice>,
        lastSelectList: ArrayList<TBDevice>
    ): List<TBDevice> {
        // Keys of mSelectMap are compared with deviceId, so they must be device ids; for example,
        // keys {A, B} with lastSelectList [B, C] give {A}, which is returned if A is a mesh
        // device.
        val map = mutableMapOf<String, TBDevice>()
        mSelectMap.forEach { (id, device) ->
            if (lastSelectList.none { it.deviceId == id }) {
                map[id] = device
            }
        }
        return filterMeshDevice(map.values.toList())
    }

    /**
     * 获取移除分组的设备列表
     */
    fun getDelMeshDeviceList(
        mSelectMap: HashMap<String, TBDevice>,
        lastSelectIds: ArrayList<TBDevice>
    ): List<TBDevice> {
        // Despite its name, lastSelectIds holds devices; for example, [A, B] with map keys {B}
        // gives [A].
        val list = mutableListOf<TBDevice>()
        lastSelectIds.forEach { id ->
            if (!mSelectMap.containsKey(id.deviceId)) {
                list.add(id)
            }
        }
        return filterMeshDevice(list)
    }

    /**
     * Turns on loading, then asks the cloud for a group address for the current mesh UUID; the
     * reply goes to a callback built around meshGroupIdLiveData.
     */
    fun getMeshGroupId() {
        showLoading(true)
        val iTSmartGroup = TSmartApi.TSmartGroup()
        iTSmartGroup.getGroupAddress(
            AppSigMesh.instance().meshInfo.meshUUID,
            object : HttpUICallback<String>(meshGroupIdLiveData) {})
    }

    /**
     * The add and delete lists are merged, and getDeviceIds removes duplicate ids before the cloud
     * returns each device's stored group addresses; each device's own group list is then brought
     * in line with those addresses before groupId is added or removed.
     */
    fun configMeshDeviceGroup(groupId: Int, addDeviceList: List<TBDevice>, deleteDeviceList: List<TBDevice>) {
        val list = mutableListOf<TBDevice>()
        list.addAll(addDeviceList)
        list.addAll(deleteDeviceList)
        TSmartApi.TSmartGroup().getGroupDeviceAddrList(
            getDeviceIds(list),
            object : HttpUICallback<List<GroupDeviceAddrListEntity>>() {
                override fun onSuccess(
                    iHttpBaseTask: IHttpBaseTask,
                    t: List<GroupDeviceAddrListEntity>
                ) {
                    // Runs on IO because the latch waits block; the loop waits on addressLatch for
                    // each device, so only one device is being configured at any time.
                    GlobalScope.launch(Dispatchers.IO) {
                        t.forEach { itemData ->
                            val intAddrList = mutableListOf<Int>()
                            // Cloud addresses are hex strings, so "c001" becomes 49153; a string
                            // that is not hex throws NumberFormatException inside this coroutine.
                            itemData.address.forEach {
                                intAddrList.add(it.toInt(16))
                            }
                            // A cloud entry whose deviceId is not in the merged list is skipped
                            // and posts no result.
                            val device = getDevice(list, itemData.deviceId)
                            if (device != null) {
                                Log.i("MeshGroupLog", "获取设备端地址 ${device.deviceName}")
                                // Counted down either in onFail or after the group step in
                                // onComplete; await has no timeout, so the loop waits until one of
                                // them runs.
                                val addressLatch = CountDownLatch(1)
                                AppSigMesh.instance().queryAddrList(
                                    device.unicastAddr,
                                    1,
                                    object : OnAddrListCallback {
                                        // The device is reported as failed and the loop moves on;
                                        // neither removal nor setGroup is tried for it.
                                        override fun onFail(meshAddress: Int, error: Int) {
                                            postResult(device.deviceId, false)
                                            addressLatch.countDown()
                                            Log.i("MeshGroupLog", "获取设备端地址失败")
                                        }

                                        override fun onComplete(
                                            type: Int,
                                            deviceAddrList: List<Int>?,
                                            meshAddress: Int
                                        ) {
                                            Log.i("MeshGroupLog", "云端 $intAddrList")
                                            Log.i("MeshGroupLog", "设备端 $deviceAddrList")
                                            // The removal and group steps run in a new coroutine,
                                            // so their latch waits block an IO thread rather than
                                            // the thread that calls this callback.
                                            GlobalScope.launch(Dispatchers.IO) {
                                                // Addresses on the device but not in the cloud are
                                                // removed; for example, cloud [0xC001] and device
                                                // [0xC001, 0xC002] remove only 0xC002, with mode 1.
                                                deviceAddrList?.forEach { id ->
                                                    if (!intAddrList.contains(id)) {
                                                        val removeLatch = CountDownLatch(1)
                                                        Log.i("MeshGroupLog", "${device.deviceName} 移除多余id $id")
                                                        AppSigMesh.instance().setGroup(id, device.unicastAddr, 1, object : OnSetGroupCallback {
                                                            override fun onComplete(deviceAddress: Int) {
                                                                // Results for other unicast addresses are ignored,
                                                                // so only this device's reply releases the latch.
                                                                if (device.unicastAddr == deviceAddress) {
                                                                    Log.i(
                                                                        "MeshGroupLog",
                                                                        "$deviceAddress onComplete",
                                                                    )
                                                                    removeLatch.countDown()
                                                                }
                                                            }

                                                            override fun onFail(deviceAddress: Int, errCode: Int) {
                                                                if (device.unicastAddr == deviceAddress) {
                                                                    Log.i(
                                                                        "MeshGroupLog",
                                                                        "$deviceAddress onFail",
                                                                    )
                                                                    removeLatch.countDown()
                                                                }
                                                            }
                                                        })
                                                        // Each removal finishes before the next one starts;
                                                        // a removal failure is only logged and does not
                                                        // change the posted result.
                                                        removeLatch.await()
                                                    }
                                                }
                                                Log.i("MeshGroupLog", "${device.deviceName} 设置分组")
                                                // delGroup is 1 when the device is not in
                                                // addDeviceList, so it came from the delete list,
                                                // and 0 when it is being added; a device in both
                                                // lists counts as added.
                                                val delGroup = if (getDevice(addDeviceList, device.deviceId) == null) {
                                                    1
                                                } else {
                                                    0
                                                }
                                                val groupLatch = CountDownLatch(1)
                                                // Only the outcome of this call decides whether the
                                                // device is posted as a success or a failure.
                                                AppSigMesh.instance().setGroup(groupId, device.unicastAddr, delGroup, object : OnSetGroupCallback {
                                                    override fun onComplete(deviceAddress: Int) {
                                                        if (device.unicastAddr == deviceAddress) {
                                                            Log.i(
                                                                "MeshGroupLog",
                                                                "$deviceAddress onComplete",
                                                            )
                                                            postResult(device.deviceId, true)
                                                            groupLatch.countDown()
                                                        }
                                                    }

                                                    override fun onFail(deviceAddress: Int, errCode: Int) {
                                                        if (device.unicastAddr == deviceAddress) {
                                                            Log.i(
                                                                "MeshGroupLog",
                                                                "$deviceAddress onFail",
                                                            )
                                                            postResult(device.deviceId, false)
                                                            groupLatch.countDown()
                                                        }
                                                    }
                                                })
                                                groupLatch.await()
                                                // Releases the outer loop only after the group step
                                                // ends, so the next device waits for this one to
                                                // finish.
                                                addressLatch.countDown()
                                            }
                                        }
                                    })
                                addressLatch.await()
                            }
                        }
                    }
                }

                override fun onFailure(
                    iHttpBaseTask: IHttpBaseTask?,
                    i: Int,
                    s: String
                ) {
                    super.onFailure(iHttpBaseTask, i, s)
                    // No mesh commands are sent in this case; the failure is signalled only
                    // through this flag.
                    getDeviceGroupIdsFail.postValue(true)
                }
            })
    }

    /**
     * Switches to Main so that value can be set directly; each call starts its own coroutine.
     */
    private fun postResult(deviceId: String, isSuccess: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            if (isSuccess) {
                configMeshDeviceGroupSuccessLiveData.value = deviceId
            } else {
                configMeshDeviceGroupFailLiveData.value = deviceId
            }
        }
    }

    private fun getDevice(deviceList: List<TBDevice>, deviceId: String): TBDevice? {
        // Returns the first device with a matching id, or null if none matches.
        return deviceList.firstOrNull { it.deviceId == deviceId }
    }

    private fun getDeviceIds(deviceIds: List<TBDevice>): ArrayList<String> {
        // Removes duplicates and keeps first-seen order; for example, devices with ids [A, B, A]
        // give [A, B].
        val list = mutableListOf<String>()
        deviceIds.forEach {
            if (!list.contains(it.deviceId)) {
                list.add(it.deviceId)
            }
        }
        return ArrayList(list)
    }

    /**
     * Saves the group without a mesh UUID or group address; the reply goes to
     * groupCreateOrUpdateLiveData.
     */
    fun groupCreateOrUpdate(groupName: String, deviceIds: List<String>) {
        val iTSmartGroup = TSmartApi.TSmartGroup()
        iTSmartGroup.groupCreateOrUpdate(
            group?.id,
            groupName,
            getFamily().id,
            deviceIds,
            group?.abstractId ?: selectDevice?.abstractId,
            object : HttpUICallback<JsonObject>(groupCreateOrUpdateLiveData) {})
    }

    fun groupCreateOrUpdate(groupName: String, deviceIds: List<String>, groupAddress: Int) {
        // -1 means there is no mesh address, so null is sent for both the mesh UUID and the
        // address.
        if (groupAddress == -1) {
            val iTSmartGroup = TSmartApi.TSmartGroup()
            iTSmartGroup.groupCreateOrUpdate(
                group?.id,
                groupName,
                getFamily().id,
                deviceIds,
                group?.abstractId ?: selectDevice?.abstractId,
                null, null,
                object : HttpUICallback<JsonObject>(groupCreateOrUpdateLiveData) {})
        } else {
            val iTSmartGroup = TSmartApi.TSmartGroup()
            // The address is sent as lowercase hex, so 49153 becomes "c001", the same format that
            // configMeshDeviceGroup parses with toInt(16).
            iTSmartGroup.groupCreateOrUpdate(
                group?.id,
                groupName,
                getFamily().id,
                deviceIds,
                group?.abstractId ?: selectDevice?.abstractId,
                AppSigMesh.instance().meshInfo.meshUUID,
                groupAddress.toString(16),
                object : HttpUICallback<JsonObject>(groupCreateOrUpdateLiveData) {})
        }
    }

    override fun onlineMeshStatusChange(status: List<NodeInfo>?) {
        // A null status list is dropped; postValue lets this run from any thread.
        if (status != null) {
            onlineMeshStatusChangeLiveData.postValue(status)
        }
    }

    fun release() {
        // Pairs with the registration in init and should be called when the view model's owner is
        // done with it.
        AppSigMesh.instance().unregisterOnlineStatusListener(this)
    }

}
