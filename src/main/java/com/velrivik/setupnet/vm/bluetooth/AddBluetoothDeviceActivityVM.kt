/*
 * Binds a list of scanned Bluetooth devices to the current family one at a time and reports each
 * outcome through familyDeviceBindLiveData, with 1 for success and -1 for failure. bindDevice
 * resets the queue and starts the first item. A type 0 item goes through a single cloud bind call.
 * A type 2 item first gets a unicast address from the cloud, then joins the mesh, then registers
 * the node. Each result callback that matches the current device ends in nextBind, which posts the
 * result, saves the uid on success and, after 5 seconds, advances index and starts the next item;
 * init must run first because tbProduct is lateinit.
 */
package com.velrivik.setupnet.vm.bluetooth

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.SPHelper
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.Tools
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.TSmartMesh
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.tsmart.interfaces.OnBindDeviceCallback
import com.velrivik.tsmart.interfaces.OnKickOutCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.mesh.MeshInfo
import com.velrivik.tsmart.mesh.NodeInfo
import com.velrivik.httplib.utils.MD5

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddBluetoothDeviceActivityVM: BaseBluetoothActivityVM() {
    /**
     * Set only by init; its id is hashed into every device uid, so reading it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tbProduct: TBProduct
    private var mMeshInfo: MeshInfo? = null
    private var mFamilyRoomEntity: FamilyRoomEntity? = null
    private val listData = mutableListOf<BleEntity>()
    /**
     * Position of the device currently being bound in listData; it is advanced only inside the
     * delayed job in nextBind.
     */
    private var index = 0
    /**
     * Delayed job that starts the next device; cancelling it when a new batch starts keeps an old
     * timer from stepping through the new list.
     */
    private var pendingJob: Job? = null

    fun init(product: TBProduct, familyRoomEntity: FamilyRoomEntity?){
        this.tbProduct = product
        this.mFamilyRoomEntity = familyRoomEntity
        // Captured once here; its meshUUID is passed to both the address request and the node
        // registration, and both get null when no mesh info exists.
        mMeshInfo = AppSigMesh.instance().meshInfo
    }

    /**
     * bindDevice's fallback posts one entry per device, while nextBind posts a single-entry map
     * keyed by the device MAC.
     */
    val familyDeviceBindLiveData = MutableLiveData<Map<String, Int>>()

    fun getFamily(): FamilyEntity {
        return TSmartApi.TSmartFamily().currentFamily
    }

    /**
     * Only the first item is started here, and the rest are chained by nextBind. If the first item
     * is neither type 0 nor 2, every MAC in the list is posted as -1 and nothing more runs. For
     * example, [A type 1, B type 0] posts {A:-1, B:-1}. An empty list posts nothing.
     */
    fun bindDevice(list: List<BleEntity>, latitude: Double?, longitude: Double?) {
        pendingJob?.cancel()
        index = 0
        listData.clear()
        listData.addAll(list)
        if(index < listData.size){
            val item = listData[index]
            when(item.type){
                0 -> bindBleDevice(item, latitude, longitude)
                2 -> {
                    // The !! operators throw if mac or parsedUuid is null.
                    bindMeshDevice(item.mac!!, item.parsedUuid!!.serviceData)
                }
                else -> {
                    val map = HashMap<String, Int>()
                    list.forEach {
                        map[it.mac!!] = -1
                    }
                    familyDeviceBindLiveData.postValue(map)
                }
            }
        }
    }

    private fun nextBind(isSuccess: Boolean, latitude: Double?, longitude: Double?){
        if(index < listData.size){
            var device = listData[index]
            val map = HashMap<String, Int>()
            map[device.mac!!] = if(isSuccess){
                // The uid is the MD5 of the lowercased product id followed by the lowercased MAC,
                // the same formula bindBleDevice sends to the cloud.
                saveDeviceUid(MD5.encryptMD5("${tbProduct.id.toLowerCase()}${device.mac.toLowerCase()}"))
                1
            }else{
                -1
            }
            familyDeviceBindLiveData.postValue(map)
            // Schedules a follow-up only while an item remains. With 3 devices, after index 2
            // completes, 3 < 3 is false and the chain ends.
            if((index + 1) < listData.size){
                pendingJob = GlobalScope.launch(Dispatchers.IO) {
                    // The wait runs on the IO dispatcher, so the next bind call starts off the
                    // main thread, and postValue is used for posting.
                    delay(5000)
                    index++
                    device = listData[index]
                    // A later item of any other type starts no bind and posts nothing, which ends
                    // the chain.
                    if(device.type == 0){
                        bindBleDevice(device, latitude, longitude)
                    }else if(device.type == 2){
                        bindMeshDevice(device.mac!!, device.parsedUuid!!.serviceData)
                    }
                }
            }
        }
    }

    /**
     * Counts both successes and failures. {a:1, b:-1, c:0} gives 2.
     */
    fun checkCompleteCount(map: Map<String, Int>): Int{
        //已完成绑定的数量（0绑定未完成，1绑定成功，-1绑定失败）
        var count = 0
        for(key in map.keys){
            if(map[key] != 0){
                count++
            }
        }
        return count
    }

    /**
     * {a:1, b:-1, c:0} gives 1.
     */
    fun checkSuccessCount(map: Map<String, Int>): Int{
        //绑定成功的数量（0绑定未完成，1绑定成功，-1绑定失败）
        var count = 0
        for(key in map.keys){
            if(map[key] == 1){
                count++
            }
        }
        return count
    }

    private fun bindBleDevice(device: BleEntity, latitude: Double?, longitude: Double?){
        // The room id may be null when no room was given to init.
        TSmartApi.TSmartDevice().familyDeviceBind(
            getFamily().id,
            mFamilyRoomEntity?.id,
            MD5.encryptMD5("${tbProduct.id.toLowerCase()}${device.mac!!.toLowerCase()}"),
            latitude,
            longitude,
            0,
            object : HttpUICallback<JsonObject>(){
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                    nextBind(true, latitude, longitude)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, s: String) {
                    nextBind(false, latitude, longitude)
                }
            }
        )
    }

    /**
     * The cloud returns the address as a hex string, so "000A" parses to 10. joinMesh callbacks
     * compare against that value to ignore events for other nodes.
     */
    private fun bindMeshDevice(mac: String, uuid: ByteArray){
        TSmartMesh().getUnicastAddress(mMeshInfo?.meshUUID, 5,
            object : HttpUICallback<String>(){
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: String) {
                    AppSigMesh.instance().joinMesh(mac, t.toInt(16), uuid,
                        object : OnBindDeviceCallback{
                            override fun onComplete(nodeInfo: NodeInfo) {
                                // Only the node at the requested address is registered; a
                                // completion for any other address is ignored.
                                if(nodeInfo.meshAddress == t.toInt(16)) {
                                    addMeshNode(tbProduct.id, mac, nodeInfo)
                                }
                            }

                            override fun onFail(meshAddress: Int, error: Int) {
                                if(meshAddress == t.toInt(16)){
                                    nextBind(false, null, null)
                                }
                            }
                        })
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, s: String) {
                    nextBind(false, null, null)
                }

            })
    }

    /**
     * The mesh address is sent as four uppercase hex digits, so 10 becomes "000A", and the key and
     * UUID bytes are sent as hex strings.
     */
    private fun addMeshNode(productId: String?, mac: String?, nodeInfo: NodeInfo){
        TSmartMesh().addMeshNode(productId, mac, mMeshInfo?.meshUUID,
            String.format("%04X", nodeInfo.meshAddress), mFamilyRoomEntity?.id,
            Tools.bytesToHexString(nodeInfo.deviceKey),
            Tools.bytesToHexString(nodeInfo.deviceUUID),
            5,
            object : HttpUICallback<JsonObject>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                    nextBind(true, null, null)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, s: String) {
                    // Removes the joined node from the mesh when cloud registration fails; failure
                    // is reported without waiting for the kick-out callback.
                    AppSigMesh.instance().kickOut(
                        nodeInfo.meshAddress,
                        object : OnKickOutCallback {
                            override fun onKickOut() {
                            }
                        })
                    nextBind(false, null, null)
                }
            }
        )
    }

    /**
     * 保存设备uid至本地(逗号分隔)
     */
    private fun saveDeviceUid(uid: String){
        // With "a1" stored, saving "b2" stores "a1,b2". When nothing is stored, "b2" alone is
        // stored.
        val oldUid = SPHelper.getDeviceUid()
        if(!TextUtils.isEmpty(oldUid)){
            SPHelper.setDeviceUid(StringBuffer().append(oldUid).append(",").append(uid).toString())
        }else{
            SPHelper.setDeviceUid(uid)
        }
    }
}
