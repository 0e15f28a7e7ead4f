/*
 * Last step of the password change. It takes the account and the already verified code from
 * ActivityModifyPsw's extras. Tapping the confirm button passes the new password to
 * checkBtnClickable, and a true from canClickSureBtn calls modifyPwdByCode with the account,
 * password and code. Any non-null resetPasswordLiveData value returns RESULT_OK with the password
 * in the "password" extra.
 */
package com.velrivik.userlib.ui.loginregister

import android.app.Activity
import android.content.Intent
import android.view.View

import com.velrivik.base.BaseActivity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityForgetPswThirdBinding
import com.velrivik.userlib.vm.ModifyPswViewModel

/**
 * @Description 重置密码
 */
class ActivityModifyPswSecond : BaseActivity<UserActivityForgetPswThirdBinding, ModifyPswViewModel>() {

    lateinit var account: String
    lateinit var code: String

    override fun initViewBinding(): UserActivityForgetPswThirdBinding =
        UserActivityForgetPswThirdBinding.inflate(layoutInflater)

    override fun initData() {
        account = intent.getStringExtra("account") ?: ""
        // The code was verified on the previous screen and is sent again unchanged with the new
        // password.
        code = intent.getStringExtra("code") ?: ""
    }

    override fun initUi() {
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_login_reset_psw_title)
        viewBinding.layoutTitle.tvTopTitleHint1.text =
            getString(R.string.user_login_reset_psw_sub_title)
    }

    override fun initLiveData() {
        // The click listener is attached in initLiveData, so the button does nothing until this
        // method has run.
        viewBinding.btnSure.setOnClickListener(this)
        vm.canClickSureBtn.observe(this, {
            it?.let {
                if (it) {
                    vm.modifyPwdByCode(
                        account,
                        viewBinding.inputLayoutPassword.text,
                        code
                    )
                }
            }
        })
        vm.resetPasswordLiveData.observe(this, {
            it?.let {
                val intent = Intent().putExtra("password", viewBinding.inputLayoutPassword.text)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {

            R.id.btn_sure -> {
                vm.checkBtnClickable(viewBinding.inputLayoutPassword.text)
            }
        }
    }
}
