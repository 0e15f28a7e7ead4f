/*
 * Requests the protocol list into one of two LiveData holders, turning the loading indicator on
 * before each request and passing the shared loadingShow flag to each callback.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.entity.TSProtocol

class VercodeLoginVM : GetSmsCodeVM() {
    val quickLoginCheckLiveData = MutableLiveData<Int>()

    val appUserProtocol = MutableLiveData<List<TSProtocol>>()

    val appPrivacyProtocol = MutableLiveData<List<TSProtocol>>()

    fun appUserProtocol() {
        showLoading(true)
        TSmartOther.getInstance()
            .protocolList(VercodeLoginAppUserProtocolCallback(appUserProtocol, loadingShow))

    }

    /**
     * Makes the same argument-less protocolList call as appUserProtocol, so both holders receive
     * what that one endpoint returns; only the target LiveData differs.
     */
    fun appPrivacyProtocol() {
        showLoading(true)
        TSmartOther.getInstance().protocolList(
            VercodeLoginAppPrivacyProtocolCallback(
                appPrivacyProtocol, loadingShow
            )
        )
    }
}
