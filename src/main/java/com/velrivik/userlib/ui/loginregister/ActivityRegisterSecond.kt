/*
 * Second step of registration: the user enters the code sent to the account passed in the intent.
 * The countdown starts on arrival because the first screen has already sent a code. The resend
 * listener asks SmsCodeViewModel for a new code and restarts the countdown on success. A completed
 * entry is checked by the view model, and a true isVerCodeCorrect forwards the operator, account
 * and code to ActivityRegisterThird.
 */
package com.velrivik.userlib.ui.loginregister

import android.content.Intent
import android.text.TextUtils
import com.velrivik.base.BaseActivity
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityRegisterSecondBinding
import com.velrivik.userlib.vm.SmsCodeViewModel

class ActivityRegisterSecond : BaseActivity<UserActivityRegisterSecondBinding, SmsCodeViewModel>() {
    /**
     * Assigned only when the intent carries a non-empty account; otherwise the screen finishes in
     * initData.
     */
    private lateinit var account: String
    private var operator: OperatorEntity? = null

    override fun initViewBinding(): UserActivityRegisterSecondBinding {
        return UserActivityRegisterSecondBinding.inflate(layoutInflater)
    }

    override fun initData() {
        operator = intent.getParcelableExtra("operator")
        val accountStr = intent.getStringExtra("account")
        // A null extra becomes "", so both a missing and an empty account finish the screen.
        if (TextUtils.isEmpty(accountStr ?: "")) {
            finish()
            return
        }
        // Non-null here because the null case returned above.
        this.account = accountStr!!
        viewBinding.layoutTitle.tvTopTitleHint1.text =
            String.format(getString(R.string.user_login_ver_code_send), account)
        viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
    }

    override fun initUi() {
        playToast(getString(R.string.user_ver_code_has_send))
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_login_input_ver_code)
        // Resending uses getSmsCode with the same REGISTER type and an empty operator id when none
        // was passed.
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnSendSmsCodeListener {
            vm.getSmsCode(operator?.id ?: "", account, VerificationCodeType.REGISTER)
        }
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnCompleteCallback {
            vm.checkVerificationCode(
                account, viewBinding.layoutPhoneCode.customViewSmsCode.phoneCode,
                VerificationCodeType.REGISTER
            )
        }
    }

    override fun initLiveData() {
        vm.hasSentSmsCode.observe(this) {
            it?.let {
                if (it) {
                    playToast(getString(R.string.user_ver_code_has_send))
                    viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
                }
            }
        }
        vm.isVerCodeCorrect.observe(this) {
            it?.let {
                if (it) {
                    val intent = Intent(this, ActivityRegisterThird::class.java)
                    intent.putExtra("operator", operator)
                    intent.putExtra("account", account)
                    intent.putExtra(
                        "code",
                        viewBinding.layoutPhoneCode.customViewSmsCode.phoneCode
                    )
                    startActivity(intent)
                }
            }
            // Runs on every emission, including null and false, so a wrong code also ends the
            // countdown.
            viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(true)
    }
}
