/*
 * Sends a name and id to TSmartUser.certification and delivers the Boolean result into
 * certificationResultLiveData through a HttpUICallback sharing loadingShow. No showLoading call
 * comes before the request.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartUser

class CertifiedVM : BaseViewModel() {

    val certificationResultLiveData = MutableLiveData<Boolean>()

    fun certification(name: String, id: String) {
        TSmartUser.getInstance().certification(name, id,
            object :
                HttpUICallback<Boolean>(certificationResultLiveData, loadingShow) {})
    }
}
