/*
 * Backs a device settings screen: it loads one device, unbinds or renames it, checks whether newer
 * firmware exists, and refreshes its details. init first takes the device from the local device
 * list, then getDeviceDetail swaps in the server copy, and every later action reads mTBDevice.
 * Each network call gets an HttpUICallback, some built with the matching LiveData that the screen
 * observes. When isDemo is true, every network action returns at once. Unbinding takes one of
 * three server paths, chosen by the device's line type.
 */
package com.velrivik.devicelist.vm.more

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.SPHelper
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FirmwareUpdatePackage
import com.velrivik.tsmart.cloud.entity.FirmwareUpdateVersion
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.ITSmartFamily
import com.velrivik.tsmart.interfaces.OnDeviceVersionCallback
import com.velrivik.tsmart.interfaces.TSmartApi

class MoreViewModel : BaseViewModel() {

    // 记录当前界面是否为体验模式下的入口
    var isDemo: Boolean = false

    /**
     * Null until init runs, or when the id is not in the local list; later calls then pass null
     * ids.
     */
    var mTBDevice: TBDevice? = null

    // 删除设备
    val unbindLiveData = MutableLiveData<JsonObject>()

    // 修改设备名
    val modifyNameLiveData = MutableLiveData<String>()

    // 检查固件版本
    val checkVersionLiveData = MutableLiveData<List<FirmwareUpdateVersion>>()

    // 检查mesh设备的固件版本
    val meshNewVersionLiveData = MutableLiveData<Boolean>()

    // 设备详情
    val deviceDetailInfo = MutableLiveData<TBDevice>()

    fun init(deviceId: String?, demo: Boolean) {
        mTBDevice = TSmartApi.TSmartDevice()?.getDeviceByDeviceId(deviceId)
        isDemo = demo

        // Runs after isDemo is assigned so that the demo check inside sees the new value.
        getDeviceDetail()
    }

    /**
     * The current family's id goes into the unbind, gateway-removal and rename requests.
     */
    fun getFamily(): FamilyEntity {
        val mFamily: ITSmartFamily = TSmartApi.TSmartFamily()
        return mFamily.currentFamily
    }

    /**
     * 移除设备
     */
    fun unBindDevice() {
        // Demo mode returns before showLoading, so no spinner shows and no LiveData changes.
        if (isDemo == true) return

        showLoading(true)

        // A null mTBDevice gives a null lineType, which matches neither mesh value and falls to
        // the generic unbind.
        when (mTBDevice?.lineType) {
            // Sig Mesh删除设备
            // 接口1、删除单个蓝牙mesh设备
            LineTypeEnum.BLE_SIG_MESH.value -> {
                TSmartApi.TSmartMesh().deleteMeshNode(mTBDevice?.deviceId,
                    object : HttpUICallback<JsonObject>(unbindLiveData) {
                        override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: JsonObject) {
                            // After the server deletes the node, its uid leaves the stored list
                            // and the node is kicked from the local mesh by unicast address,
                            // before the base callback runs.
                            mTBDevice?.let {
                                updateDeviceUid(it.deviceUid)
                                AppSigMesh.instance().kickOut(it.unicastAddr, null)
                            }
                            super.onSuccess(iHttpBaseTask, data)
                        }
                    })
            }
            // 接口2、移除网关设备，传入本地mesh网络的meshUUID
            LineTypeEnum.WIFI_BLE_SIG_MESH.value -> {
                // A gateway is removed by the local mesh UUID, its gateway uid and the family id,
                // not by device id.
                TSmartApi.TSmartMesh().meshGatewayRemove(
                    AppSigMesh.instance().meshInfo.meshUUID, mTBDevice?.gatewayUid,
                    getFamily().id,
                    object :
                        HttpUICallback<JsonObject>(unbindLiveData) {
                        override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: JsonObject) {
                            mTBDevice?.let {
                                updateDeviceUid(it.deviceUid)
                                AppSigMesh.instance().kickOut(it.unicastAddr, null)
                            }
                            super.onSuccess(iHttpBaseTask, data)
                        }
                    })
            }

