/*
 * Validates login input, sends the login request and loads protocol lists. Each request posts its
 * result into its own LiveData.
 */
package com.velrivik.userlib.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.entity.TSProtocol
import com.velrivik.httplib.entity.TSUser
import com.velrivik.userlib.R

class LoginVM : SmsCodeViewModel() {

    var loginLiveData = MutableLiveData<TSUser>()

    val canLogin = MutableLiveData<Boolean>()

    val userProtocolLiveData = MutableLiveData<List<TSProtocol>>()
    val privacyPolicyLiveData = MutableLiveData<List<TSProtocol>>()


    /**
     * When a field is empty, this shows a toast and posts nothing. The account is checked first,
     * so if both fields are empty only the account message appears. Once the post is reached, the
     * posted value is always true.
     */
    fun checkCanLogin(account: String, password: String) {
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.user_login_account_empty_2)
            return
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.user_login_password_empty)
            return
        }
        canLogin.postValue(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))
    }

    fun login(operator: OperatorEntity?, account: String, password: String) {
        showLoading(true)
        TSmartUser.getInstance()
            .appLogin(operator,account, password,false, object :
                HttpUICallback<TSUser>(loginLiveData, loadingShow) {})
    }

    fun getUserProtocol() {
        showLoading(true)
        // getPrivacyPolicy makes this same protocolList call. Only the LiveData that receives the
        // list differs.
        TSmartOther.getInstance().protocolList(object : HttpUICallback<List<TSProtocol>>(userProtocolLiveData, loadingShow) {})

    }

    fun getPrivacyPolicy(){
        showLoading(true)
        TSmartOther.getInstance().protocolList(object : HttpUICallback<List<TSProtocol>>(privacyPolicyLiveData, loadingShow) {})
    }


}
