/*
 * Fetches the user record and requests a bond refund, exposing each result through its own
 * LiveData. The refund outcome is posted as an Int: 0 after success, otherwise the failure code
 * given to onFail.
 */
package com.velrivik.userlib.vm.deposit

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction

class BondVM : BaseViewModel() {
    val userInfoLiveData = MutableLiveData<TSUser>()

    val bondRefundLiveData = MutableLiveData<Int>()

    /**
     * Unlike refund, this does not call showLoading first; loadingShow is only handed to the
     * callback.
     */
    fun getUserInfo() {
        TSmartUser.getInstance().getUserInfo(
            BondVMGetUserInfoCallback(userInfoLiveData, loadingShow)
        )
    }

    fun refund() {
        showLoading(true)
        TSmartExchangeBattery.getInstance()
            .bondRefund(object : HttpUICallback<String>(null, loadingShow) {
                override fun onSuccess(action: IHttpAction?, data: String?) {
                    super.onSuccess(action, data)
                    // Posted after super.onSuccess, so the base callback's own handling runs
                    // first.
                    bondRefundLiveData.postValue(0)
                }

                override fun onFail(
                    action: IHttpAction, message: String?, code: Int,
                ) {
                    super.onFail(action, message, code)
                    bondRefundLiveData.postValue(code)
                }
            })
    }
}
