/*
 * Checks whether each of three message categories (system, family, device) has any messages, and
 * exposes each answer as its own LiveData flag. Calling init starts three independent network
 * requests. Each request asks for a first page holding a single item. On success it posts true if
 * that page is non-empty, and on failure it posts false. The requests do not depend on each other,
 * so the flags may arrive in any order and each should be observed on its own.
 */
package com.velrivik.messagecenter.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.MessageEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.HttpPageDataCallback
import com.velrivik.tsmart.interfaces.TSmartApi

class MessageCenterActivityVM : BaseListViewModel<TBDevice?>() {
    /**
     * One flag per category. Each is written only by its own request callback, using postValue so
     * it can be set from any thread.
     */
    val isSystemMessageUnReadLiveData = MutableLiveData<Boolean>()
    val isFamilyMessageUnReadLiveData = MutableLiveData<Boolean>()
    val isDeviceMessageUnReadLiveData = MutableLiveData<Boolean>()

    /**
     * Nothing is requested when the ViewModel is built, so the flags stay empty until this runs.
     * Calling it again re-queries all three.
     */
    fun init() {
        isSystemMessageUnRead()
        isFamilyMessageUnRead()
        isDeviceMessageUnRead()
    }

    //网络请求,查询是否有系统未读消息
    private fun isSystemMessageUnRead() {
        // Page 1 with a page size of 1 is enough: the flag only needs to know whether at least one
        // item comes back, and asking for more would add nothing.
        TSmartApi.TSmartMessage()
            ?.systemMessageUnReadList(1, 1, object :
                HttpPageUICallback<MessageEntity>() {
                override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: MutableList<MessageEntity>) {
                    super.onSuccess(task, totalData, data)
                    isSystemMessageUnReadLiveData.postValue(!data.isEmpty())
                }
                override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                    super.onFailure(task, errorCode, errorMessage)
                    // A failed request is reported as "nothing unread" rather than leaving the
                    // flag unset, so the observer always receives a value.
                    isSystemMessageUnReadLiveData.postValue(false)
                }
            } as HttpPageDataCallback<MessageEntity>)
    }

    //网络请求,查询是否有家庭未读消息
    private fun isFamilyMessageUnRead() {
        TSmartApi.TSmartMessage()
            ?.familyMessageList(null, 1, 1, 0, object :
                HttpPageUICallback<MessageEntity>() {
                override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: MutableList<MessageEntity>) {
                    super.onSuccess(task, totalData, data)
                    isFamilyMessageUnReadLiveData.postValue(!data.isEmpty())
                }

                override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                    super.onFailure(task, errorCode, errorMessage)
                    isFamilyMessageUnReadLiveData.postValue(false)
                }
            } as HttpPageDataCallback<MessageEntity>)
    }

    //网络请求,查询是否有设备未读消息
    private fun isDeviceMessageUnRead() {
        TSmartApi.TSmartMessage()
            .deviceMessageList221(1, 1, 0, object :
                HttpPageUICallback<MessageEntity>() {
                override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: MutableList<MessageEntity>) {
                    super.onSuccess(task, totalData, data)
                    isDeviceMessageUnReadLiveData.postValue(!data.isEmpty())
                }

                override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                    super.onFailure(task, errorCode, errorMessage)
                    isDeviceMessageUnReadLiveData.postValue(false)
                }
            } as HttpPageDataCallback<MessageEntity>)
    }
}
