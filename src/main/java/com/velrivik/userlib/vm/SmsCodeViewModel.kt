/*
 * Sends and checks SMS verification codes through TSmartUser, publishing JsonObject results and
 * boolean flags as LiveData. Each request shows loading first, then hands its LiveData and
 * loadingShow to an HttpUICallback. This code only ever sets hasSentSmsCode and isVerCodeCorrect
 * to true. postValue lets the callbacks update them from any thread. The class is open so
 * VerCodeLoginSecondVM can add login on top.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.https.action.IHttpAction

open class SmsCodeViewModel : BaseViewModel() {
    /** 短信验证码是否已发送 */
    @JvmField val hasSentSmsCode = MutableLiveData<Boolean>()
    fun getHasSentSmsCode() = hasSentSmsCode

    /** 发送验证码结果 */
    var sendVerificationCodeLiveData = MutableLiveData<JsonObject>()

    /** 校验验证码结果 */
    var checkVerificationCodeLiveData = MutableLiveData<JsonObject>()

    @JvmField var isVerCodeCorrect = MutableLiveData<Boolean>()
    fun isVerCodeCorrect() = isVerCodeCorrect

    fun getSmsCode(operatorId: String, account: String, type: VerificationCodeType) {
        showLoading(true)
        TSmartUser.getInstance().getCode(operatorId, account, type, object : HttpUICallback<JsonObject>(sendVerificationCodeLiveData, loadingShow) {
            override fun onSuccess(action: IHttpAction?, data: JsonObject?) {
                super.onSuccess(action, data)
                // Posted after super.onSuccess has handled sendVerificationCodeLiveData; a failure
                // leaves the flag unchanged.
                hasSentSmsCode.postValue(true)
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                super.onFail(action, message, code)
            }
        })
    }

    fun getSmsCodeV3(operatorId: String, account: String, type: VerificationCodeType) {
        showLoading(true)
        TSmartUser.getInstance().getCode(operatorId, account, type, object : HttpUICallback<JsonObject>(sendVerificationCodeLiveData, loadingShow) {
            override fun onSuccess(action: IHttpAction?, data: JsonObject?) {
                super.onSuccess(action, data)
                hasSentSmsCode.postValue(true)
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                super.onFail(action, message, code)
            }
        })
    }

    fun checkVerificationCode(account: String, code: String, type: VerificationCodeType) {
        showLoading(true)
        TSmartUser.getInstance().checkCode(account, code, type, object : HttpUICallback<JsonObject>(checkVerificationCodeLiveData, loadingShow) {
            override fun onSuccess(action: IHttpAction?, data: JsonObject?) {
                // onSuccess does not call super, so this callback hides loading itself and reports
                // success through isVerCodeCorrect.
                showLoading(false)
                isVerCodeCorrect.postValue(true)
            }
        })
    }
}
