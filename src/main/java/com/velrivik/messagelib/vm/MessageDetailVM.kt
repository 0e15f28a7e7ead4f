/*
 * Loads one system message's detail into messageDetailLiveData and marks a system message as read.
 * After a successful read, it posts a MessageEvent on the default EventBus so other subscribers
 * can react.
 */
package com.velrivik.messagelib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.entity.SystemMessageEntity
import com.velrivik.messagelib.MessageEvent
import org.greenrobot.eventbus.EventBus

class MessageDetailVM : BaseViewModel() {

    val messageDetailLiveData = MutableLiveData<SystemMessageEntity>()

    fun getMessageDetail(messageId: String) {
        showLoading(true)
        TSmartDevice.getInstance()
            .getMessageDetail(messageId,object :HttpUICallback<SystemMessageEntity>(messageDetailLiveData,getLoadingShow()){

            })
    }
    /**
     * Unlike the alarm variant, this id is a Long. The event is posted only on success, so a
     * failed read notifies no subscriber.
     */
    fun setMessageRead(id:Long){
        TSmartDevice.getInstance()
            .readSystemMessage(listOf(id),object :HttpUICallback<JsonObject>(loadingShow = getLoadingShow()){
                override fun onSuccess(action: IHttpAction, data: JsonObject) {
                    super.onSuccess(action, data)
                    EventBus.getDefault()
                        .post(MessageEvent(100,0))
                }
            })
    }
}
