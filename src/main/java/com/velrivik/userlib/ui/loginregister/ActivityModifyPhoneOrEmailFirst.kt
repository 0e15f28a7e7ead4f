/*
 * First step of changing or binding the account's phone number or email. The boolean extra
 * "isPhone" picks phone or email, and the current user's stored value picks between bind and
 * modify wording. Tapping the get-code button passes the typed account to the view model's phone
 * or email check. A true from isBtnClickable then requests a MODIFY_ACCOUNT code, and a true from
 * getHasSentSmsCode opens the second step with request code 102; when that step returns RESULT_OK,
 * this screen passes RESULT_OK to its own caller and closes.
 */
package com.velrivik.userlib.ui.loginregister

import android.app.Activity
import android.content.Intent
import android.view.View

import com.velrivik.base.BaseActivity
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityModifyPhoneOrEmailFirstBinding
import com.velrivik.userlib.vm.GetSmsCodeVM

/**
 * @Description 变更手机或者邮箱-第一步 获取验证码
 */
class ActivityModifyPhoneOrEmailFirst : BaseActivity<UserActivityModifyPhoneOrEmailFirstBinding,
        GetSmsCodeVM>() {

    /**
     * Defaults to true, so a missing extra means the phone flow; it is set in initData and read
     * again by the click handler and when launching the second step.
     */
    private var isPhone: Boolean = true

    override fun initData() {
        isPhone = intent.getBooleanExtra("isPhone", true)
        if (isPhone) {
            // A missing user and a null or empty telephone both count as not bound, which switches
            // the title, hint and input hint to the bind wording.
            val telephone = TSmartUser.getInstance().getTSUser()?.telephone
            if (telephone.isNullOrEmpty()) {
                //绑定手机
                viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_binding_phone_title)
                viewBinding.layoutTitle.tvTopTitleHint1.text =
                    getString(R.string.user_binding_phone_title_hint)
                viewBinding.inputLayoutAccount.hint = getString(R.string.user_binding_phone_input_new_phone)
                // Returning here keeps the modify wording below from overwriting the bind texts
                // just set.
                return
            }
            viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_modify_phone_title)
            viewBinding.layoutTitle.tvTopTitleHint1.text = getString(R.string.user_modify_phone_title_hint)
            viewBinding.inputLayoutAccount.hint = getString(R.string.user_modify_phone_input_new_phone)
        } else {
            val email = TSmartUser.getInstance().getTSUser()?.email
            // Same rule as the phone branch: a null or empty email selects the bind wording and
            // returns early.
            if (email.isNullOrEmpty()) {
                //绑定邮箱
                viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_binding_email_title)
                viewBinding.layoutTitle.tvTopTitleHint1.text =
                    getString(R.string.user_binding_email_title_hint)
                viewBinding.inputLayoutAccount.hint = getString(R.string.user_binding_email_input_new_email)
                return
            }
            viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_modify_email_title)
            viewBinding.layoutTitle.tvTopTitleHint1.text = getString(R.string.user_modify_email_title_hint)
            viewBinding.inputLayoutAccount.hint = getString(R.string.user_modify_email_input_new_email)
        }

    }

    override fun initUi() {
        // Only the get-code button is wired, so it is the only view that reaches onClickView
        // through this activity.
        viewBinding.btnGetCode.setOnClickListener(this)
    }

    override fun initViewBinding(): UserActivityModifyPhoneOrEmailFirstBinding = UserActivityModifyPhoneOrEmailFirstBinding.inflate(layoutInflater)

    override fun initLiveData() {
        // The code is sent from this observer, not from the click itself: only a true value calls
        // getSmsCode, with an empty first argument and the input text as the account.
        vm.isBtnClickable()!!.observe(this,{
            it?.let {
                if (it){
                    vm.getSmsCode("", viewBinding.inputLayoutAccount.text,VerificationCodeType.MODIFY_ACCOUNT)
                }
            }
        })
        // Each true emission starts a new second-step screen, and the account passed on is read
        // from the input at that moment.
        vm.getHasSentSmsCode().observe(this, {
            it?.let {
                if (it) {
                    val intent = Intent(this, ActivityModifyPhoneOrEmailSecond::class.java)
                    intent.putExtra("account",viewBinding.inputLayoutAccount.text.toString())
                    intent.putExtra("isPhone",isPhone)
                    // Request code 102 must match the check in onActivityResult, or a successful
                    // second step would not close this screen.
                    startActivityForResult(intent, 102)
                }
            }
        })
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when(v.id){
            R.id.btn_get_code -> {
                // Chooses the check by the flag fixed in initData, so the same input box serves
                // both kinds of account.
                if (isPhone) {
                    vm.checkPhone(viewBinding.inputLayoutAccount.text)
                }else{
                    vm.checkEmail(viewBinding.inputLayoutAccount.text)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as the user backing out of step two, leaves this screen open so a
        // new code can be requested.
        if (requestCode ==102 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
