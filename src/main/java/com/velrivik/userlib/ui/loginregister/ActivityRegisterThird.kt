/*
 * Last step of registration: the user sets a password, and the screen registers and then logs in
 * with it. Tapping the sure button asks RegisterVM to check the password; a true canClickSureBtn
 * calls register. A registration result triggers login with the same account and password. A login
 * result stores the account and closes all four registration and login screens through
 * ActivityManager.
 */
package com.velrivik.userlib.ui.loginregister

import android.text.TextUtils
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.SPHelper
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityRegisterThirdBinding
import com.velrivik.userlib.vm.RegisterVM

class ActivityRegisterThird : BaseActivity<UserActivityRegisterThirdBinding, RegisterVM>() {
    private var operator: OperatorEntity? = null
    private lateinit var account: String
    private lateinit var code: String

    override fun initViewBinding(): UserActivityRegisterThirdBinding {
        return UserActivityRegisterThirdBinding.inflate(layoutInflater)
    }

    /**
     * Account and code are both required; if either is missing or empty, the screen finishes
     * without assigning the lateinit fields.
     */
    override fun initData() {
        operator = intent.getParcelableExtra("operator")
        val account = intent.getStringExtra("account") ?: ""
        val code = intent.getStringExtra("code") ?: ""
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
            finish()
            return
        }
        this.account = account
        this.code = code
    }

    override fun initUi() {
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_register_set_psw_title)
        viewBinding.layoutTitle.tvTopTitleHint1.text =
            getString(R.string.user_register_set_psw_sub_title)
        viewBinding.btnSure.setOnClickListener(this)
    }

    override fun initLiveData() {
        vm.canClickSureBtn.observe(this) {
            it?.let {
                if (it) {
                    // The password is read from the input when the check succeeds, so it is the
                    // same text that checkBtnClickable validated unless it changed in between.
                    vm.register(
                        operator?.id ?: "",
                        account,
                        viewBinding.inputLayoutPassword.text,
                        code
                    )
                }
            }
        }
        // Login reuses the current password input, which is expected to match the password just
        // registered.
        vm.registerLiveData.observe(this) {
            it?.let {
                playToast(getString(R.string.user_register_success))
                vm.login(operator, account, viewBinding.inputLayoutPassword.text)
            }
        }
        vm.loginLiveData.observe(this) {
            it?.let {
                SPHelper.setAccount(account)
                // This screen is closed along with the earlier steps and ActivityLoginDetails, so
                // after login none of the registration or login screens remain.
                ActivityManager.getManager().CloseActivity(ActivityRegisterThird::class.java)
                ActivityManager.getManager().CloseActivity(ActivityRegisterSecond::class.java)
                ActivityManager.getManager().CloseActivity(ActivityRegisterFirst::class.java)
                ActivityManager.getManager().CloseActivity(ActivityLoginDetails::class.java)
            }
        }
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
