/*
 * Shows the current family's linkages, first from a local greenDAO cache and then from the server,
 * and runs a linkage when asked. `init` reads the cache row for the logged-in user and family,
 * sorts it oldest first by createTime and posts it to listData. `loadListData` fetches a page,
 * writes it to that cache and sorts it the same way before handing it to the base page callback.
 * Network-exception and timeout failures post null to listData instead of using base failure
 * handling. `sceneExecute` reports each outcome by posting the entity to one of two LiveData.
 */
package com.velrivik.smartlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.ErrorCode
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.db.DaoManager
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.LinkageEntity
import com.velrivik.tsmart.cloud.entity.cache.LinkageListCache
import com.velrivik.tsmart.cloud.entity.cache.LinkageListCacheDao
import com.velrivik.tsmart.interfaces.ITSmartFamily
import com.velrivik.tsmart.interfaces.TSmartApi
import java.text.SimpleDateFormat

class FragmentLinkageVM : BaseListViewModel<LinkageEntity>() {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Receives the entity given to `sceneExecute` once the request succeeds, while the failure
     * LiveData below receives it when the request fails.
     */
    val linkageExecuteLiveData = MutableLiveData<LinkageEntity>()
    val linkageExecuteFailureLiveData = MutableLiveData<LinkageEntity>()

    /**
     * Call before `loadListData` to show cached data at once; it reads loginUser().userId
     * directly, so a logged-in user is expected.
     */
    fun init() {
        val userId = TSmartApi.TSmartUser().loginUser().userId
        val familyId = family.id
        getLinkageListCache(userId, familyId)
    }

    val family: FamilyEntity
        get() {
            val family: ITSmartFamily = TSmartApi.TSmartFamily()
            return family.currentFamily
        }

    private fun getLinkageListCache(userId: String, familyId: String) {
        val queryBuilder = DaoManager.getInstance().daoSession.linkageListCacheDao.queryBuilder()
        val list = queryBuilder.where(
            LinkageListCacheDao.Properties.UserId.eq(userId),
            LinkageListCacheDao.Properties.FamilyId.eq(familyId)
        ).list()
        // Only the first matching row is used, and when no row matches, listData is left as it
        // was.
        if (!list.isNullOrEmpty()) {
            val linkageList = list[0].list
            // Sorts in place, ascending by parsed createTime: times t3, t1, t2 become t1, t2, t3.
            // A createTime that sdf cannot parse throws ParseException out of the comparator.
            if (linkageList.size > 1) {
                linkageList.sortWith(Comparator { o1, o2 ->
                    compareValues(sdf.parse(o1.createTime).time, sdf.parse(o2.createTime).time)
                })
            }
            // Posts the same list object that was just sorted.
            listData.postValue(list[0].list)
        }
    }

    /**
     * Stores the given list as the cached linkages for this user and family through greenDAO
     * insertOrReplace.
     */
    private fun saveLinkageListCache(
        userId: String,
        familyId: String,
        linkages: List<LinkageEntity>
    ) {
        val linkageListCache = LinkageListCache()
        linkageListCache.userId = userId
        linkageListCache.familyId = familyId
        linkageListCache.list = linkages
        DaoManager.getInstance().daoSession.linkageListCacheDao.insertOrReplace(linkageListCache)
    }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        val sceneLinkage = TSmartApi.TSmartSceneLinkage()
        sceneLinkage?.linkageList(
            family.id,
            pageIndex,
            pageSize,
            object : HttpPageUICallback<LinkageEntity>(listData) {
                override fun onSuccess(
                    iHttpBaseTask: IHttpBaseTask?,
                    totalData: Int,
                    data: MutableList<LinkageEntity>
                ) {
                    val userId = TSmartApi.TSmartUser().loginUser().userId
                    // The cache is written before sorting, so it holds this page in server order,
                    // and `getLinkageListCache` sorts it again when it reads.
                    saveLinkageListCache(userId, family.id, data)
                    setTotal(totalData)
                    if (data.size > 1) {
                        // sortBy is stable, so linkages with equal times keep their server order;
                        // an unparsable createTime throws here too.
                        data.sortBy { sdf.parse(it.createTime).time }
                    }
                    super.onSuccess(iHttpBaseTask, totalData, data)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errCode: Int, err: String) {
                    //错误码259、260时清空列表
                    if (errCode == ErrorCode.NET_EXCEPTION || errCode == ErrorCode.TIMEOUT) {
                        // The base onFailure is not called for these two codes, so any error
                        // handling it does is skipped.
                        listData.postValue(null)
                    } else {
                        super.onFailure(iHttpBaseTask, errCode, err)
                    }
                }
            })
    }

    /**
     * Shows loading first and sends entity.enable with the given id; the outcome comes back only
     * through the two LiveData.
     */
    fun sceneExecute(id: String, entity: LinkageEntity) {
        showLoading(true)
        val sceneLinkage = TSmartApi.TSmartSceneLinkage()
        sceneLinkage?.linkageExecute(family.id, id, entity.enable, object : HttpUICallback<JsonObject>() {
            override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                // Base success handling runs before the entity is posted for observers.
                super.onSuccess(iHttpBaseTask, t)
                linkageExecuteLiveData.postValue(entity)
            }

            override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errCode: Int, err: String) {
                super.onFailure(iHttpBaseTask, errCode, err)
                linkageExecuteFailureLiveData.postValue(entity)
            }
        })
    }


}
