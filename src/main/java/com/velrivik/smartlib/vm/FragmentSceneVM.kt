/*
 * Loads the current family's scenes for the logged-in user and runs them. init shows the scenes
 * cached in the local database, and loadListData fetches pages from the server, stores each page
 * in the cache, then hands it on to listData. Both paths sort scenes by createTime through the
 * shared sdf. sceneExecute triggers a scene over the SIG mesh when it can, and always reports the
 * run to the server, whose reply lands in sceneExecuteLiveData.
 */
package com.velrivik.smartlib.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.ErrorCode
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.db.DaoManager
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.SceneActionEntity
import com.velrivik.tsmart.cloud.entity.SceneEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.cloud.entity.cache.SceneListCache
import com.velrivik.tsmart.cloud.entity.cache.SceneListCacheDao
import com.velrivik.tsmart.interfaces.TSmartApi
import java.text.SimpleDateFormat
import java.util.Collections

class FragmentSceneVM: BaseListViewModel<SceneEntity>() {

    var lastIntoAddSceneTime: Long = 0

    /**
     * Every scene's createTime must match this pattern, because sorting parses it and parse throws
     * on text it cannot read.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    val sceneExecuteLiveData = MutableLiveData<JsonObject>()

    /**
     * Reads only the cache, so scenes appear before any server page arrives.
     */
    fun init() {
        val userId = TSmartApi.TSmartUser().loginUser.userId
        val familyId = family.id
        getSceneListCache(userId, familyId)
    }

    val family: FamilyEntity
        get() = TSmartApi.TSmartFamily().currentFamily

    /**
     * 读取本地缓存的场景列表
     */
    private fun getSceneListCache(userId: String, familyId: String) {
        // Looks up the cache entry for this exact user and family pair. Only the first row found
        // is used.
        val list = DaoManager.getInstance().daoSession.sceneListCacheDao.queryBuilder()
                .where(SceneListCacheDao.Properties.UserId.eq(userId),
                        SceneListCacheDao.Properties.FamilyId.eq(familyId))
                .list()
        if (list.isNotEmpty()) {
            // Lists of zero or one item are left as they are. Longer lists are sorted in ascending
            // time order, oldest first.
            if (list[0].list.size > 1) {
                //按创建时间排序后传递给前端
                Collections.sort(list[0].list) { o1, o2 ->
                    sdf.parse(o1.createTime).time.compareTo(
                            sdf.parse(o2.createTime).time)
                }
            }
            // An entry that holds an empty list still posts it.
            this.listData.postValue(list[0].list)
        }
    }

    /**
     * 保存场景列表数据
     */
    private fun saveSceneListCache(userId: String, familyId: String, scenes: List<SceneEntity>) {
        val sceneListCache = SceneListCache()
        sceneListCache.userId = userId
        sceneListCache.familyId = familyId
        sceneListCache.list = scenes
        DaoManager.getInstance().daoSession.sceneListCacheDao.insertOrReplace(sceneListCache)
    }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartApi.TSmartSceneLinkage()?.sceneList(family.id, pageIndex, pageSize,
            object : HttpPageUICallback<SceneEntity>(listData) {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask?, totalData: Int, data: MutableList<SceneEntity>) {
                    //Cache service data
                    saveSceneListCache(TSmartApi.TSmartUser().loginUser.userId, family.id, data)
                    // Stores the server's total count for paging.
                    total = totalData
                    if (data.size > 1) {
                        Collections.sort(data, compareBy<SceneEntity> { sdf.parse(it.createTime).time })
                    }
                    // The base callback receives the page only after it has been sorted.
                    super.onSuccess(iHttpBaseTask, totalData, data)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, message: String) {
                    super.onFailure(iHttpBaseTask, code, message)
                    // Any other code gets only the base class's failure handling.
                    when (code) {
                        // A network error and a timeout also post a null list.
                        ErrorCode.NET_EXCEPTION, ErrorCode.TIMEOUT -> listData.postValue(null)
                    }
                }
            })
    }

    /**
     * 过滤SigMesh设备
     */
    private fun filterMeshDevices(ids: List<TBDevice>): List<TBDevice> {
        val list = mutableListOf<TBDevice>()
        ids.forEach {
            if (it.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Looks up the known devices referenced by the given scene actions
     */
    private fun getSceneDevices(vararg lists: List<SceneActionEntity>): ArrayList<TBDevice> {
        val cacheList = arrayListOf<String>()
        val deviceList = arrayListOf<TBDevice>()
        lists.forEach { l1 ->
            l1.forEach { s1 ->
                if (!cacheList.contains(s1.deviceId)) {
                    // Ids that return no device are left out of the result.
                    TSmartApi.TSmartDevice().getDeviceByDeviceId(s1.deviceId)?.let {
                        deviceList.add(it)
                    }
                }
            }
        }
        return deviceList
    }

    fun sceneExecute(sceneEntity: SceneEntity) {
        // Loading is shown before both branches below.
        showLoading(true)
        if (AppSigMesh.instance().isMeshOnline && !TextUtils.isEmpty(sceneEntity.meshSceneId)) {
            // meshSceneId is read as hex, so "1A" becomes 26, and a non-hex value throws here.
            AppSigMesh.instance().executeScene(sceneEntity.meshSceneId.toInt(16))
            // The second argument is 1 when the scene was also sent over the mesh, and 0 in the
            // server-only branch below.
            TSmartApi.TSmartSceneLinkage()?.sceneExecute(sceneEntity.id, 1,
                object : HttpUICallback<JsonObject>(sceneExecuteLiveData) {})
        } else {
            TSmartApi.TSmartSceneLinkage()?.sceneExecute(sceneEntity.id, 0,
                object : HttpUICallback<JsonObject>(sceneExecuteLiveData) {})
        }
    }
}
