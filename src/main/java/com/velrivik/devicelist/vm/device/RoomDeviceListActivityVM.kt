/*
 * Backs a room's device list screen: it renames devices, unbinds them through one of three cloud
 * calls chosen by line type, and manages React Native panel bundles, posting each result to a
 * LiveData. The panel flow runs in two steps. getPanelRnVersion compares the cloud bundle's MD5
 * with the locally stored entity and either reuses the local bundle or posts the cloud entity so
 * the observer can call downloadRnVersion. That method verifies, unpacks and records the new
 * bundle. init must run before downloadRnVersion, and release frees the download manager.
 */
package com.velrivik.devicelist.vm.device

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.CloudErrorDes
import com.velrivik.base.utils.CompressUtil
import com.velrivik.base.utils.FileConstant
import com.velrivik.base.utils.SPHelper
import com.velrivik.lib.httplib.base.HttpFileCallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.httplib.http.IHttpFileTask
import com.velrivik.lib.httplib.http.impl.HttpDownloadFileTask
import com.velrivik.lib.httplib.manager.HttpDownloadManager
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.db.DaoManager
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.RnVersionEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.ITSmartMesh
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.utils.MD5

import java.io.File
import java.io.IOException

class RoomDeviceListActivityVM : BaseViewModel() {
    val modifyNameLiveData = MutableLiveData<JsonObject>()
    val unbindLiveData = MutableLiveData<JsonObject>()
    val getPanelRnVersionLiveData = MutableLiveData<Map<String, Any?>?>()
    val downloadRnVersionSuccessLiveData = MutableLiveData<Map<String, Any?>?>()
    val downloadRnVersionProgressLiveData = MutableLiveData<Int>()
    /**
     * Set only by init; calling downloadRnVersion before init throws
     * UninitializedPropertyAccessException when the task is built.
     */
    private lateinit var mReactNativeDir: String

    fun init(context: Context) {
        mReactNativeDir = FileConstant.getReactNativeDir(context)
        HttpDownloadManager.instance().init(context)
    }

    /**
     * Fetched again from TSmartApi on every read, so each request uses whichever family is current
     * at call time.
     */
    val family: FamilyEntity
        get() {
            val tsmartFamily = TSmartApi.TSmartFamily()
            return tsmartFamily.currentFamily
        }

    /**
     * The cloud result reaches observers through modifyNameLiveData via the HttpUICallback base
     * class.
     */
    fun modifyDeviceName(tbDevice: TBDevice, deviceName: String) {
        showLoading(true)
        val tsmartDevice = TSmartApi.TSmartDevice()
        tsmartDevice?.modifyDeviceName(
            family.id,
            tbDevice.deviceId,
            deviceName,
            object : HttpUICallback<JsonObject>(modifyNameLiveData) {

            })
    }


