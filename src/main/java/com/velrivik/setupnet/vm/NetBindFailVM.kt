/*
 * Fetches a network-setup help URL for a product and delivers it through getHelpLiveData.
 */
package com.velrivik.setupnet.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.interfaces.ITSmartUser
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.setupnet.R

class NetBindFailVM : BaseViewModel() {

    var getHelpLiveData = MutableLiveData<String?>()

    fun getNetHelpUrl(productId: String) {
        // An empty product ID never reaches the server: the user sees a toast, and null is posted
        // so observers still get an answer.
        if (productId.isNotEmpty()) {
            showLoading(true)
            val iTSmartUser: ITSmartUser? = TSmartApi.TSmartUser()
            iTSmartUser?.setupNetHelp(
                productId,
                object : HttpUICallback<String?>(getHelpLiveData) {})
        } else {
            showToast(R.string.net_productid_empty)
            getHelpLiveData.postValue(null)
        }
    }
}
