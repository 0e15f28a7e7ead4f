/*
 * Loads, saves and deletes linkages for the family that TSmartApi reports as current. It can also
 * remove single actions and conditions and compare two linkages for unsaved edits. Each request
 * first calls showLoading(true). It then fetches a fresh TSmartApi.TSmartSceneLinkage(); a null
 * result skips the request through the safe call. Results reach the screen through the LiveData
 * fields below, and add and edit share one of them. Action and condition lists are flattened into
 * comma-separated id strings, which serve as request parameters and as the basis for the isChange
 * comparison.
 */
package com.velrivik.smartlib.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.LinkageActionEntity
import com.velrivik.tsmart.cloud.entity.LinkageConditionEntity
import com.velrivik.tsmart.cloud.entity.LinkageEntity
import com.velrivik.tsmart.interfaces.ITSmartFamily
import com.velrivik.tsmart.interfaces.TSmartApi

class AddLinkageVM : BaseViewModel() {

    /**
     * Filled through the HttpUICallback in linkageDetail, which receives the entity after its
     * action and input lists have been sorted.
     */
    val linkageDetailLiveData: MutableLiveData<LinkageEntity> = MutableLiveData()
    /**
     * Posted true after a successful add or edit and false after a failed one, so the value alone
     * does not tell which of the two requests ran.
     */
    val addLinkageLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val deleteLinkageLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Looked up again on every call rather than cached, so each request uses the family that is
     * current at that moment.
     */
    fun getFamily(): FamilyEntity {
        val tSmartFamily: ITSmartFamily = TSmartApi.TSmartFamily()
        return tSmartFamily.currentFamily
    }

    /**
     * A null or empty sceneId returns before showLoading, so no loading indicator starts and no
     * LiveData changes.
     */
    fun linkageDetail(sceneId: String?) {
        if (TextUtils.isEmpty(sceneId)) {
            return
        }
        showLoading(true)
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        tSmartSceneLinkage?.linkageDetail(getFamily().id, sceneId,
                object : HttpUICallback<LinkageEntity>(linkageDetailLiveData) {
                    override fun onSuccess(task: IHttpBaseTask, t: LinkageEntity) {
                        // Sorting by sort happens before super.onSuccess, so the base callback
                        // gets lists that are already ordered; lists with zero or one element are
                        // left as they are.
                        t.linkageActions.apply {
                            if (size > 1) sortBy { it.sort }
                        }
                        t.linkageInputs.apply{
                            if(size > 1)sortBy { it.sort }
                        }

                        super.onSuccess(task, t)
                    }
                })

    }

    /**
     * A null or empty id means the linkage has no server id yet, so addLinkage is sent; otherwise
     * editLinkage sends the same fields plus that id.
     */
    fun addLinkage(entity: LinkageEntity) {
        showLoading(true)
        entity.apply {
            if (TextUtils.isEmpty(entity.id)) {
                val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
                // Inputs and actions are sent as joined id strings; for example, actions with ids
                // "a" and "b" are sent as "a,b".
                tSmartSceneLinkage?.addLinkage(
                        getFamily().id,
                        entity.linkName,
                        entity.pic,
                        entity.conditionType,
                        getLinkageConditionIds(entity.linkageInputs),
                        getLinkageActionIds(entity.linkageActions),
                        object : HttpUICallback<JsonObject>() {

                            override fun onSuccess(task: IHttpBaseTask, t: JsonObject) {
                                super.onSuccess(task, t)
                                addLinkageLiveData.postValue(true)
                            }

                            override fun onFailure(task: IHttpBaseTask?, errorCode: Int, message: String) {
                                super.onFailure(task, errorCode, message)
                                addLinkageLiveData.postValue(false)
                            }
                        })

            } else {
                val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
                tSmartSceneLinkage?.editLinkage(
                        getFamily().id,
                        entity.id,
                        entity.linkName,
                        entity.pic,
                        entity.conditionType,
                        getLinkageConditionIds(entity.linkageInputs),
                        getLinkageActionIds(entity.linkageActions),
                        object : HttpUICallback<JsonObject>() {

                            override fun onSuccess(task: IHttpBaseTask, t: JsonObject) {
                                super.onSuccess(task, t)
                                addLinkageLiveData.postValue(true)
                            }

                            override fun onFailure(task: IHttpBaseTask?, errorCode: Int, message: String) {
                                super.onFailure(task, errorCode, message)
                                addLinkageLiveData.postValue(false)
                            }
                        })

            }
        }
    }