    /**
     * Picks the removal call by line type: SIG mesh nodes are deleted by deviceId, Wi-Fi/BLE mesh
     * devices are removed as a gateway by gatewayUid under the current mesh UUID and family, and
     * all others are unbound by deviceUid. Every branch reports to unbindLiveData.
     */
    fun unBindDevice(tbDevice: TBDevice) {
        showLoading(true)
        if (tbDevice.lineType == LineTypeEnum.BLE_SIG_MESH.getValue()) {
            val tsmartMesh: ITSmartMesh = TSmartApi.TSmartMesh()
            tsmartMesh.deleteMeshNode(
                tbDevice.deviceId,
                object : HttpUICallback<JsonObject>(unbindLiveData) {
                    override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                        // Local cleanup runs before super.onSuccess, so observers of
                        // unbindLiveData see the stored uid list and the mesh already updated.
                        updateDeviceUid(tbDevice.deviceUid)
                        AppSigMesh.instance().kickOut(tbDevice.unicastAddr, null)
                        super.onSuccess(iHttpBaseTask, t)
                    }
                })
        } else if (tbDevice.lineType == LineTypeEnum.WIFI_BLE_SIG_MESH.getValue()) {
            val tsmartMesh: ITSmartMesh = TSmartApi.TSmartMesh()
            tsmartMesh.meshGatewayRemove(
                AppSigMesh.instance().meshInfo.meshUUID,
                tbDevice.gatewayUid,
                family.id,
                object : HttpUICallback<JsonObject>(unbindLiveData) {
                    override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                        updateDeviceUid(tbDevice.deviceUid)
                        AppSigMesh.instance().kickOut(tbDevice.unicastAddr, null)
                        super.onSuccess(iHttpBaseTask, t)
                    }
                })
        } else {
            val tsmartDevice = TSmartApi.TSmartDevice()
            tsmartDevice?.deviceUnbind(family.id,
                tbDevice.deviceUid,
                object : HttpUICallback<JsonObject>(unbindLiveData) {
                    // Non-mesh devices have no unicast address in the mesh, so only the stored uid
                    // list is updated.
                    override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                        updateDeviceUid(tbDevice.deviceUid)
                        super.onSuccess(iHttpBaseTask, t)
                    }
                })
        }
    }

    /**
     * Removes uid from the comma-separated list kept in SPHelper, trying "uid," first, then
     * ",uid", then the bare uid, and applies only the first form found. For example, removing "b"
     * from "a,b,c" gives "a,c", removing "c" gives "a,b", and removing "b" from "b" gives an empty
     * string.
     */
    internal fun updateDeviceUid(uid: String?) {
        if (uid == null) {
            return
        }
        var deviceUids = SPHelper.getDeviceUid()
        // The !! throws if no list has been stored.
        if (deviceUids!!.contains("$uid,")) {
            deviceUids = deviceUids.replace("$uid,", "")
        } else if (deviceUids.contains(",$uid")) {
            deviceUids = deviceUids.replace(",$uid", "")
        } else if (deviceUids.contains(uid)) {
            deviceUids = deviceUids.replace(uid, "")
        }
        SPHelper.setDeviceUid(deviceUids)
    }

    /**
     * Ends in one of three ways: the cloud version is unchanged, so the local bundle goes to
     * downloadRnVersionSuccessLiveData; the cloud has a detail, so the cloud entity goes to
     * getPanelRnVersionLiveData for download; or the call fails, so null is posted.
     */
    fun getPanelRnVersion(productId: String, deviceId: String) {
        showLoading(true)
        TSmartApi.TSmartDevice()!!
            .getPanelRnVersion221(productId, object : HttpUICallback<RnVersionEntity>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: RnVersionEntity) {
                    showLoading(false)
                    val params: MutableMap<String, Any?> = HashMap()
                    params["productId"] = productId
                    params["deviceId"] = deviceId
                    val version = getLocalRnVersion(productId)
                    // Reuses the local bundle only if its directory exists and the MD5 values
                    // match ignoring case. Kotlin's nullable equals returns true when both MD5
                    // values are null.
                    if (version != null && !TextUtils.isEmpty(version.filePath) && File(version.filePath).exists() && t.rnVersionDetail?.mdValue.equals(
                            version.rnVersionDetail?.mdValue, true)
                    ) {
                        params["rn"] = version
                        downloadRnVersionSuccessLiveData.postValue(params)
                    } else {
                        // With no cloud detail there is nothing to download, so the local entity
                        // is posted if there is one. Otherwise params go out without an "rn" key.
                        if (t.rnVersionDetail != null) {
                            params["rn"] = t
                            getPanelRnVersionLiveData.postValue(params)
                        } else {
                            if (version != null) {
                                params["rn"] = version
                            }
                                downloadRnVersionSuccessLiveData.postValue(params)
                        }
                    }
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, message: String) {
                    showLoading(false)
                    CloudErrorDes.showErrorDes(code, message)
                    getPanelRnVersionLiveData.postValue(null)
                }
            })
    }

    /**
     * Saves the archive as "<productId>.tar.gz" in the React Native directory. The callback is
     * registered before the task is submitted.
     */
    fun downloadRnVersion(productId: String, deviceId: String, version: RnVersionEntity) {
        val params: MutableMap<String, Any?> = HashMap()
        params["productId"] = productId
        params["deviceId"] = deviceId
        val task = HttpDownloadFileTask(
            version.rnVersionDetail.url,
            mReactNativeDir,
            "$productId.tar.gz")
        //通过setDownloadCallback监听下载进度
        HttpDownloadManager.instance().setDownloadCallback(object : HttpFileCallback() {
            override fun onSuccess(fileTask: IHttpFileTask?) {
                downloadRnVersionProgressLiveData.value = 100
                val oldVersion = getLocalRnVersion(productId)
                val rnCompressFile = File(fileTask?.localPath + fileTask?.name)
                // Installs the download only if its MD5 matches the cloud value ignoring case. A
                // mismatch falls back to the previous local version.
                if (version.rnVersionDetail.mdValue.equals(MD5.getFileMd5(rnCompressFile), true)) {
                    try {
                        //解压压缩文件到目录
                        version.filePath = CompressUtil.unCompressArchiveGz(rnCompressFile.absolutePath)
                        //删除数据库版本和本地目录版本
                        if (oldVersion != null) {
                            val file = File(oldVersion.filePath)
                            // Skips deletion when the new bundle unpacked into the same path,
                            // which would otherwise erase the bundle just installed.
                            if (oldVersion.filePath != version.filePath && file.exists() && file.isDirectory) {
                                file.deleteRecursively()
                            }
                            //数据库删除实体
                            DaoManager.getInstance().daoSession.rnVersionEntityDao.delete(oldVersion)
                        }
                        //保存版本实体到数据库
                        DaoManager.getInstance().daoSession.rnVersionEntityDao.insertOrReplace(version)
                        params["rn"] = version
                    } catch (e: IOException) {
                        e.printStackTrace()
                        if (oldVersion != null) {
                            params["rn"] = oldVersion
                        }
                    }
                } else {
                    if (oldVersion != null) {
                        params["rn"] = oldVersion
                    }
                }
                // The archive is removed in every success-path outcome, since only the unpacked
                // directory is kept.
                if (rnCompressFile.exists() && rnCompressFile.isFile) {
                    rnCompressFile.delete()
                }
                // Posted whether or not the new bundle was installed; the observer tells the cases
                // apart by params["rn"], which may be absent.
                downloadRnVersionSuccessLiveData.postValue(params)
            }

            override fun onProgressUpdate(action: IHttpFileTask?) {
                super.onProgressUpdate(action)
                var progress = 0
                if (action != null && action.totalSize != 0L) {
                    // Computed in Long before narrowing: 512 of 2048 bytes gives 51200 / 2048 =
                    // 25. A null task or zero total reports 0.
                    progress = (action.currentSize * 100 / action.totalSize).toInt()
                }
                downloadRnVersionProgressLiveData.postValue(progress)
            }

            // A failed download still posts to the success LiveData, carrying the old local
            // version when one exists.
            override fun onFailure(action: IHttpFileTask?) {
                val oldVersion = getLocalRnVersion(productId)
                if (oldVersion != null) {
                    params["rn"] = oldVersion
                }
                downloadRnVersionSuccessLiveData.postValue(params)
            }
        })

        //提交下载任务
        HttpDownloadManager.instance().submitTask(task)
    }

    /**
     * Scans every stored entity and returns the first whose detail has a matching productId, or
     * null if none does. A null entry makes the !! throw.
     */
    private fun getLocalRnVersion(productId: String): RnVersionEntity? {
        val list = DaoManager.getInstance().daoSession.rnVersionEntityDao.queryBuilder().list()
        val it: Iterator<RnVersionEntity?> = list.iterator()
        while (it.hasNext()) {
            val version = it.next()
            if (version!!.rnVersionDetail?.productId == productId) {
                return version
            }
        }
        return null
    }

    /**
     * Frees the shared download manager that init set up.
     */
    fun release() {
        HttpDownloadManager.instance().release()
    }
}
