/*
 * Runs the second step of a password reset, in which the user enters the SMS code sent to an
 * account. initData reads the account and operator from the launching intent and starts the resend
 * countdown. The code view's listeners send resend and verify requests to LoginVM, and its
 * LiveData drives the result. A correct code opens ActivityForgetPswThird for a result, and the
 * password it returns is passed back to this activity's own caller.
 */
package com.velrivik.userlib.ui.loginregister

import android.content.Intent
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityForgetPswSecondBinding
import com.velrivik.userlib.vm.LoginVM

class ActivityForgetPswSecond :
    BaseActivity<UserActivityForgetPswSecondBinding, LoginVM>() {
    /**
     * Comes from the "account" extra, or an empty string if that extra is missing. It is used for
     * both resend and verification and is passed on to the next step.
     */
    lateinit var account: String
    /**
     * Only its id is used, when a new code is requested; if it is null, an empty id is sent.
     */
    private var operator: OperatorEntity? = null
    override fun initViewBinding(): UserActivityForgetPswSecondBinding {
        return UserActivityForgetPswSecondBinding.inflate(layoutInflater)
    }

    override fun initData() {
        operator = intent.getParcelableExtra("operator")
        playToast(getString(R.string.user_ver_code_has_send))
        account = intent.getStringExtra("account") ?: ""
        viewBinding.layoutTitle.tvTopTitleHint1.text = String.format(
            getString(R.string.user_login_ver_code_send),
            account
        )
        // The countdown starts as soon as the screen opens, because a code is treated as already
        // sent, matching the toast above.
        viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
    }

    override fun initUi() {
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_login_input_ver_code)
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnSendSmsCodeListener {
            // Requests another FORGET_PASSWORD code; the countdown restarts only when
            // hasSentSmsCode later emits true.
            vm.getSmsCode(operator?.id ?: "", account, VerificationCodeType.FORGET_PASSWORD)
        }
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnCompleteCallback {
            vm.checkVerificationCode(
                account,
                viewBinding.layoutPhoneCode.customViewSmsCode.getPhoneCode(),
                VerificationCodeType.FORGET_PASSWORD
            )
        }
    }

    override fun initLiveData() {
        // Only a true emission shows the toast and restarts the countdown; false or null does
        // nothing.
        vm.hasSentSmsCode.observe(this) {
            if (it == true) {
                playToast(getString(R.string.user_ver_code_has_send))
                viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
            }
        }
        // finishCount(true) is called on every emission, whether the code was correct or not.
        vm.isVerCodeCorrect.observe(this) {
            if (it == true) {
                val intent = Intent(this@ActivityForgetPswSecond, ActivityForgetPswThird::class.java)
                intent.putExtra("account", account)
                // The code is read from the view again here and sent with the account so the next
                // step can authorise the reset.
                intent.putExtra("code", viewBinding.layoutPhoneCode.customViewSmsCode.getPhoneCode())
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(intent, 100)
            }
            viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries data closes this screen; a cancelled third step
        // leaves the user here to try again.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            val password = data.getStringExtra("password")
            val intent = Intent().putExtra("password", password)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the SMS countdown when the activity is destroyed.
        viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(true)
    }
}
