/*
 * Backs the registration screen: checks password format for the confirm button, then registers an
 * account and logs in, each request handing TSmartUser a HttpUICallback built on its own LiveData
 * and loadingShow.
 */
package com.velrivik.userlib.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.userlib.R

/**
 * 注册ViewModel
 */
class RegisterVM : BaseViewModel() {
    var canClickSureBtn = MutableLiveData<Boolean>() //设置按钮是否可以点击

    //存储注册返回数据
    var registerLiveData = MutableLiveData<JsonObject>()

    //登录返回数据
    var loginLiveData = MutableLiveData<TSUser>()

    //判断能否点击保存按钮
    fun checkBtnClickable(password: String) {
        // Empty input gets its own toast and stops before the format check.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.user_login_password_empty)
            return
        }
        if (UserVerifyUtil.isPassword(password)) {
            // Only ever posts true; an invalid format shows a toast and leaves the button state
            // unchanged.
            canClickSureBtn.postValue(true)
        } else {
            showToast(R.string.user_psw_format_error)
        }
    }

    //注册
    fun register(operatorId: String, account: String, password: String, code: String) {
        showLoading(true)
        // The call takes operatorId, code, account, password, in a different order from this
        // method's parameters.
        TSmartUser.instance.register(
            operatorId,
            code,
            account,
            password,
            "",
            object : HttpUICallback<JsonObject>(registerLiveData, loadingShow) {}
        )
    }

    //登录
    fun login(operator: OperatorEntity?, account: String, password: String) {
        showLoading(true)
        // operator is passed on as given, even when null.
        TSmartUser.instance.appLogin(
            operator,
            account,
            password,
            false,
            object : HttpUICallback<TSUser>(loginLiveData, loadingShow) {
                override fun onSuccess(action: IHttpAction?, tsUser: TSUser?) {
                    super.onSuccess(action, tsUser)
                }
            }
        )
    }
}
