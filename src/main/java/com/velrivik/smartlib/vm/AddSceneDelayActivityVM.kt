/*
 * Creates and edits time-only actions, either as scene actions or as linkage actions, for the
 * current family. Both paths fetch TSmartApi.TSmartSceneLinkage() per call and skip the request if
 * it is null. They pass null for every field except the ids and the time. Results go through
 * HttpUICallback into the LiveData that matches the path. Both edit methods also watch for one
 * error code and post to a shared flag. getMinutes and getSeconds provide the two-digit labels for
 * the time picker.
 */
package com.velrivik.smartlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.interfaces.ITSmartFamily
import com.velrivik.tsmart.interfaces.TSmartApi

class AddSceneDelayActivityVM : BaseViewModel() {

    fun getFamily(): FamilyEntity {
        val tSmartFamily: ITSmartFamily = TSmartApi.TSmartFamily()
        return tSmartFamily.currentFamily
    }


    /**
     * Receives the String result of addSceneAction through the callback it is passed to.
     */
    val addSceneActionLiveData: MutableLiveData<String> = MutableLiveData()
    val editSceneActionLiveData: MutableLiveData<JsonObject> = MutableLiveData()


    val addLinkageActionLiveData: MutableLiveData<String> = MutableLiveData()
    val editLinkageActionLiveData: MutableLiveData<JsonObject> = MutableLiveData()

    /**
     * Shared by editSceneAction and editLinkageAction and only ever posted true, so it cannot show
     * which kind of action triggered it.
     */
    val deletedLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun addSceneAction(time: Int) {
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        // The two nulls leave the other action fields empty, so time is the only value sent with
        // the family id.
        tSmartSceneLinkage?.addSceneAction(getFamily().id, null, null, time,
                object : HttpUICallback<String>(addSceneActionLiveData) {})
    }

    fun editSceneAction(id: String, time: Int) {
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        tSmartSceneLinkage?.editSceneAction(getFamily().id, id, null, time,
                object : HttpUICallback<JsonObject>(editSceneActionLiveData) {

                    override fun onFailure(task: IHttpBaseTask?, errorCode: Int, message: String) {
                        super.onFailure(task, errorCode, message)
                        // The action no longer exists on the server
                        if (errorCode == 200304) {
                            deletedLiveData.postValue(true)
                        }
                    }
                })
    }

    fun addLinkageAction(time: Int) {
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        // The constant 2 matches the one in editLinkageAction, so adding and editing use the same
        // value for that argument.
        tSmartSceneLinkage?.addLinkageAction(getFamily().id, 2, null, null, time, null,
                object : HttpUICallback<String>(addLinkageActionLiveData) {})
    }

    fun editLinkageAction(actionId: String, time: Int) {
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        // actionId identifies the existing linkage action; as with adding, only the time changes.
        tSmartSceneLinkage?.editLinkageAction(getFamily().id, 2, actionId, null, time, null,
                object : HttpUICallback<JsonObject>(editLinkageActionLiveData) {

                    override fun onFailure(task: IHttpBaseTask?, errorCode: Int, message: String) {
                        super.onFailure(task, errorCode, message)
                        // The action no longer exists on the server
                        if (errorCode == 200304) {
                            deletedLiveData.postValue(true)
                        }
                    }
                })
    }


    /**
     * Builds 60 zero-padded labels from "00" to "59", so index 5 becomes "05" and list position
     * equals the numeric value.
     */
    fun getMinutes(): List<String> {
        val list = ArrayList<String>()
        for (index in 0..59) {
            list.add(String.format("%02d", index))
        }
        return list
    }

    /**
     * Builds the same list as getMinutes.
     */
    fun getSeconds(): List<String> {
        val list = ArrayList<String>()
        for (index in 0..59) {
            list.add(String.format("%02d", index))
        }
        return list
    }

}
