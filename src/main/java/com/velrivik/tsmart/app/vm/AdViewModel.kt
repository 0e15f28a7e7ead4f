/*
 * Reads the stored ad list from the local database and requests the protocol list from the server,
 * publishing each result through its own LiveData. init loads all ad rows on the IO dispatcher.
 * appPrivacyAndUserProtocol shows loading, then on success hides it and posts the list to one of
 * the two protocol LiveData fields.
 */
package com.velrivik.tsmart.app.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.db.DaoManager
import com.velrivik.tsmart.cloud.entity.AdEntity
import com.velrivik.tsmart.cloud.entity.ProtocolDetailEntity
import com.velrivik.tsmart.interfaces.TSmartApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdViewModel : BaseViewModel() {
    val adLiveData = MutableLiveData<List<AdEntity>>()
    val appUserProtocolLiveData = MutableLiveData<List<ProtocolDetailEntity>>()
    val appPrivacyProtocolLiveData = MutableLiveData<List<ProtocolDetailEntity>>()

    /**
     * 获取广告列表信息
     */
    fun init() {
        GlobalScope.launch(Dispatchers.IO) {
            val list = DaoManager.getInstance().daoSession.adEntityDao.loadAll()
            // postValue is used because this runs off the main thread, and observers receive the
            // list on the main thread.
            adLiveData.postValue(list)
        }
    }

    /**
     * 获取app隐私协议和用户协议
     */
    fun appPrivacyAndUserProtocol(type: Int) {
        showLoading(true)
        val tSmartUser = TSmartApi.TSmartUser()
        tSmartUser?.getProtocolList(object : HttpUICallback<List<ProtocolDetailEntity>>() {
            override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: List<ProtocolDetailEntity>) {
                showLoading(false)
                // A type of 1 fills the user-protocol LiveData and 2 fills the privacy one; any
                // other value hides loading and posts nothing.
                when (type) {
                    1 -> {// 用户协议
                        appUserProtocolLiveData.postValue(t)
                    }

                    2 -> {// 隐私协议
                        appPrivacyProtocolLiveData.postValue(t)
                    }
                }
            }
        })
    }
}
