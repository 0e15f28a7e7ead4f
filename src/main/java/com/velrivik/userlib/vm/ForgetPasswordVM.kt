/*
 * Validates a new password on the device, then resets the account's password with a verification
 * code. checkPassword signals only success through passwordRight, and forgotPassword hands
 * resetPasswordLiveData and the loading flag to an HttpUICallback.
 */
package com.velrivik.userlib.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.httplib.TSmartUser
import com.velrivik.userlib.R

class ForgetPasswordVM : BaseViewModel() {
    var passwordRight = MutableLiveData<Boolean>()
    var resetPasswordLiveData = MutableLiveData<JsonObject>()

    //判断密码是否正确
    fun checkPassword(password: String) {
        // Blank input gets its own toast and returns before the format check runs.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.user_login_password_empty)
            return
        }
        if (UserVerifyUtil.isPassword(password)) {
            // Only true is ever posted, and a bad format shows a toast while leaving passwordRight
            // as it was.
            passwordRight.postValue(true)
        } else {
            showToast(R.string.user_psw_format_error)
        }
    }

    fun forgotPassword(account: String, newPassword: String, code: String) {
        showLoading(true)
        // The argument order differs from this method's own, because code comes before newPassword
        // here.
        TSmartUser.getInstance().fetchPassword(account, code, newPassword,
            object : HttpUICallback<JsonObject>(resetPasswordLiveData, getLoadingShow()) {})
    }
}
