/*
 * Keeps the list of users a shared item has been shared with, and lets one of them be removed.
 * init must be called first: it stores the id, and both the list request and the remove request
 * send it to TSmartDevice. loadListData posts the fetched list into listData, or posts null when
 * the request fails. remove passes removeUserResultLiveData to the response callback so the result
 * can be watched separately from the list.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.ShareUserEntity
import com.velrivik.httplib.https.action.IHttpAction

class ShareUserVM : BaseListViewModel<ShareUserEntity>() {

    /**
     * Stays empty until init runs, so any request made before init sends an empty id.
     */
    var id: String = ""

    val shareBikeResultLiveData = MutableLiveData<JsonObject>()

    val removeUserResultLiveData = MutableLiveData<JsonObject>()

    fun init(id: String) {
        this.id = id
    }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartDevice.instance.getShareUserList(id, object :
            HttpUICallback<List<ShareUserEntity>>(loadingShow = loadingShow) {
            // Calls super first so the base callback's handling runs before the list is published.
            override fun onSuccess(action: IHttpAction?, data: List<ShareUserEntity>?) {
                super.onSuccess(action, data)
                listData.postValue(data)
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                super.onFail(action, message, code)
                // Posting null means listData also changes when the request fails, not only when
                // it succeeds.
                listData.postValue(null)
            }
        })
    }

    fun remove(userId: String) {
        // Shows loading before the request; the loadingShow value that is passed to the callback
        // belongs to the same view model.
        showLoading(true)
        TSmartDevice.instance.removeShareUser(id, userId,object :
            HttpUICallback<JsonObject>(removeUserResultLiveData,loadingShow){
        })
    }
}
