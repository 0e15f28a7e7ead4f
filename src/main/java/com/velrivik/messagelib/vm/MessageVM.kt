/*
 * Checks two message categories for unread items and can mark all messages read, with each call
 * posting the server's answer to its own LiveData. Both checks use the same isMessageUnread
 * request and differ only in the type argument: type 1 feeds systemMessageUnreadLiveData and type
 * 2 feeds bikeMessageUnreadLiveData.
 */
package com.velrivik.messagelib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice

class MessageVM : BaseViewModel() {

    val systemMessageUnreadLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val bikeMessageUnreadLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val setAllBikeMessageReadLiveData: MutableLiveData<JsonObject> = MutableLiveData<JsonObject>()

    fun checkIsSystemUnread()
    {
            TSmartDevice.getInstance()
            .isMessageUnread(1,object :HttpUICallback<Boolean>(systemMessageUnreadLiveData,getLoadingShow()){

            })
    }
    fun checkIsBikeUnread(){
        TSmartDevice.getInstance()
            .isMessageUnread(2,object :HttpUICallback<Boolean>(bikeMessageUnreadLiveData,getLoadingShow()){

            })
    }
    /**
     * Sends no ids or category, and the reply is posted to setAllBikeMessageReadLiveData.
     */
    fun setAllBikeMessageRead(){
        TSmartDevice.getInstance()
            .setAllMessageRead(object :HttpUICallback<JsonObject>(setAllBikeMessageReadLiveData,getLoadingShow()){

            })
    }
}
