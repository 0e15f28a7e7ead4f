package com.velrivik.tsmart.user.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.ProtocolDetailEntity
import com.velrivik.tsmart.interfaces.TSmartApi

/**
 * The agreement documents for the about screen: each request fetches the list, which goes to the
 * LiveData of the document asked for.
 */
class AboutViewModel : BaseViewModel() {

    val userProtocolLiveData = MutableLiveData<List<ProtocolDetailEntity>>()

    val privacyPolicyLiveData = MutableLiveData<List<ProtocolDetailEntity>>()

    fun getUserProtocol() {
        showLoading(true)
        TSmartApi.TSmartUser().getProtocolList(object : HttpUICallback<List<ProtocolDetailEntity>>(userProtocolLiveData, loadingShow) {})
    }

    fun getPrivacyPolicy() {
        showLoading(true)
        TSmartApi.TSmartUser().getProtocolList(object : HttpUICallback<List<ProtocolDetailEntity>>(privacyPolicyLiveData, loadingShow) {})
    }
}