    /**
     * Posts true to deleteLinkageLiveData on success and false on failure.
     */
    fun deleteLinkage(entity: LinkageEntity) {
        showLoading(true)
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        tSmartSceneLinkage?.deleteLinkage(getFamily().id, entity.id,
                object : HttpUICallback<JsonObject>() {
                    override fun onSuccess(task: IHttpBaseTask, t: JsonObject) {
                        super.onSuccess(task, t)
                        deleteLinkageLiveData.postValue(true)
                    }

                    override fun onFailure(task: IHttpBaseTask?, errorCode: Int, message: String) {
                        super.onFailure(task, errorCode, message)
                        deleteLinkageLiveData.postValue(false)
                    }

                })
    }

    /**
     * ids is passed through unchanged, so a comma-separated string removes several actions in one
     * call. The callback overrides nothing, so this method updates no LiveData.
     */
    fun removeAction(ids: String) {
        if (TextUtils.isEmpty(ids)) {
            return
        }
        showLoading(true)
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        tSmartSceneLinkage?.deleteLinkageAction(getFamily().id, ids,
                object : HttpUICallback<JsonObject>() {

                })
    }

    /**
     * Works like removeAction but for conditions, with the same early return on empty input and no
     * LiveData result.
     */
    fun removeCondition(ids: String) {
        if (TextUtils.isEmpty(ids)) {
            return
        }
        showLoading(true)
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        tSmartSceneLinkage?.deleteLinkageCondition(getFamily().id, ids,
                object : HttpUICallback<JsonObject>() {

                })

    }

    /**
     * Joins ids in list order with commas and no spaces; an empty list gives "" and one action
     * gives its id alone. The same ids in a different order give a different string, which
     * isChange counts as a change.
     */
    fun getLinkageActionIds(list: List<LinkageActionEntity>): String {
        val builder = StringBuilder()
        list.forEachIndexed { index, linkageActionEntity ->
            if (index > 0) builder.append(",")
            builder.append(linkageActionEntity.id)
        }
        return builder.toString()
    }

    /**
     * Same joining rule as getLinkageActionIds, applied to condition ids.
     */
    fun getLinkageConditionIds(list: List<LinkageConditionEntity>): String {
        val builder = StringBuilder()
        list.forEachIndexed { index, linkageConditionEntity ->
            if (index > 0) builder.append(",")
            builder.append(linkageConditionEntity.id)
        }
        return builder.toString()
    }

    /**
     * With a source, compares name, pic, condition type and the joined action and condition ids in
     * that order, and returns true at the first difference.
     */
    fun isChange(src: LinkageEntity?, temp: LinkageEntity): Boolean {
        src?.apply {
            return if (linkName != temp.linkName) {
                return true
            } else if (pic != temp.pic) {
                true
            } else if (conditionType != temp.conditionType) {
                true
            } else if (getLinkageActionIds(linkageActions) != getLinkageActionIds(temp.linkageActions)) {
                true
            } else getLinkageConditionIds(linkageInputs) != getLinkageConditionIds(temp.linkageInputs)
        }
        // Without a source, only a linkage still at its defaults counts as unchanged
        return !(TextUtils.isEmpty(temp.linkName) && temp.pic.toInt() <= 1
                && TextUtils.isEmpty(getLinkageConditionIds(temp.linkageInputs)) && TextUtils.isEmpty(getLinkageActionIds(temp.linkageActions)))

    }


    /**
     * True only when no action has actionType 0 or 1; an empty list also gives true.
     */
    fun isOnlyDelay(list: List<LinkageActionEntity>): Boolean {
        list.apply {
            forEach {
                if (it.actionType == 0 || it.actionType == 1) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Counts actions with actionType 1; an empty list gives 0.
     */
    fun getLinkageSceneActionSize(list: List<LinkageActionEntity>): Int {
        var index = 0
        list.apply {
            forEach {
                if (it.actionType == 1) index++
            }
        }
        return index
    }

    /**
     * Counts conditions with inputType 1; an empty list gives 0.
     */
    fun getLinkageTimeConditionSize(list: List<LinkageConditionEntity>): Int {
        var index = 0
        list.apply {
            forEach {
                if (it.inputType == 1) index++
            }
        }
        return index
    }

    /**
     * Any userType other than 0 or 3 gives false.
     */
    fun isManager(entity: FamilyEntity): Boolean {
        return entity.userType == 0 || entity.userType == 3
    }

}
