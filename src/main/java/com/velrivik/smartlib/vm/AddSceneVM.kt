/*
 * Loads the current family's scenes page by page into listData and turns the scenes the user
 * selected into a linkage action. `family` is read again from TSmartApi on every access, so each
 * request uses whichever family is current at that moment. `getSelectedList` and then
 * `getSceneIds` build the comma-joined id string for a scene selection. The result of
 * `addLinkageAction` or `editLinkageAction` is posted through its own LiveData.
 */
package com.velrivik.smartlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.SceneEntity
import com.velrivik.tsmart.interfaces.ITSmartFamily
import com.velrivik.tsmart.interfaces.TSmartApi
import java.text.SimpleDateFormat

class AddSceneVM : BaseListViewModel<SceneEntity>() {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Asks a new family service for its current family on every read, so this view model keeps no
     * family of its own.
     */
    val family: FamilyEntity
        get() {
            val family: ITSmartFamily = TSmartApi.TSmartFamily()
            return family.currentFamily
        }

    val addLinkageActionLiveData = MutableLiveData<String>()
    val editLinkageActionLiveData = MutableLiveData<JsonObject>()

    /**
     * The server's total is recorded with `setTotal` before the page goes to the base callback,
     * which was built with listData.
     */
    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        val sceneLinkage = TSmartApi.TSmartSceneLinkage()
        // When `TSmartSceneLinkage()` returns null, the safe call skips the request and no
        // callback runs.
        sceneLinkage?.sceneList(
            family.id,
            pageIndex,
            pageSize,
            object : HttpPageUICallback<SceneEntity>(listData) {
                override fun onSuccess(
                    iHttpBaseTask: IHttpBaseTask?,
                    totalData: Int,
                    data: MutableList<SceneEntity>
                ) {
                    setTotal(totalData)
                    super.onSuccess(iHttpBaseTask, totalData, data)
                }
            }
        )
    }

    /**
     * Keeps the input order and returns an empty list when nothing is selected.
     */
    fun getSelectedList(list: List<SceneEntity>): ArrayList<SceneEntity> {
        val selectedList = ArrayList<SceneEntity>()
        list.forEach {
            if (it.isSelected) {
                selectedList.add(it)
            }
        }
        return selectedList
    }

    /**
     * Writes a comma only before items whose indexOf is not 0: ids a, b, c give "a,b,c", and an
     * empty list gives "".
     */
    fun getSceneIds(list: ArrayList<SceneEntity>): String {
        val buffer = StringBuffer()
        if (list.isNotEmpty()) {
            list.forEach {
                if (list.indexOf(it) != 0) {
                    buffer.append("," + it.id)
                } else {
                    buffer.append(it.id)
                }
            }

        }
        return buffer.toString()
    }

    /**
     * The HttpUICallback posts the String result to addLinkageActionLiveData, and nothing is sent
     * if the linkage service is null.
     */
    fun addLinkageAction(sceneId: String) {
        val linkage = TSmartApi.TSmartSceneLinkage()
        linkage?.addLinkageAction(family.id, 1, null, null, null, sceneId,
            object : HttpUICallback<String>(addLinkageActionLiveData) {})
    }

    /**
     * Works like `addLinkageAction` but also passes actionId, and its JsonObject result goes to
     * editLinkageActionLiveData.
     */
    fun editLinkageAction(actionId: String, sceneId: String) {
        val linkage = TSmartApi.TSmartSceneLinkage()
        linkage?.editLinkageAction(
            family.id,
            1,
            actionId,
            null,
            null,
            sceneId,
            object : HttpUICallback<JsonObject>(editLinkageActionLiveData) {})
    }
}
