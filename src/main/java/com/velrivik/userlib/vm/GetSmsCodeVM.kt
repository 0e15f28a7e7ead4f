/*
 * Checks an account, phone number or email before a verification code is requested, and loads the
 * protocol lists. Each check shows a toast and returns on empty or badly formatted input.
 * checkPhone and checkEmail post to isBtnClickable only when the input passes, so they post only
 * true. Both protocol methods call the same protocolList with no arguments and differ only in
 * which LiveData receives the result.
 */
package com.velrivik.userlib.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.entity.TSProtocol
import com.velrivik.userlib.R

open class GetSmsCodeVM : SmsCodeViewModel() {
    @JvmField var isBtnClickable = MutableLiveData<Boolean>()
    fun isBtnClickable() = isBtnClickable
    val userProtocolLiveData = MutableLiveData<List<TSProtocol>>()
    val privacyPolicyLiveData = MutableLiveData<List<TSProtocol>>()

    // 检查验证码按钮是否可用
    fun checkVerCodeBtnClickable(account: String) {
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.user_login_account_empty_2)
            return
        }
        val clickable = !TextUtils.isEmpty(account)
        if (!clickable) showToast(R.string.user_login_account_format_error)
        // Unlike checkPhone and checkEmail, this method tests only for emptiness and applies no
        // format check.
        isBtnClickable.postValue(clickable)
    }

    //检查手机号 Check mobile phone number
    fun checkPhone(account: String) {
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.user_binding_phone_input_new_phone)
            return
        }
        // For example, a non-empty account that fails isMobileNumber shows the phone-format toast
        // and returns without posting anything.
        val clickable = !TextUtils.isEmpty(account) && UserVerifyUtil.isMobileNumber(account)
        if (!clickable) {
            showToast(R.string.user_login_phone_format_error)
            return
        }
        isBtnClickable.postValue(clickable)
    }

    //检查邮箱 Check the mailbox
    fun checkEmail(account: String) {
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.user_binding_email_input_new_email)
            return
        }
        val clickable = !TextUtils.isEmpty(account) && UserVerifyUtil.isEmail(account)
        if (!clickable) {
            showToast(R.string.user_login_email_format_error)
            return
        }
        // A rejected email leaves isBtnClickable holding its previous value.
        isBtnClickable.postValue(clickable)
    }

    // 获取用户协议 Get User Agreement
    fun getUserProtocol() {
        showLoading(true)
        val httpOther = TSmartOther.getInstance()
        httpOther.protocolList(object :
            HttpUICallback<List<TSProtocol>>(userProtocolLiveData, getLoadingShow()) {
        })
    }

    //获取隐私政策 Get a privacy policy
    fun getPrivacyPolicy() {
        showLoading(true)
        val httpOther = TSmartOther.getInstance()
        // Same request as getUserProtocol; only the LiveData handed to the callback differs.
        httpOther.protocolList(object :
            HttpUICallback<List<TSProtocol>>(privacyPolicyLiveData, getLoadingShow()) {
        })
    }
}
