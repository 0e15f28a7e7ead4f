/*
 * View model for the home page that pairs cloud API calls with LiveData outputs for device
 * renaming, device unbinding and React Native panel bundles. init must run first: it sets the
 * directory that downloadRnVersion writes into and starts a job that, after 30 seconds, fetches
 * the ad list, caches the first ad's image through Glide and replaces the stored ad row.
 * getPanelRnVersion compares the cloud bundle's MD5 with the locally stored record and posts
 * either a ready bundle or one still to download. downloadRnVersion then fetches, verifies,
 * unpacks and records it, falling back to the local record. release stops the download manager and
 * the job.
 */
package com.velrivik.tsmart.app.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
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
import com.velrivik.tsmart.cloud.entity.AdEntity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.RnVersionEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.utils.MD5
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomePageViewModel : BaseViewModel() {
    /**
     * Holds the delayed ad-fetch coroutine; it is lateinit, so release checks isInitialized before
     * cancelling in case init never ran.
     */
    private lateinit var job: Job
    val modifyNameLiveData = MutableLiveData<JsonObject>()
    val unbindLiveData = MutableLiveData<JsonObject>()
    /**
     * Receives a map with productId, deviceId and "rn" when the cloud bundle must be downloaded,
     * and null when the version request fails.
     */
    val getPanelRnVersionLiveData = MutableLiveData<Map<String, Any>>()
    /**
     * Posted when a usable bundle is known or a download attempt ends; the "rn" key is absent when
     * there is no local record to fall back on.
     */
    val downloadRnVersionSuccessLiveData = MutableLiveData<Map<String, Any>>()
    val downloadRnVersionProgressLiveData = MutableLiveData<Int>()
    /**
     * Assigned in init; reading it in downloadRnVersion before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mReactNativeDir: String

    /**
     * 初始化
     */
    fun init(context: Context) {
        mReactNativeDir = FileConstant.getReactNativeDir(context)
        HttpDownloadManager.instance().init(context)
        // Launched in GlobalScope, so the coroutine is not tied to the view model's lifecycle and
        // keeps running until release cancels it.
        job = GlobalScope.launch(Dispatchers.IO) {
            // Cancelling the job during this 30-second wait skips the ad request entirely.
            delay(30 * 1000L)
            val user = TSmartApi.TSmartUser()
            user?.getAdList(object : HttpUICallback<ArrayList<AdEntity>>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, list: ArrayList<AdEntity>) {
                    super.onSuccess(iHttpBaseTask, list)
                    if(list.isNotEmpty()) {
                        // A separate GlobalScope coroutine is not a child of job, so cancelling
                        // job does not stop it. It is used because submit().get() blocks until
                        // Glide finishes the download.
                        GlobalScope.launch(Dispatchers.IO) {
                            try {
                                // Only the first ad is kept, and the local file path is saved on
                                // the entity so the cached image can be shown later.
                                val file = Glide.with(context).downloadOnly().load(list[0].imagePath).submit().get()
                                list[0].filePath = file.absolutePath
                                // Clearing before inserting leaves at most one ad row. If the
                                // download throws, both steps are skipped and the previous ad
                                // stays.
                                DaoManager.getInstance().daoSession.adEntityDao.deleteAll()
                                DaoManager.getInstance().daoSession.adEntityDao.insertOrReplace(list[0])
                            } catch (ignored: InterruptedException) {
                            } catch (ignored: ExecutionException) {
                            }
                        }
                    } else {
                        // An empty ad list clears the stored ad.
                        DaoManager.getInstance().daoSession.adEntityDao.deleteAll()
                    }
                }

                // Failures are ignored, leaving the stored ad unchanged.
                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, i: Int, s: String) {
                }
            })
        }
    }

    /**
     * Looks up the current family on every call; its id scopes the rename and unbind requests.
     */
    fun getFamily(): FamilyEntity {
        val familyApi = TSmartApi.TSmartFamily()
        return familyApi.currentFamily
    }

    fun modifyDeviceName(tbDevice: TBDevice, deviceName: String) {
        showLoading(true)
        TSmartApi.TSmartDevice()?.modifyDeviceName(getFamily().id, tbDevice.deviceId, deviceName, object : HttpUICallback<JsonObject>(modifyNameLiveData) {})
    }

    fun unBindDevice(tbDevice: TBDevice) {
        showLoading(true)
        // The unbind path depends on line type. BLE mesh nodes are deleted by deviceId,
        // gateway-bridged mesh devices by mesh UUID and gatewayUid, and all others by a cloud
        // unbind on deviceUid.
        if (tbDevice.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
            TSmartApi.TSmartMesh().deleteMeshNode(tbDevice.deviceId, object : HttpUICallback<JsonObject>(unbindLiveData) {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                    //更新deviceUid
                    updateDeviceUid(tbDevice.deviceUid)
                    //重置节点且不向云端发送解绑请求
                    AppSigMesh.instance().kickOut(tbDevice.unicastAddr, null)
                    // super.onSuccess runs only after the uid list and the local mesh node have
                    // been updated.
                    super.onSuccess(iHttpBaseTask, t)
                }
            })
        } else if (tbDevice.lineType == LineTypeEnum.WIFI_BLE_SIG_MESH.value) {
            // Removal is keyed by the current mesh UUID and the gateway uid rather than the device
            // id; kickOut then resets the node locally.
            TSmartApi.TSmartMesh().meshGatewayRemove(AppSigMesh.instance().meshInfo.meshUUID, tbDevice.gatewayUid, getFamily().id, object : HttpUICallback<JsonObject>(unbindLiveData) {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                    //更新deviceUid
                    updateDeviceUid(tbDevice.deviceUid)
                    //重置节点且不向云端发送解绑请求
                    AppSigMesh.instance().kickOut(tbDevice.unicastAddr, null)
                    super.onSuccess(iHttpBaseTask, t)
                }
            })
        } else {
            // This branch has no mesh node to reset, so only the stored uid list is updated.
            TSmartApi.TSmartDevice()?.deviceUnbind(getFamily().id, tbDevice.deviceUid, object : HttpUICallback<JsonObject>(unbindLiveData) {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                    //更新deviceUid
                    updateDeviceUid(tbDevice.deviceUid)
                    super.onSuccess(iHttpBaseTask, t)
                }
            })
        }
    }





    /**
     * 跳转到应用详情页面
     */
    fun starAppSetting(activity: Activity) {
        // Opens the system app-details screen for this app through a URI of the form
        // package:<packageName>.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri = Uri.parse("package:${activity.packageName}")
        intent.data = uri
        activity.startActivity(intent)
    }

    /**
     * 获取控制面板RN最新版本信息
     */
    fun getPanelRnVersion(productId:String, deviceId:String){
        showLoading(true)
            // Both callbacks turn the loading indicator off.
            TSmartApi.TSmartDevice().getPanelRnVersion221(productId, object : HttpUICallback<RnVersionEntity>(){
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: RnVersionEntity) {
                    showLoading(false)
                    val map = mutableMapOf<String, Any>()
                    map["productId"] = productId
                    map["deviceId"] = deviceId
                    val rnVersionEntityLocal = getLocalRnVersion(productId)
                    // The local bundle is reused only when its path is non-empty, the path exists
                    // on disk and both MD5s match ignoring case. If both MD5 values are null, they
                    // also compare equal.
                    if(!TextUtils.isEmpty(rnVersionEntityLocal?.filePath)
                        && File(rnVersionEntityLocal?.filePath).exists()
                        && (t.rnVersionDetail?.mdValue).equals(rnVersionEntityLocal?.rnVersionDetail?.mdValue, true)) {
                        rnVersionEntityLocal?.apply {
                            map["rn"] = this
                        }
                        downloadRnVersionSuccessLiveData.postValue(map)
                    } else {
                        // A differing cloud version that has details is handed to the caller for
                        // download. Without details, the local record is posted instead, if there
                        // is one.
                        if(t.rnVersionDetail != null) {
                            map["rn"] = t
                            getPanelRnVersionLiveData.postValue(map)
                        } else {
                            rnVersionEntityLocal?.apply {
                                map["rn"] = this
                            }
                            downloadRnVersionSuccessLiveData.postValue(map)
                        }
                    }
                }

                override fun onFailure(
                    iHttpBaseTask: IHttpBaseTask?,
                    code: Int,
                    message: String
                ) {
                    showLoading(false)
                    CloudErrorDes.showErrorDes(code, message)
                    // A null value tells observers the version request failed.
                    getPanelRnVersionLiveData.postValue(null)
                }
            })
    }

    /**
     * 下载控制面板RN
     */
    fun downloadRnVersion(productId:String, deviceId:String, entity: RnVersionEntity) {
        val map = mutableMapOf<String, Any>()
        map["productId"] = productId
        map["deviceId"] = deviceId
        // The !! throws if the entity has no detail; getPanelRnVersion only posts entities whose
        // detail is non-null.
        val downloadUrl: String = entity.rnVersionDetail!!.url
        // The archive is named after productId, so repeated downloads for one product reuse the
        // same file name.
        val downloadTask = HttpDownloadFileTask(downloadUrl, mReactNativeDir, "$productId.tar.gz")
        HttpDownloadManager.instance()
            .setDownloadCallback(object : HttpFileCallback() {
                override fun onSuccess(fileTask: IHttpFileTask?) {
                    // Sets 100 directly with setValue, unlike the progress updates, which use
                    // postValue.
                    downloadRnVersionProgressLiveData.value = 100

                    val rnVersionEntityLocal = getLocalRnVersion(productId)
                    // The path is localPath and name joined without adding a separator.
                    val file = File("${fileTask?.localPath}${fileTask?.name}")
                    //md5比较
                    if(entity.rnVersionDetail!!.mdValue.equals(MD5.getFileMd5(file), true)){
                        try {
                            //解压、保存版本信息
                            entity.filePath = CompressUtil.unCompressArchiveGz(file.absolutePath)
                            //删除本地旧版本模块
                            if (rnVersionEntityLocal != null) {
                                val localVersionDir = File(rnVersionEntityLocal.filePath)
                                // The old directory is deleted only when it differs from the new
                                // one; otherwise the freshly unpacked bundle would be removed.
                                if (rnVersionEntityLocal.filePath != entity.filePath && localVersionDir.exists() && localVersionDir.isDirectory) {
                                    localVersionDir.deleteRecursively()
                                }
                                // Removing the old row means getLocalRnVersion finds only the new
                                // entity for this product.
                                DaoManager.getInstance().daoSession.rnVersionEntityDao.delete(rnVersionEntityLocal)
                            }

                            DaoManager.getInstance().daoSession.rnVersionEntityDao.insertOrReplace(entity)
                            map["rn"] = entity
                        }catch (e:IOException){
                            // If unpacking fails, the previous local record is reported instead.
                            e.printStackTrace()
                            rnVersionEntityLocal?.apply {
                                map["rn"] = this
                            }
                        }
                    }else {
                        rnVersionEntityLocal?.apply {
                            map["rn"] = this
                        }
                    }

                    // The downloaded archive is deleted in every outcome once it has been checked.
                    if(file.exists() && file.isFile) {
                        file.delete()
                    }

                    downloadRnVersionSuccessLiveData.postValue(map)
                }

                override fun onProgressUpdate(action: IHttpFileTask?) {
                    super.onProgressUpdate(action)
                    // Integer percentage: currentSize 512 and totalSize 2048 give 51200 / 2048 =
                    // 25. A zero totalSize reports 0 instead of dividing by zero.
                    val progress = if(action != null && action.totalSize != 0L) {
                        (action.currentSize * 100 / action.totalSize).toInt()
                    } else {
                        0
                    }
                    downloadRnVersionProgressLiveData.postValue(progress)
                }

                override fun onFailure(fileTask: IHttpFileTask?) {
                    // Even on failure, the local fallback is posted to the success LiveData so the
                    // caller can continue with whatever bundle exists.
                    getLocalRnVersion(productId)?.apply {
                        map["rn"] = this
                    }
                    downloadRnVersionSuccessLiveData.postValue(map)
                }
            })
        // The callback is set before submitting, so this task's events reach it.
        HttpDownloadManager.instance().submitTask(downloadTask)
    }

    /**
     * 获取本地RN
     */
    private fun getLocalRnVersion(productId: String?): RnVersionEntity? {
        var result:RnVersionEntity? = null
        // Loads every row and returns the first whose detail productId matches; a null productId
        // matches rows that have a null detail or a null productId.
        for (rnVersionEntity in DaoManager.getInstance().daoSession.rnVersionEntityDao.queryBuilder().list()) {
            if (rnVersionEntity.rnVersionDetail?.productId  == productId) {
                result = rnVersionEntity
                break
            }
        }
        return result
    }

    /**
     * 更新deviceUid
     */
    private fun updateDeviceUid(it: String?) {
        // The stored value is a comma-separated uid list. Removing b from "a,b,c" matches "b," and
        // gives "a,c"; removing c matches ",c" and gives "a,b"; a lone "b" becomes "".
        if (it != null) {
            var deviceUid = SPHelper.getDeviceUid()
            if (deviceUid.contains(it + ",")) {
                deviceUid = deviceUid.replace(it + ",", "")
            } else if (deviceUid.contains("," + it)) {
                deviceUid = deviceUid.replace("," + it, "")
            } else if (deviceUid.contains(it)) {
                deviceUid = deviceUid.replace(it, "")
            }
            SPHelper.setDeviceUid(deviceUid)
        }
    }

    /**
     * Call this when the page is done, to stop downloads and cancel the delayed ad fetch.
     */
    fun release(){
        HttpDownloadManager.instance().release()
        if (::job.isInitialized) {
            job.cancel()
        }
    }
}
