/*
 * Validates a new password for the save button and sends a password change authorised by an SMS
 * code, inheriting the code handling from SmsCodeViewModel.
 */
package com.velrivik.userlib.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.httplib.TSmartUser
import com.velrivik.userlib.R

/**
 * 修改密码ViewModel
 */
class ModifyPswViewModel : SmsCodeViewModel() {
    var canClickSureBtn = MutableLiveData<Boolean>() //设置按钮是否可以点击

    //重置密码
    var resetPasswordLiveData = MutableLiveData<JsonObject>()

    //判断能否点击保存按钮
    fun checkBtnClickable(password: String) {
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.user_login_password_empty)
            return
        }
        if (UserVerifyUtil.isPassword(password)) {
            // Only ever posts true; a bad format shows a toast and leaves the button state as it
            // was.
            canClickSureBtn.postValue(true)
        } else {
            showToast(R.string.user_psw_format_error)
        }
    }

    //根据验证码修改密码
    fun modifyPwdByCode(account: String, newPassword: String, code: String) {
        showLoading(true)
        // Arguments go out as account, code, newPassword, not in this method's parameter order.
        TSmartUser.instance.modifyPassword(
            account, code, newPassword,
            object : HttpUICallback<JsonObject>(resetPasswordLiveData, loadingShow) {}
        )
    }


}
