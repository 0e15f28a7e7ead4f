/*
 * Second step of the phone or email change: it shows where the code went, runs the resend
 * countdown and checks the typed code before submitting the change. The account comes from the
 * first step's extras. A finished code entry calls checkVerificationCode, a true from
 * isVerCodeCorrect calls modifyPhoneOrEmail with the same account and code, and any non-null
 * modifyLiveData value sets RESULT_OK, which the first step relays to its caller.
 */
package com.velrivik.userlib.ui.loginregister

import android.app.Activity
import android.view.View

import com.velrivik.base.BaseActivity
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityModifyPhoneOrEmailSecondBinding
import com.velrivik.userlib.vm.ModifyPhoneOrEmailVM

/**
 * @Description 变更手机或者邮箱-第二步,输入验证码并开始变更
 */
class ActivityModifyPhoneOrEmailSecond : BaseActivity<UserActivityModifyPhoneOrEmailSecondBinding,
        ModifyPhoneOrEmailVM>() {

    lateinit var account : String
    private var isPhone: Boolean = true

    override fun initData() {
        // The fallback keeps the lateinit field from staying unset when the extra is missing,
        // because the callbacks in initUi and initLiveData read it.
        account = intent.getStringExtra("account") ?: ""
        isPhone = intent.getBooleanExtra("isPhone", true)
        viewBinding.layoutTitle.tvTopTitleHint1.text = String.format(getString(R.string.user_login_ver_code_send), account)
        // The countdown starts at once because the first step has just sent a code; onDestroy
        // calls finishCount(true) on the same view.
        viewBinding.layoutPhoneCode.customViewSmsCode.startCount()

    }

    override fun initViewBinding(): UserActivityModifyPhoneOrEmailSecondBinding =
        UserActivityModifyPhoneOrEmailSecondBinding.inflate(layoutInflater)

    override fun initUi() {
        playToast(getString(R.string.user_ver_code_has_send))
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_login_input_ver_code)
        // Both this listener and the resend click in onClickView request a fresh MODIFY_ACCOUNT
        // code for the same account.
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnSendSmsCodeListener {
            vm.getSmsCode("",account,VerificationCodeType.MODIFY_ACCOUNT)
        }
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnCompleteCallback {
            vm.checkVerificationCode(account, viewBinding.layoutPhoneCode.customViewSmsCode.phoneCode,VerificationCodeType.MODIFY_ACCOUNT)
        }
    }

    override fun initLiveData() {
        vm.getHasSentSmsCode().observe(this, {
            it?.let {
                if (it){
                    playToast(getString(R.string.user_ver_code_has_send))
                    viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
                }
            }
        })
        vm.isVerCodeCorrect().observe(this, {
            it?.let {
                // A false or null result does nothing, so the user stays on this screen and can
                // enter the code again.
                if (it) vm.modifyPhoneOrEmail(account, viewBinding.layoutPhoneCode.customViewSmsCode.phoneCode)
            }
        })
        vm.modifyLiveData.observe(this, {
            it?.let {
                setResult(Activity.RESULT_OK)
                finish()
                playToast(getString(R.string.user_modify_success))
            }
        })
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when(v.id){
            R.id.tv_resend_sms_code -> {
                vm.getSmsCode("",account,VerificationCodeType.MODIFY_ACCOUNT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(true)
    }

}
