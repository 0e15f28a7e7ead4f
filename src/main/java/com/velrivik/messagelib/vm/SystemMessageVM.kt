/*
 * Loads paged system messages and derives display fields from each message's createTime before
 * publishing the page through the inherited list LiveData. Each item gets a time-of-day string,
 * and only the first item of each new day gets a date label, using lastDate to remember the
 * previous item's day across pages. Deleting selected messages and clearing all of them both
 * report through delMessageResult.
 */
package com.velrivik.messagelib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.SystemMessageEntity
import com.velrivik.httplib.https.action.IHttpAction
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class SystemMessageVM : BaseListViewModel<SystemMessageEntity>() {
    /**
     * Shared by delMessage and clearMessage, so observers cannot tell which of the two calls
     * produced a given result.
     */
    val delMessageResult: MutableLiveData<JsonObject> = MutableLiveData()
    val oldFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val newFormat = SimpleDateFormat("yyyy-MM-dd E", Locale.getDefault())
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * Holds the day label of the last item processed, so a day that continues onto the next page
     * does not get a second date label.
     */
    var lastDate = ""

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        // A fresh first-page load starts a new list, so the date label must be shown again on its
        // first item.
        if (pageIndex == 1) {
            lastDate = ""
        }
        TSmartDevice.getInstance().getSystemMessageList(pageIndex, pageSize, object : HttpPageUICallback<SystemMessageEntity>(
            null, null, dataTotal = this.dataTotal
        ) {
            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                super.onFail(action, message, code)
                this@SystemMessageVM.loadDefeat?.postValue(true)
            }

            override fun onSuccess(action: IHttpAction, totalCount: Int, data: MutableList<SystemMessageEntity>, moreData: HashMap<String, Any?>) {
                super.onSuccess(action, totalCount, data, moreData)
                // A createTime that does not match oldFormat makes parse throw, so every
                // createTime must follow that pattern.
                data.forEach {
                    val format = newFormat.format(oldFormat.parse(it.createTime))
                    // For example, two messages on one day followed by one on the next day: the
                    // first and third get date set, and the second keeps whatever date it already
                    // had.
                    if (format != lastDate) {
                        it.date = format
                        lastDate = format
                    }
                    it.time = timeFormat.format(oldFormat.parse(it.createTime))
                }
                this@SystemMessageVM.dataTotal?.postValue(totalCount)
                this@SystemMessageVM.listData?.postValue(data)
            }
        })
    }

    fun delMessage(ids: List<Long>) {
        TSmartDevice.getInstance().delSystemMessage(ids, object : HttpUICallback<JsonObject>(
            delMessageResult,
            loadingShow
        ) {})
    }

    /**
     * Uses the same delete call as delMessage, but with an empty id list.
     */
    fun clearMessage() {
        TSmartDevice.getInstance().delSystemMessage(emptyList(), object : HttpUICallback<JsonObject>(
            delMessageResult,
            loadingShow
        ) {})
    }


}
