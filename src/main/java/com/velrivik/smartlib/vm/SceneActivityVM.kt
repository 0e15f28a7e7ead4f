/*
 * Loads, saves and deletes scenes through the cloud scene-linkage API and reports each outcome on
 * LiveData, and also writes scene slots directly to BLE SIG Mesh devices. sceneDetail caches the
 * loaded scene in lastSceneEntity. configMeshDeviceActions later compares the edited scene with
 * that cache to decide, per device, which slots to clear, add or rewrite, so sceneDetail should
 * have succeeded first. Mesh work runs in IO coroutines that block on a CountDownLatch after each
 * device command, so only one mesh write is in flight at a time. Per-device results reach the UI
 * through postResult on the main dispatcher.
 */
package com.velrivik.smartlib.vm

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.smartlib.utils.SceneGsonTypeAdapter
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.entity.DeviceSceneLinkageIdListEntity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.SceneActionEntity
import com.velrivik.tsmart.cloud.entity.SceneActionRec
import com.velrivik.tsmart.cloud.entity.SceneEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.entity.ActionParam
import com.velrivik.tsmart.entity.SLParam
import com.velrivik.tsmart.interfaces.OnAddrListCallback
import com.velrivik.tsmart.interfaces.OnSetSceneCallback
import com.velrivik.tsmart.interfaces.TSmartApi

