/*
 * Adds password login to the SMS code view model: quickLogin calls TSmartUser.appLogin and, on
 * success, saves the account with SPHelper and posts true to loginResult.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.SPHelper
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction

class VerCodeLoginSecondVM : SmsCodeViewModel() {

    var loginLiveData = MutableLiveData<TSUser>()
    var loginResult = MutableLiveData<Boolean>()

    fun quickLogin(operator: OperatorEntity?, account: String, password: String) {

        showLoading(true)
        TSmartUser.getInstance().appLogin(operator, account, password, true, object : HttpUICallback<TSUser>(loginLiveData, loadingShow) {
            override fun onSuccess(action: IHttpAction?, user: TSUser?) {
                // super.onSuccess runs first with the loginLiveData callback; then loading is
                // hidden and the account is saved before loginResult is posted.
                super.onSuccess(action, user)
                showLoading(false)
                SPHelper.setAccount(account)
                loginResult.postValue(true)
           }
        })
    }

}
