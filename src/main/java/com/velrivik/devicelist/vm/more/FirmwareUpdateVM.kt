/*
 * Drives firmware checks and upgrades for one device, taking one of two routes by its line type.
 * For BLE SIG mesh devices, init reads the device's version over the mesh, fetches the product's
 * upgrade package and posts it when newer. firmwareUpdate then posts the package path,
 * downloadUpgradePackage fetches and MD5-checks the file, and startUpgrade sends it over GATT OTA.
 * For other devices, init asks the server for versions, and firmwareUpdate asks the server to run
 * the first version's task. A mesh status listener, registered in init and removed in onCleared,
 * keeps the device's online flag current for startUpgrade.
 */
package com.velrivik.devicelist.vm.more

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.FileConstant
import com.velrivik.lib.httplib.base.HttpFileCallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.httplib.http.IHttpFileTask
import com.velrivik.lib.httplib.http.impl.HttpDownloadFileTask
import com.velrivik.lib.httplib.manager.HttpDownloadManager
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.entity.FirmwareUpdatePackage
import com.velrivik.tsmart.cloud.entity.FirmwareUpdateTask
import com.velrivik.tsmart.cloud.entity.FirmwareUpdateVersion
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.MeshOnlineStatusListener
import com.velrivik.tsmart.interfaces.OnDeviceVersionCallback
import com.velrivik.tsmart.interfaces.OnOTACallback
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.mesh.NodeInfo
import com.velrivik.tsmart.utils.MD5
import java.io.File

class FirmwareUpdateVM : BaseViewModel() {

    /**
     * Set by init. It is null when no device matches the id, and in that case neither route
     * starts.
     */
    var mTBDevice: TBDevice? = null
    /**
     * Kept from the server check so firmwareUpdate can pick a task without a second request.
     */
    private var mFirmwareUpdateVersions: List<FirmwareUpdateVersion>? = null
    private var firmwareUpdateTask: FirmwareUpdateTask? = null

    val checkVersionLiveData = MutableLiveData<List<FirmwareUpdateVersion>>()
    val checkUpgradePackageLiveData = MutableLiveData<FirmwareUpdatePackage?>()
    /**
     * Set in queryMeshDeviceVersion. firmwareUpdate reads it for the path, and the download
     * callback reads it for the expected MD5.
     */
    private var firmwareUpgradePackage: FirmwareUpdatePackage? = null
    val firmwareUpdateLiveData = MutableLiveData<JsonObject>()
    val upgradePackageAddress = MutableLiveData<String?>()
    val downloadUpgradePackageFail = MutableLiveData<Boolean>()
    val upgradeResultLiveData = MutableLiveData<Boolean>()
    /**
     * Posted true when startUpgrade finds the device marked offline.
     */
    val deviceOfflineLiveData = MutableLiveData<Boolean>()
    private var onlineStatusListener: MeshOnlineStatusListener? = null

    fun init(deviceId: String?) {
        mTBDevice = TSmartApi.TSmartDevice()?.let { it.getDeviceByDeviceId(deviceId) }
        mTBDevice?.also { device ->
            if (device.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                queryMeshDeviceVersion(device)
            } else {
                TSmartApi.TSmartDevice()?.also {
                    it.checkFirmwareVersion(device.deviceId,
                        object :
                            HttpUICallback<List<FirmwareUpdateVersion>>(checkVersionLiveData) {
                            override fun onSuccess(
                                iHttpBaseTask: IHttpBaseTask,
                                t: List<FirmwareUpdateVersion>
                            ) {
                                super.onSuccess(iHttpBaseTask, t)
                                mFirmwareUpdateVersions = t
                            }
                        })
                }
            }
        }

        // Matches each reported node to this device by mesh address. A node whose onOff is -1 is
        // marked offline, and any other value marks it online. Nodes at other addresses are
        // ignored.
        AppSigMesh.instance().registerOnlineStatusListener(object : MeshOnlineStatusListener {
            override fun onlineMeshStatusChange(statusList: MutableList<NodeInfo>?) {
                statusList?.forEach { nodeInfo ->
                    if (nodeInfo.meshAddress == mTBDevice?.unicastAddr) {
                        mTBDevice?.isMeshOnline = nodeInfo.onOff != -1
                    }
                }
            }
        }.also { onlineStatusListener = it });
    }

    /**
     * Removes the listener registered in init so the mesh singleton stops calling into this
     * cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        AppSigMesh.instance().unregisterOnlineStatusListener(onlineStatusListener)
    }

    /**
     * Packs a dotted version into one integer: major shifted 16 bits, minor shifted 8, patch as
     * is. For 1.2.3 this gives 65536 xor 512 xor 3 = 66051. Empty or null input, or fewer than
     * three parts, gives -1. Parts past the third are ignored, and a non-numeric part makes toInt
     * throw NumberFormatException.
     */
    private fun packageVersionToVersionNumber(version: String?): Int {
        if (TextUtils.isEmpty(version)) {
            return -1
        }
        val array = version!!.split(Regex("\\."))
        if (array.toTypedArray().size < 3) {
            return -1
        }
        return ((array[0].toInt() shl 16) xor (array[1].toInt() shl 8) xor (array[2].toInt()))
    }

