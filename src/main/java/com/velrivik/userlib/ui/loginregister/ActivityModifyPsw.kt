/*
 * First screen of a password change by verification code. It picks the phone or email extra as the
 * account, sends a CHANGE_PASSWORD code straight away and checks the code once entry completes. A
 * true from isVerCodeCorrect opens ActivityModifyPswSecond with the account and the typed code
 * under request code 100, and a RESULT_OK coming back is passed to this screen's caller before it
 * finishes. Sending, checking and the hand-off all go through getAccount, so they use one account.
 */
package com.velrivik.userlib.ui.loginregister

import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View

import com.velrivik.base.BaseActivity
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityModifyPswBinding
import com.velrivik.userlib.vm.ModifyPswViewModel

/**
 * @Description 修改密码
 */
class ActivityModifyPsw : BaseActivity<UserActivityModifyPswBinding, ModifyPswViewModel>() {

    private var mIsModifyByPhone = true
    private var phoneNumber = ""
    private var emailNumber = ""

    override fun initViewBinding(): UserActivityModifyPswBinding {
        return UserActivityModifyPswBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    override fun initUi() {
        // Missing extras become empty strings, so getAccount never returns null.
        phoneNumber = intent.getStringExtra("phone") ?: ""
        emailNumber = intent.getStringExtra("email") ?: ""
        // Use the phone unless only an email is available
        mIsModifyByPhone =
            !TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(emailNumber)

        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_personal_modify_psw_title)
        // The underline and anti-alias settings change the text paint directly; the view is
        // registered for clicks, but onClickView here only forwards to the base class.
        viewBinding.layoutTitle.tvTopTitleHint2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        viewBinding.layoutTitle.tvTopTitleHint2.paint.isAntiAlias = true
        viewBinding.layoutTitle.tvTopTitleHint2.setOnClickListener(this)

        viewBinding.layoutPhoneCode.customViewSmsCode.setOnSendSmsCodeListener {
            vm.getSmsCode("", getAccount(), VerificationCodeType.CHANGE_PASSWORD)
        }
        viewBinding.layoutPhoneCode.customViewSmsCode.setOnCompleteCallback {
            vm.checkVerificationCode(
                getAccount(),
                viewBinding.layoutPhoneCode.customViewSmsCode.phoneCode,
                VerificationCodeType.CHANGE_PASSWORD
            )
        }
        viewBinding.layoutTitle.tvTopTitleHint1.text =
            String.format(getString(R.string.user_login_ver_code_send), getAccount())
        // The countdown starts before the first request is sent, and a true from getHasSentSmsCode
        // restarts it.
        viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
        vm.getSmsCode("", getAccount(), VerificationCodeType.CHANGE_PASSWORD)
    }

    override fun initLiveData() {
        vm.getHasSentSmsCode().observe(this, {
            it?.let {
                if (it) {
                    playToast(getString(R.string.user_ver_code_has_send))
                    viewBinding.layoutPhoneCode.customViewSmsCode.startCount()
                }
            }
        })
        vm.isVerCodeCorrect().observe(this, {
            it?.let {
                if (it) {
                    val intent = Intent(this, ActivityModifyPswSecond::class.java)
                    intent.putExtra("account", getAccount())
                    intent.putExtra(
                        "code",
                        viewBinding.layoutPhoneCode.customViewSmsCode.phoneCode
                    )
                    // Request code 100 is the value onActivityResult checks before relaying
                    // success.
                    startActivityForResult(intent, 100)
                }
            }
            // This sits outside the null check, so every emission, whether true, false or null,
            // stops the countdown.
            viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(true)
        })
    }

    /**
     * It is evaluated on each call, so the sender, the checker and the extra passed to the next
     * screen all use the account chosen in initUi.
     */
    private fun getAccount() = if (mIsModifyByPhone) phoneNumber else emailNumber

    override fun onClickView(v: View) {
        super.onClickView(v)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.layoutPhoneCode.customViewSmsCode.finishCount(true)
    }
}
