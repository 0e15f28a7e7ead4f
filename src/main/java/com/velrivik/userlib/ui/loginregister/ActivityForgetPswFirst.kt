/*
 * Runs the first step of password recovery. The account and an optional operator are read from the
 * launching intent. Tapping get-code asks the view model to validate the account. When its
 * clickable LiveData turns true, an SMS code request is sent, and when the sent-flag turns true,
 * ActivityForgetPswSecond opens with request code 100. If that step returns OK with data, this
 * screen hands the account, the new password and the operator back to its own caller and finishes.
 */
package com.velrivik.userlib.ui.loginregister

import android.content.Intent
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible

import com.velrivik.base.BaseActivity
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityForgetPswFirstBinding
import com.velrivik.userlib.vm.GetSmsCodeVM

class ActivityForgetPswFirst : BaseActivity<UserActivityForgetPswFirstBinding, GetSmsCodeVM>() {

    /**
     * Falls back to an empty string when the extra is missing. Later steps read the input field's
     * text instead, so the account sent is whatever the user left in the field.
     */
    lateinit var account: String
    private var operator: OperatorEntity? = null
    /**
     * Registered as a property initializer so it exists before the activity starts, which
     * registerForActivityResult requires. An OK result whose data lacks an "operator" extra sets
     * operator to null, clearing any earlier choice.
     */
    private val operatorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val data = it.data
                if (data != null) {
                    val operator = data.getParcelableExtra<OperatorEntity>("operator")
                    this.operator = operator
                    operator?.let { op ->
                        viewBinding.itemOperator.setRightText(op.getName())
                    }
                }
            }
        }

    override fun initViewBinding(): UserActivityForgetPswFirstBinding {
        return UserActivityForgetPswFirstBinding.inflate(layoutInflater)
    }

    override fun initData() {
        account = intent.getStringExtra("account") ?: ""
        // May be null; the code request then sends an empty operator id.
        operator = intent.getParcelableExtra<OperatorEntity>("operator")
        viewBinding.inputLayoutAccount.setText(account)
    }

    override fun initUi() {
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_login_forget_psw_title)
        viewBinding.layoutTitle.tvTopTitleHint1.isVisible = false
        // With the row hidden, operator normally comes only from the launching intent.
        viewBinding.itemOperator.isVisible = false
    }

    override fun initLiveData() {
        viewBinding.btnGetCode.setOnClickListener(this)
        viewBinding.itemOperator.setOnClickListener(this)
        // Only a true value sends the request; false and null are ignored.
        vm.isBtnClickable().observe(this) {
            it?.let {
                if (it) {
                    vm.getSmsCodeV3(
                        operator?.getId().orEmpty(),
                        viewBinding.inputLayoutAccount.getText(),
                        VerificationCodeType.FORGET_PASSWORD
                    )
                }
            }
        }
        vm.getHasSentSmsCode().observe(this) {
            it?.let {
                if (it) {
                    val intent = Intent(this, ActivityForgetPswSecond::class.java)
                    intent.putExtra("operator", operator)
                    intent.putExtra("account", viewBinding.inputLayoutAccount.getText())
                    // Uses the legacy request-code path rather than a launcher; code 100 is
                    // matched in onActivityResult.
                    startActivityForResult(intent, 100)
                }
            }
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_get_code -> {
                vm.checkVerCodeBtnClickable(viewBinding.inputLayoutAccount.getText())
            }

            R.id.item_operator -> {
                val intent = Intent(this, ChooseOperatorActivity::class.java)
                operatorLauncher.launch(intent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancellation, other request codes and an OK result with no data all leave this screen
        // open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                // May be null if step two sent no password; it is forwarded as is.
                val password = data.getStringExtra("password")
                val intent = Intent()
                intent.putExtra("account", viewBinding.inputLayoutAccount.getText())
                intent.putExtra("password", password)
                intent.putExtra("operator", operator)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