    fun firmwareUpdate() {
        // The mesh route only posts the stored package's path. Nothing is posted before
        // queryMeshDeviceVersion has stored a package.
        if (mTBDevice?.lineType == LineTypeEnum.BLE_SIG_MESH.value){
            firmwareUpgradePackage?.also {
                upgradePackageAddress.postValue(it.filePath)
            }
        } else {
            // The server route takes the first version that carries a task. If none does,
            // firmwareUpdateTask keeps its earlier value, which is null on the first call, and
            // that id is sent anyway. Nothing happens before the version check has succeeded.
            mFirmwareUpdateVersions?.also { updateVersions ->
                for (updateVersion in updateVersions) {
                    if (null != updateVersion.firmwareUpdateTask) {
                        firmwareUpdateTask = updateVersion.firmwareUpdateTask
                        break
                    }
                }
                TSmartApi.TSmartDevice()?.also {
                    it.firmwareUpdate(
                        mTBDevice?.deviceId,
                        firmwareUpdateTask?.id,
                        object : HttpUICallback<JsonObject>(firmwareUpdateLiveData) {
                        }
                    )
                }
            }
        }

    }

    /**
     * Saves the file as deviceId plus .bin in the upgrade package directory. The callback is set
     * on the shared download manager before the task is submitted. Every failure path posts true
     * to downloadUpgradePackageFail.
     */
    fun downloadUpgradePackage(context: Context, url: String, deviceId: String) {
        val task =
            HttpDownloadFileTask(
                url,
                FileConstant.getUpgradePackageDir(context),
                "$deviceId.bin"
            )
        HttpDownloadManager.instance().setDownloadCallback(object :
            HttpFileCallback() {
            override fun onSuccess(fileTask: IHttpFileTask?) {
                Log.i("UpgradeLog", "下载更新包成功")
                fileTask?.also {
                    // The path is built by plain concatenation, with no separator added between
                    // localPath and name.
                    val filePath = it.localPath + it.name
                    val file = File(filePath)
                    if (file.exists()) {
                        val md5 = MD5.getFileMd5(file)
                        Log.i("UpgradeLog", "$md5")
                        // Case-insensitive match against the package fetched in
                        // queryMeshDeviceVersion. A missing package or a mismatch logs and
                        // posts a download failure.
                        if (md5.equals(firmwareUpgradePackage?.fileMd5, true)) {
                            startUpgrade(filePath)
                        } else {
                            Log.i("UpgradeLog", "MD5校验失败")
                            downloadUpgradePackageFail.postValue(true)
                        }
                    } else {
                        Log.i("UpgradeLog", "下载更新包文件不存在")
                        downloadUpgradePackageFail.postValue(true)
                    }
                }
            }

            override fun onFailure(fileTask: IHttpFileTask?) {
                Log.i("UpgradeLog", "下载更新包失败")
                downloadUpgradePackageFail.postValue(true)
            }
        })
        HttpDownloadManager.instance().submitTask(task)
    }

    /**
     * Only replies for this device's unicast address are acted on. A reported version leads to the
     * product package request. The result is stored, and it is posted when the device's packed
     * version is below the package's versionNo; otherwise null is posted.
     */
    fun queryMeshDeviceVersion(tbDevice: TBDevice) {
        AppSigMesh.instance()
            .queryDeviceVersion(tbDevice.unicastAddr, object : OnDeviceVersionCallback {
                override fun onFail(meshAddress: Int, error: Int) {
                    if (meshAddress == tbDevice.unicastAddr) {
                        // Error -3 repeats the query, any other error counts as a failure
                        if (error == -3) {
                            queryMeshDeviceVersion(tbDevice)
                        } else {
                            downloadUpgradePackageFail.postValue(true)
                        }
                    }
                }

                override fun onComplete(version: String?, meshAddress: Int) {
                    // A null version ends the flow with nothing posted.
                    if (meshAddress == tbDevice.unicastAddr && version != null) {
                        TSmartApi.TSmartDevice()?.also {
                            it.getFirmwareProductUpgradePackage(tbDevice.productId,
                                object : HttpUICallback<FirmwareUpdatePackage>() {
                                    override fun onSuccess(
                                        iHttpBaseTask: IHttpBaseTask,
                                        t: FirmwareUpdatePackage
                                    ) {
                                        super.onSuccess(iHttpBaseTask, t)
                                        firmwareUpgradePackage = t
                                        // The return leaves onSuccess, so the final null post only
                                        // runs when versionNo is null. Example: device 1.2.3 packs
                                        // to 66051, so a versionNo of 66052 posts the package and
                                        // 66051 posts null. An unparsable device version packs to
                                        // -1, so any non-negative versionNo posts the package.
                                        t.versionNo?.also { versionNo ->
                                            if (packageVersionToVersionNumber(version) < versionNo) {
                                                checkUpgradePackageLiveData.postValue(t!!)
                                            } else {
                                                checkUpgradePackageLiveData.postValue(null)
                                            }
                                            return
                                        }
                                        checkUpgradePackageLiveData.postValue(null)
                                    }
                                })
                        }

                    }
                }
            })
    }

    /**
     * Checks the online flag kept by the mesh listener, and an offline device gets
     * deviceOfflineLiveData instead of a transfer. Progress is only logged. The outcome is posted
     * to upgradeResultLiveData as true or false.
     */
    fun startUpgrade(filePath: String) {
        mTBDevice?.also {
            if (!it.isMeshOnline) {
                deviceOfflineLiveData.postValue(true)
            } else {
                AppSigMesh.instance().startGattOta(it.unicastAddr, filePath, object : OnOTACallback {
                    override fun onFail(meshAddress: Int, error: Int) {
                        Log.i("UpgradeLog", "下发给设备失败")
                        upgradeResultLiveData.postValue(false)
                    }

                    override fun onComplete(meshAddress: Int) {
                        Log.i("UpgradeLog", "下发给设备完成")
                        upgradeResultLiveData.postValue(true)
                    }

                    override fun onProgress(progress: Int, meshAddress: Int) {
                        Log.i("UpgradeLog", "下发给设备进度 $progress")
                    }

                })
            }
        }


    }
}
