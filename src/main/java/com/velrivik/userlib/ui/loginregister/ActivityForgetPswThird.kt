/*
 * Handles the final password reset step for an account whose code was already verified. The sure
 * button sends the typed password to ForgetPasswordVM.checkPassword. When passwordRight is true,
 * forgotPassword is called with the account, the password and the code. A non-null reset result
 * returns the password with RESULT_OK.
 */
package com.velrivik.userlib.ui.loginregister

import android.content.Intent
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityForgetPswThirdBinding
import com.velrivik.userlib.vm.ForgetPasswordVM

class ActivityForgetPswThird :
    BaseActivity<UserActivityForgetPswThirdBinding, ForgetPasswordVM>() {
    lateinit var account: String
    lateinit var code: String
    override fun initViewBinding(): UserActivityForgetPswThirdBinding {
        return UserActivityForgetPswThirdBinding.inflate(layoutInflater)
    }

    override fun initData() {
        account = intent.getStringExtra("account") ?: ""
        // This is the code verified by the previous screen; it is an empty string if the extra is
        // missing.
        code = intent.getStringExtra("code") ?: ""
    }

    override fun initUi() {
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_login_reset_psw_title)
        viewBinding.layoutTitle.tvTopTitleHint1.text = getString(R.string.user_login_reset_psw_sub_title)
    }

    override fun initLiveData() {
        viewBinding.btnSure.setOnClickListener(this)
        vm.passwordRight.observe(this) {
            if (it == true) {
                // The password is read again when the check result arrives, so the text at that
                // moment is what gets submitted.
                vm.forgotPassword(
                    account,
                    viewBinding.inputLayoutPassword.getText(),
                    code
                )
            }
        }
        vm.resetPasswordLiveData.observe(this) {
            if (it != null) {
                val intent = Intent()
                    .putExtra("password", viewBinding.inputLayoutPassword.getText())
                setResult(RESULT_OK, intent)
                finish()
                playToast(getString(R.string.user_reset_password_success))
            }
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_sure -> {
                vm.checkPassword(viewBinding.inputLayoutPassword.getText())
            }
        }
    }
}
