/*
 * Fetches the user record, requests a deposit refund and loads the protocol list, each into its
 * own LiveData. The refund outcome is an Int: 0 on success, or the code from onFail. Refund and
 * protocol calls switch loading on before sending; getUserInfo does not.
 */
package com.velrivik.userlib.vm.deposit

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.TSProtocol
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction

class DepositVM : BaseViewModel() {
    val userInfoLiveData = MutableLiveData<TSUser>()
    /**
     * Holds 0 after a successful refund, otherwise the failure code from onFail.
     */
    val depositRefundLiveData = MutableLiveData<Int>()
    val protocolLiveData = MutableLiveData<List<TSProtocol>>()

    /**
     * No showLoading call here; the callback only receives loadingShow.
     */
    fun getUserInfo() {
        TSmartUser.getInstance().getUserInfo(
            DepositVMGetUserInfoCallback(userInfoLiveData, loadingShow)
        )
    }

    fun refund() {
        showLoading(true)
        TSmartExchangeBattery.getInstance()
            .depositRefund(object : HttpUICallback<String>(null, loadingShow) {
                override fun onSuccess(action: IHttpAction?, data: String?) {
                    super.onSuccess(action, data)
                    depositRefundLiveData.postValue(0)
                }

                override fun onFail(
                    action: IHttpAction, message: String?, code: Int,
                ) {
                    super.onFail(action, message, code)
                    // The base onFail runs first, then the raw code is posted, so observers can
                    // branch on it.
                    depositRefundLiveData.postValue(code)
                }
            })
    }

    /**
     * Uses the same argument-less protocolList endpoint as the login screen, so the list is not
     * filtered for deposits here.
     */
    fun getProtocol() {
        showLoading(true)
        TSmartOther.getInstance()
            .protocolList(DepositVMGetProtocolCallback(protocolLiveData, loadingShow))
    }
}
