/*
 * Second step of SMS-code login: it takes the account and operator from the first screen and
 * starts the code countdown at once. The resend action requests a new quick-logon code with the
 * same arguments. A fully entered code calls quickLogin with operator, account and code. The view
 * model's hasSentSmsCode restarts the countdown, and loginResult stops it, moving on to the home
 * screen on success.
 */
package com.velrivik.userlib.ui.loginregister

import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityVerCodeLoginSecondBinding
import com.velrivik.userlib.vm.VerCodeLoginSecondVM

class ActivityVerCodeLoginSecond :
    BaseActivity<UserActivityVerCodeLoginSecondBinding, VerCodeLoginSecondVM>() {

    private var account: String? = null
    private var operator: OperatorEntity? = null

    override fun initViewBinding(): UserActivityVerCodeLoginSecondBinding {
        return UserActivityVerCodeLoginSecondBinding.inflate(layoutInflater)
    }

    override fun initData() {
        operator = intent.getParcelableExtra("operator")
        val s = intent.getStringExtra("account")
        // With no account the screen closes. finish() only schedules the close, so the countdown
        // start below still runs.
        if (s != null) {
            account = s
            viewBinding.layoutTitle.tvTopTitleHint1.text =
                String.format(getString(R.string.user_login_ver_code_send), s)
        } else {
            finish()
        }
        viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
    }

    override fun initUi() {
        playToast(getString(R.string.user_ver_code_has_send))
        viewBinding.layoutTitle.tvTopTitle.text = getString(com.velrivik.userlib.R.string.user_login_input_ver_code)
        // Resend does nothing when account is null; operator id falls back to "" as on the first
        // screen.
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnSendSmsCodeListener {
            account?.let {
                vm.getSmsCode(
                    operator?.id ?: "",
                    it, VerificationCodeType.QUICK_LOGON
                )
            }
        }
        // phoneCode is read when input completes, so it holds the full entered code.
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnCompleteCallback {
            account?.let {
                vm.quickLogin(
                    operator,
                    it,
                    viewBinding.layoutPhoneCode.customViewSmsCode.phoneCode
                )
            }
        }
    }

    override fun initLiveData() {
        vm.hasSentSmsCode.observe(this) {
            if (it == true){
                playToast(getString(R.string.user_ver_code_has_send))
                viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
            }
        }

        // finishCount(true) runs on both success and failure, so a failed login also ends the
        // countdown.
        vm.loginResult.observe(this) {
            if (it == true){
                RouterRuler.getInstance().startHomeActivity(this)
                playToast(getString(com.velrivik.userlib.R.string.user_login_success))
            }
            viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(
                true
            )
        }
    }

    /**
     * Ends the countdown together with the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(true)
    }
}
