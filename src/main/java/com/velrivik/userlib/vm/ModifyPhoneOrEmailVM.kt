/*
 * Submits an account value with a verification code to modifyAccount after turning loading on. The
 * callback gets modifyLiveData for the JSON result and loadingShow.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartUser

class ModifyPhoneOrEmailVM : SmsCodeViewModel() {

    var modifyLiveData = MutableLiveData<JsonObject>()


    fun modifyPhoneOrEmail(account: String, code: String) {
        showLoading(true)
        TSmartUser.getInstance().modifyAccount(
            account,
            code,
            object : HttpUICallback<JsonObject>(modifyLiveData, loadingShow) {})
    }


}