            // 其他类型设备解绑
            else -> {
                TSmartApi.TSmartDevice()?.apply {
                    deviceUnbind(
                        getFamily().id,
                        mTBDevice?.deviceUid,
                        object : HttpUICallback<JsonObject>(unbindLiveData) {
                            override fun onSuccess(
                                iHttpBaseTask: IHttpBaseTask,
                                data: JsonObject
                            ) {
                                // Non-mesh devices only leave the stored uid list; there is no
                                // local mesh step.
                                updateDeviceUid(mTBDevice?.deviceUid)
                                super.onSuccess(iHttpBaseTask, data)
                            }
                        })
                }
            }
        }
    }

    /**
     * Removes one uid from the comma-separated string kept by SPHelper, together with one adjacent
     * comma. For example, "a,b,c" without b becomes "a,c", without c becomes "a,b", and a lone "c"
     * becomes an empty string. The string is written back even when nothing matched.
     */
    private fun updateDeviceUid(deviceUid: String?) {
        if (deviceUid != null) {
            var spDeviceUid = SPHelper.getDeviceUid()
            // The trailing-comma form is tried first, so first and middle entries lose the comma
            // that follows them, and only the last entry loses the comma before it.
            if (spDeviceUid.contains("$deviceUid,")) {
                spDeviceUid = spDeviceUid.replace("${deviceUid},", "")
            } else if (spDeviceUid.contains(",${deviceUid}")) {
                spDeviceUid = spDeviceUid.replace(",${deviceUid}", "")
            } else if (spDeviceUid.contains(deviceUid)) {
                spDeviceUid = spDeviceUid.replace(deviceUid, "")
            }
            SPHelper.setDeviceUid(spDeviceUid)
        }
    }

    /**
     * 修改设备名称
     */
    fun modifyDeviceName(deviceName: String) {
        if (isDemo == true) return

        showLoading(true)
        TSmartApi.TSmartDevice()?.modifyDeviceName(
            getFamily().id,
            mTBDevice?.deviceId,
            deviceName,
            object : HttpUICallback<JsonObject>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: JsonObject) {
                    super.onSuccess(iHttpBaseTask, data)
                    // The posted value is the name that was sent, not one read back from the
                    // server.
                    modifyNameLiveData.postValue(deviceName)
                }
            })
    }

    /**
     * 检查固件版本
     */
    fun checkNewVersion(isLoading: Boolean = false) {
        if (isDemo == true) return
        // isLoading defaults to false, so no spinner shows unless the caller asks for one.
        showLoading(isLoading)

        mTBDevice?.let { device ->
            run {
                // Mesh devices report their version over the local mesh, which is then compared
                // with the cloud package; other devices are checked by the server.
                if (device.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                    // 查询设备当前版本号
                    AppSigMesh.instance().queryDeviceVersion(
                        device.unicastAddr, object : OnDeviceVersionCallback {
                            // mesh设备需要和最新版本进行比较
                            override fun onComplete(version: String?, meshAddress: Int) {
                                // Results for another address or with a null version are ignored,
                                // and nothing is posted for them.
                                if (meshAddress == device.unicastAddr && version != null) {

                                    TSmartApi.TSmartDevice()
                                        ?.getFirmwareProductUpgradePackage(
                                            device.productId,
                                            object : HttpUICallback<FirmwareUpdatePackage>() {
                                                override fun onSuccess(
                                                    iHttpBaseTask: IHttpBaseTask,
                                                    data: FirmwareUpdatePackage
                                                ) {
                                                    super.onSuccess(iHttpBaseTask, data)
                                                    if (data.versionNo != null) {
                                                        // Both sides are packed integers. An unreadable
                                                        // local version gives -1, so any versionNo above -1
                                                        // counts as newer.
                                                        if (packageVersionToVersionNumber(version) < data.versionNo!!) {
                                                            meshNewVersionLiveData.postValue(true)
                                                            return
                                                        }
                                                    }
                                                    // Reached when versionNo is null or not greater than
                                                    // the device's number.
                                                    meshNewVersionLiveData.postValue(false)
                                                }
                                            })
                                }
                            }

                            // A failed query for this device clears the spinner and reports that
                            // no update exists.
                            override fun onFail(meshAddress: Int, error: Int) {
                                if (meshAddress == device.unicastAddr) {
                                    showLoading(false)
                                    meshNewVersionLiveData.postValue(false)
                                }
                            }
                        }
                    )
                } else {
                    // This path reads mTBDevice again rather than the captured device; results go
                    // through checkVersionLiveData.
                    TSmartApi.TSmartDevice()?.checkFirmwareVersion(mTBDevice?.deviceId,
                        object :
                            HttpUICallback<List<FirmwareUpdateVersion>>(checkVersionLiveData) {})
                }
            }
        }
    }

    /**
     * 将 "a.b.c" 形式的版本号转换为数值
     */
    private fun packageVersionToVersionNumber(version: String?): Int {
        // Returns -1 for null or empty input.
        if (TextUtils.isEmpty(version)) {
            return -1
        }
        val versionArr = version!!.split("\\.".toRegex()).toTypedArray()
        // "1.2" yields -1; parts after the third are ignored.
        if (versionArr.size < 3) {
            return -1
        }
        // Packs the parts into bytes: "1.2.3" gives 65536 xor 512 xor 3 = 66051. Integer.valueOf
        // throws NumberFormatException on a non-numeric part.
        return Integer.valueOf(versionArr[0]) shl 16 xor (Integer.valueOf(versionArr[1]) shl 8) xor Integer.valueOf(
            versionArr[2]
        )
    }

    /**
     * 获取设备详情
     */
    fun getDeviceDetail() {
        if (isDemo == true) return
        showLoading(true)

        TSmartApi.TSmartDevice()?.getDeviceInfo_210(
            mTBDevice?.deviceId,
            object : HttpUICallback<TBDevice>(deviceDetailInfo) {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: TBDevice) {
                    super.onSuccess(iHttpBaseTask, data)
                    // Later unbind, rename and version checks use this server copy, not the
                    // local-list entry.
                    mTBDevice = data
                }
            })
    }

    fun getDeviceName(deviceId: String?): String? {
        // Looks up any id in the local device list and never reads mTBDevice.
        val tbDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId)
        return tbDevice?.deviceName
    }
}