import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SceneActivityVM : BaseViewModel() {


    /**
     * Filled through HttpUICallback only when the loaded scene has a non-null sceneActions list.
     */
    val sceneDetailLiveData = MutableLiveData<SceneEntity>()
    val addSceneLiveData = MutableLiveData<Boolean>()
    val deleteSceneLiveData = MutableLiveData<Boolean>()
    val deletedLiveData = MutableLiveData<Boolean>()
    /**
     * Snapshot of the scene as last loaded by sceneDetail. While it is null,
     * configMeshDeviceActions plans no removals and isOldAction returns false for every action.
     */
    var lastSceneEntity: SceneEntity? = null

    /*    低功耗  获取场景ID 并写入*/
    val meshSceneIdLiveData = MutableLiveData<String>()                     //获取场景ID成功
    /**
     * Each of these two carries a deviceId. A device with no entry in the parameter map built by
     * packageSLParamMap gets no result at all.
     */
    val configMeshDeviceSceneSuccessLiveData = MutableLiveData<String>()
    val configMeshDeviceSceneFailLiveData = MutableLiveData<String>()
    /**
     * When this is posted, sceneDetailLiveData is left untouched.
     */
    val sceneNoExistLiveData = MutableLiveData<Boolean>()                 //场景不存在
    /**
     * Creates a new TSmartFamily on every read and returns its current family.
     */
    val family: FamilyEntity
        get() {
            val family = TSmartApi.TSmartFamily()
            return family.getCurrentFamily()
        }

    /**
     * 获取scene详情
     */
    fun sceneDetail(sceneId: String?) {
        // A null or empty ID returns before the loading indicator is shown.
        if (TextUtils.isEmpty(sceneId)) {
            return
        }
        showLoading(true)
        val sceneLink = TSmartApi.TSmartSceneLinkage()
        if (sceneLink != null) {
            sceneLink.sceneDetail(family.id, sceneId,
                    object : HttpUICallback<SceneEntity>(sceneDetailLiveData) {
                        override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: SceneEntity) {
                            // The cache is set before the null check, so it is updated even when
                            // the scene is reported as missing.
                            lastSceneEntity = t
                            if (t.sceneActions == null) {
                                sceneNoExistLiveData.postValue(true)
                            } else {
                                val actionEntities: MutableList<SceneActionEntity> = t.sceneActions
                                // Sorts the entity's own list in place by sort, so lastSceneEntity
                                // sees the same order.
                                if (actionEntities.size > 1) {
                                    actionEntities.sortBy { it.sort }
                                }
                                // Reached only for non-null actions, so the callback's default
                                // delivery is skipped when sceneNoExistLiveData fires.
                                super.onSuccess(iHttpBaseTask, t)
                            }
                        }
                    }
            )
        }
    }

    /*返回的是低功耗的设备*/
    fun filterActionWithMeshDevices(actionList: List<SceneActionEntity>): MutableList<SceneActionEntity> {
        // Keeps BLE_SIG_MESH actions in their original order. addScene and deleteScene only test
        // whether the result is empty to decide whether mesh handling applies.
        val filterList = mutableListOf<SceneActionEntity>()
        actionList.forEach {
            if (it.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                filterList.add(it)
            }
        }
        return filterList
    }

    /**
     * Same lineType filter as above, applied to devices.
     */
    fun filterMeshDevices(deviceList: List<TBDevice>): MutableList<TBDevice> {
        val filterList = mutableListOf<TBDevice>()
        deviceList.forEach {
            if (it.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                filterList.add(it)
            }
        }
        return filterList
    }

    //获取低功耗场景ID
    fun getMeshSceneId() {
        // Requests a scene ID from the cloud for the current mesh UUID and delivers it as a
        // string. Callers later parse meshSceneId as hex.
        showLoading(true)
        val sceneLink = TSmartApi.TSmartSceneLinkage()
        sceneLink?.getSceneId(AppSigMesh.instance().meshInfo.meshUUID,
                object : HttpUICallback<String>(meshSceneIdLiveData) {})
    }


    /**
     * Posted only when the device scene-ID list request fails; no device is touched in that case.
     */
    var getDeviceSceneIdsFail = MutableLiveData<Boolean>()

    /*创建低功耗场景相关*/
    fun configMeshDeviceActions(
            entity: SceneEntity,
            meshDeviceList: List<TBDevice>
    ) {

        // Copies the previous actions. If sceneDetail never succeeded, this stays empty and every
        // mesh device is planned as new.
        val actionList = mutableListOf<SceneActionEntity>()
        lastSceneEntity?.apply { actionList.addAll(sceneActions) }

        // The scene ID is parsed as hex, so "1A" becomes 26. Text that is not hex throws before
        // any request is made.
        val paramMap = packageSLParamMap(
                entity.meshSceneId.toInt(16),
                entity.sceneActions, actionList)
        // The cloud returns, for each requested device, the scene IDs it should hold. These are
        // compared with what the device itself reports.
        TSmartApi.TSmartSceneLinkage().getDeviceSceneIdList(getDeviceIds(meshDeviceList), object : HttpUICallback<List<DeviceSceneLinkageIdListEntity>>() {
            override fun onSuccess(
                    iHttpBaseTask: IHttpBaseTask,
                    t: List<DeviceSceneLinkageIdListEntity>
            ) {
                // Runs on IO so the latches can block without freezing the main thread. Devices
                // are handled one after another because each iteration waits on idLatch.
                GlobalScope.launch(Dispatchers.IO) {
                    t.forEach { entity ->
                        val cloudIds: MutableList<Int> = mutableListOf()
                        // Hex strings become Ints (for example "1F" becomes 31) so they can be
                        // compared with the values from queryAddrList.
                        entity.sceneId.forEach { id ->
                            val num = id.toInt(16)
                            cloudIds.add(num)
                        }
                        Log.i("ConfigSceneLog", "云端 $cloudIds")
                        //设备
                        getDevice(entity.deviceId, meshDeviceList)?.apply {
                            Log.i("ConfigSceneLog", "获取设备端地址 $deviceName")
                            // Released by either queryAddrList callback, which lets the outer loop
                            // move to the next device.
                            val idLatch = CountDownLatch(1)
                            AppSigMesh.instance().queryAddrList(unicastAddr, 0, object : OnAddrListCallback {
                                override fun onComplete(type: Int, data: MutableList<Int>?, meshAddress: Int) {
                                    Log.i("ConfigSceneLog", "设备端 $data")
                                    // The blocking clear and write steps run in their own IO
                                    // coroutine. The outer loop stays parked on idLatch until this
                                    // coroutine releases it at the end.
                                    GlobalScope.launch(Dispatchers.IO) {
                                        data?.apply {
                                            this.forEach {
                                                // Any ID the device holds that the cloud does not
                                                // list is cleared with an opcmd 0, empty-action
                                                // write. For example, cloud [1, 5] and device [1, 5,
                                                // 9] clears only 9.
                                                if (!cloudIds.contains(it)) {
                                                    Log.i("ConfigSceneLog", "回收id $deviceName $it")
                                                    //回收id
                                                    val param = SLParam()
                                                    param.customID = it
                                                    param.opcmd = 0
                                                    param.type = 1
                                                    param.actionParams = mutableListOf()
                                                    // Each id gets a new latch, and the await below
                                                    // waits on that latch.
                                                    val sceneLatch = CountDownLatch(1)
                                                    AppSigMesh.instance().setScene(unicastAddr, param, object : OnSetSceneCallback {
                                                        override fun onComplete(addr: Int) {
                                                            // Callbacks may report other addresses; only this
                                                            // device's address releases the latch.
                                                            if (unicastAddr == addr) {
                                                                Log.i("ConfigSceneLog", "$addr onComplete $it")
                                                                sceneLatch.countDown()
                                                            }
                                                        }

                                                        override fun onFail(addr: Int, error: Int) {
                                                            if (unicastAddr == addr) {
                                                                Log.i("ConfigSceneLog", "$addr onFail $it 错误码 $error ")
                                                                sceneLatch.countDown()
                                                            }
                                                        }

                                                    })
                                                    // Waits for this clear to finish before the next one
                                                    // starts.
                                                    sceneLatch.await()
                                                }
                                            }
                                        }
                                        //关联
                                        paramMap[deviceId]?.let { param ->
                                            Log.i("ConfigSceneLog", "设置场景 $deviceName")
                                            Log.i("ConfigSceneLog", Gson().toJson(param))
                                            val writeLatch = CountDownLatch(1)
                                            AppSigMesh.instance().setScene(unicastAddr, param, object : OnSetSceneCallback {
                                                override fun onComplete(addr: Int) {
                                                    Log.i("ConfigSceneLog", "meshAddress $addr onComplete")
                                                    if (unicastAddr == addr) {
                                                        postResult(deviceId, true)
                                                        writeLatch.countDown()
                                                    }
                                                }

                                                override fun onFail(meshAddress: Int, error: Int) {
                                                    if (unicastAddr == meshAddress) {
                                                        Log.i("ConfigSceneLog", "meshAddress $meshAddress onFail $error")
                                                        // For an opcmd 0 write, error 0x02 is still reported
                                                        // as success. Every other failure reports false.
                                                        if (param.opcmd == 0 && error == 0x02) {
                                                            postResult(deviceId, true)
                                                        } else {
                                                            postResult(deviceId, false)
                                                        }
                                                        writeLatch.countDown()
                                                    }
                                                }

                                            })
                                            writeLatch.await()
                                        }
                                        // Released only after all clears and the write for this
                                        // device have finished.
                                        idLatch.countDown()
                                    }
                                }

                                override fun onFail(meshAddress: Int, error: Int) {
                                    Log.i("ConfigSceneLog", "获取id失败 $error")
                                    // If the query fails, this device is neither cleared nor
                                    // written.
                                    postResult(deviceId, false)
                                    Log.i("ConfigSceneLog", "getIdCountDownLatch?.countDown()")
                                    idLatch.countDown()
                                }
                            })
                            idLatch.await()
                        }
                    }
                }
            }

            override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errno: Int, msg: String) {
                // Runs the default failure handling, then flags the list failure.
                super.onFailure(iHttpBaseTask, errno, msg)
                getDeviceSceneIdsFail.postValue(true)
            }
        })
    }

    /**
     * Linear scan that matches on deviceId only.
     */
    private fun checkIsDeviceExist(deviceId: String, actionList: List<SceneActionEntity>): Boolean {
        actionList.forEach {
            if (it.deviceId == deviceId) return true
        }
        return false
    }

    /**
     * Builds one SLParam per mesh device, keyed by deviceId in insertion order. The first pass
     * adds opcmd 0 entries with no actions for mesh devices that are in the old scene but not the
     * new one. The second pass walks the new actions in order. Entries without a device are delays
     * that add to a running total, which is never reset. For [delay 2, A, delay 3, B, A], A gets
     * 2, B gets 5, and A's second action gets 5, appended to A's existing param.
     */
    private fun packageSLParamMap(meshSceneId: Int, newActionList: List<SceneActionEntity>
                                  , lastActionList: List<SceneActionEntity>): LinkedHashMap<String, SLParam> {
        var delay = 0
        val map = LinkedHashMap<String, SLParam>()
        //最后面的Action为当前移除的
        lastActionList.forEach {
            if (it.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                if (!checkIsDeviceExist(it.deviceId, newActionList)) {
                    // A device listed several times in the old scene still gets only one removal
                    // entry.
                    if (!map.containsKey(it.deviceId)) {
                        val slParam = SLParam()
                        slParam.customID = meshSceneId
                        slParam.opcmd = 0
                        slParam.type = 1
                        slParam.actionParams = mutableListOf()
                        map[it.deviceId] = slParam
                    }
                }
            }
        }
        newActionList.forEach {
            // Any entry with an empty deviceId counts as a delay step, whatever its lineType.
            if (TextUtils.isEmpty(it.deviceId)) {
                delay += it.delay
            } else {
                if (it.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                    val actionParam = ActionParam()
                    actionParam.delayValue = delay
                    // Each command string is parsed as a JSON list of TBAttribute using the
                    // SceneGsonTypeAdapter factory.
                    val gson = GsonBuilder().registerTypeAdapterFactory(SceneGsonTypeAdapter.FACTORY).create()
                    actionParam.itvs = gson.fromJson<List<TBAttribute>>(
                            it.command, object : TypeToken<List<TBAttribute>>() {}.type)
                    // Later actions for the same device are appended to its param and keep the
                    // opcmd chosen for its first action.
                    if (map.containsKey(it.deviceId)) {
                        map[it.deviceId]?.actionParams?.add(actionParam)
                    } else {
                        val opcmd: Int
                        // The map cannot hold this device from the first pass, because that pass
                        // only adds devices that are absent from the new list. The value is 3 if
                        // the device was in the old scene and 1 otherwise.
                        opcmd = if (checkIsDeviceExist(it.deviceId, lastActionList)) {
                            3
                        } else {
                            1
                        }
                        val slParam = SLParam()
                        slParam.customID = meshSceneId
                        slParam.opcmd = opcmd
                        slParam.type = 1
                        map[it.deviceId] = slParam
                        slParam.actionParams = arrayListOf(actionParam)
                    }
                }
            }
        }
        return map
    }

    private fun postResult(deviceId: String, isSuccess: Boolean) {
        // Switches to the main dispatcher so the value can be assigned directly, even when called
        // from IO callbacks.
        GlobalScope.launch(Dispatchers.Main) {
            if (isSuccess) {
                configMeshDeviceSceneSuccessLiveData.value = deviceId
            } else {
                configMeshDeviceSceneFailLiveData.value = deviceId
            }
        }
    }

    /**
     * Matches on action id against the cached scene. Returns false when nothing has been loaded.
     */
    fun isOldAction(action: SceneActionEntity): Boolean {
        lastSceneEntity?.sceneActions?.forEach {
            if (action.id == it.id) return true
        }
        return false
    }

    /**
     * Searches the lists in order and returns the first device with a matching deviceId.
     */
    private fun getDevice(deviceId: String, vararg actionList: List<TBDevice>): TBDevice? {
        actionList.forEach { list ->
            list.forEach {
                if (it.deviceId == deviceId) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Keeps the input order and any duplicates.
     */
    private fun getDeviceIds(deviceIds: List<TBDevice>): ArrayList<String> {
        val deviceIdList = arrayListOf<String>()
        deviceIds.forEach {
            deviceIdList.add(it.deviceId)
        }
        return deviceIdList
    }

    /**
     * 添加或修改scene
     */
    fun addScene(entity: SceneEntity) {
        // Uses postValue so this can be called from any thread.
        getLoadingShow().postValue(true)
        var meshId: String? = null
        var meshSceneId: String? = null
        // The mesh UUID and mesh scene ID are sent only when at least one action is a mesh action;
        // otherwise both are null.
        if (filterActionWithMeshDevices(entity.sceneActions).isNotEmpty()) {
            meshId = AppSigMesh.instance().meshInfo.meshUUID
            meshSceneId = entity.meshSceneId
        }
        addSceneWithMeshDevice(meshId, meshSceneId, entity)
    }

    private fun addSceneWithMeshDevice(meshId: String?, meshSceneId: String?, entity: SceneEntity) {
        // An empty id means a new scene, which is created with addScene; otherwise editScene
        // updates it. Both report to addSceneLiveData.
        if (TextUtils.isEmpty(entity.id)) {
            val sceneLink = TSmartApi.TSmartSceneLinkage()
            sceneLink?.addScene(family.id, entity.sceneName, entity.pic, entity.isLink, meshId, meshSceneId,
                    getSceneActionRecs(entity.sceneActions), object : HttpUICallback<JsonObject>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                    super.onSuccess(iHttpBaseTask, t)
                    addSceneLiveData.postValue(true)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errno: Int, msg: String) {
                    super.onFailure(iHttpBaseTask, errno, msg)
                    addSceneLiveData.postValue(false)
                }
            })
        } else {
            val sceneLink = TSmartApi.TSmartSceneLinkage()
            sceneLink?.editScene(family.id, entity.id, entity.sceneName, entity.pic,
                    entity.isLink, meshId, meshSceneId,
                    getSceneActionRecs(entity.sceneActions),
                    object : HttpUICallback<JsonObject>() {
                        override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                            super.onSuccess(iHttpBaseTask, t)
                            addSceneLiveData.postValue(true)
                        }

                        override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errno: Int, msg: String) {
                            super.onFailure(iHttpBaseTask, errno, msg)
                            //已经删除了
                            if (errno == 200304) {
                                deletedLiveData.postValue(true)
                            } else {
                                addSceneLiveData.postValue(false)
                            }
                        }
                    })
        }
    }

    fun deleteScene(entity: SceneEntity) {
        showLoading(true)
        // Runs on IO so every mesh clear can block. The cloud delete is sent only after the loop
        // ends.
        GlobalScope.launch(Dispatchers.IO) {
            if (filterActionWithMeshDevices(entity.sceneActions).isNotEmpty()) {
                // Once any mesh action exists, every action that has both a deviceId and a
                // unicastAddr gets an opcmd 0 write for this scene ID, even if it repeats a
                // device.
                entity.sceneActions.forEach {
                    val param = SLParam()
                    param.customID = entity.meshSceneId.toInt(16)
                    param.opcmd = 0
                    param.type = 1
                    param.actionParams = mutableListOf()
                    // Delay entries and actions without an address are skipped.
                    if (TextUtils.isEmpty(it.deviceId) || TextUtils.isEmpty(it.unicastAddr)) {
                        return@forEach
                    }
                    val sceneLatch = CountDownLatch(1)
                    // The address is parsed as hex. If setScene returns false, a failure is posted
                    // and there is nothing to wait for.
                    if (AppSigMesh.instance().setScene(it.unicastAddr.toInt(16), param, object : OnSetSceneCallback {
                                override fun onComplete(addr: Int) {
                                    if (it.unicastAddr.toInt(16) == addr) {
                                        sceneLatch.countDown()
                                    }
                                }

                                override fun onFail(addr: Int, error: Int) {
                                    if (it.unicastAddr.toInt(16) == addr) {
                                        sceneLatch.countDown()
                                    }
                                }
                            })) {
                        sceneLatch.await()
                    } else {
                        postResult(it.deviceId, false)
                    }
                }
            }
            // The cloud delete goes ahead whatever the mesh writes reported.
            val sceneLink = TSmartApi.TSmartSceneLinkage()
            sceneLink?.deleteScene(family.id, entity.id, object : HttpUICallback<JsonObject>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                    super.onSuccess(iHttpBaseTask, t)
                    deleteSceneLiveData.postValue(true)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errno: Int, msg: String) {
                    super.onFailure(iHttpBaseTask, errno, msg)
                    deleteSceneLiveData.postValue(false)
                }
            })
        }
    }

    /**
     * Joins ids with commas, for example "a,b,c". An empty list gives an empty string, which
     * isChange uses to mean no actions.
     */
    fun getSceneActionIds(list: List<SceneActionEntity>): String {
        val stringBuilder = StringBuilder()
        list.forEachIndexed { index, actionEntity ->
            if (index > 0) {
                stringBuilder.append(",")
            }
            stringBuilder.append(actionEntity.id)
        }
        return stringBuilder.toString()
    }

    /**
     * Copies only id, deviceId, command and delay into each upload record.
     */
    private fun getSceneActionRecs(list: List<SceneActionEntity>): MutableList<SceneActionRec> {
        val sceneActionRecList = mutableListOf<SceneActionRec>()
        list.forEach {
            val sceneActionRec = SceneActionRec()
            sceneActionRec.id = it.id
            sceneActionRec.deviceId = it.deviceId
            sceneActionRec.command = it.command
            sceneActionRec.delay = it.delay
            sceneActionRecList.add(sceneActionRec)
        }
        return sceneActionRecList;
    }

    /**
     * Builds devices across all lists, deduplicated by deviceId with the first occurrence kept.
     * unicastAddr is parsed as hex ("00A1" becomes 161); an empty address becomes 0.
     */
    fun getSceneDevices(vararg lists: List<SceneActionEntity>): ArrayList<TBDevice> {
        val deviceIds = arrayListOf<String>()
        val deviceList = arrayListOf<TBDevice>()
        lists.forEach {
            it.forEach {
                if (TextUtils.isEmpty(it.deviceId) || deviceIds.contains(it.deviceId)) {
                    return@forEach
                }
                val tbDevice = TBDevice.newTBDevice()
                tbDevice.deviceId = it.deviceId
                tbDevice.lineType = it.lineType
                tbDevice.deviceName = it.deviceName
                tbDevice.imagePath = it.image
                tbDevice.unicastAddr = if (TextUtils.isEmpty(it.unicastAddr)) 0 else it.unicastAddr.toInt(16)
                deviceList.add(tbDevice)
                deviceIds.add(it.deviceId)
            }
        }
        return deviceList
    }


    /**
     * Set by callers; isChange reads it in place of comparing action lists.
     */
    var isActionChange = false
    /**
     * With no source scene, the result is unchanged only when the name is empty, pic converted by
     * toInt is at most 1, and there are no actions. With a source scene, it is unchanged when name
     * and pic match and isActionChange is false.
     */
    fun isChange(src: SceneEntity?, temp: SceneEntity): Boolean {
        if (src == null) {
            if (TextUtils.isEmpty(temp.sceneName) && temp.pic.toInt() <= 1 && TextUtils.isEmpty(getSceneActionIds(temp.sceneActions))) {
                return false
            }
        } else if (src.sceneName == temp.sceneName
                && src.pic == temp.pic
                && !isActionChange) {
            return false
        }
        return true
    }

    /**
     * True for an empty list or for one made only of device-less delay entries.
     */
    fun isOnlyDelay(list: List<SceneActionEntity>): Boolean {
        list.forEach {
            if (!TextUtils.isEmpty(it.deviceId)) return false
        }
        return true
    }
}
