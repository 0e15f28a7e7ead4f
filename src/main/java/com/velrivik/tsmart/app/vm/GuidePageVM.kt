/*
 * Fetches protocol lists through TSmartOther and passes each result to a HttpUICallback bound to
 * one of two LiveData fields, turning the loading flag on before each request starts.
 */
package com.velrivik.tsmart.app.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.entity.TSProtocol

class GuidePageVM : BaseViewModel() {

    val userProtocolLiveData = MutableLiveData<List<TSProtocol>>()

    val privacyPolicyLiveData = MutableLiveData<List<TSProtocol>>()

    fun getUserProtocol() {
        showLoading(true)
        TSmartOther.getInstance().protocolList(object : HttpUICallback<List<TSProtocol>>(
            userProtocolLiveData, loadingShow
        ) {})
    }

    fun getPrivacyPolicy() {
        showLoading(true)
        // Makes the same protocolList call as getUserProtocol; only the LiveData handed to the
        // callback differs.
        TSmartOther.getInstance().protocolList(object : HttpUICallback<List<TSProtocol>>(
            privacyPolicyLiveData, loadingShow
        ) {})
    }
}
