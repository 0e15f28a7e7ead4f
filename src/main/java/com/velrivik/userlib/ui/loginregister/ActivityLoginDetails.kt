/*
 * Password login screen. It restores the saved account and operator, shows a policy line whose two
 * clickable keywords open web pages, and closes once a login succeeds. A normal login runs in this
 * order: the button checks the policy checkbox, then vm.checkCanLogin runs, then the canLogin
 * observer calls vm.login, then the loginLiveData observer saves the account and finishes. The
 * operator field is shared state. It can be set from preferences, from the operator picker or from
 * the forgot-password result, and it is handed to login, forgot-password and registration. A
 * successful forgot-password result logs in at once with the returned credentials.
 */
package com.velrivik.userlib.ui.loginregister

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityLoginDetailsBinding
import com.velrivik.userlib.vm.LoginVM

class ActivityLoginDetails : BaseActivity<UserActivityLoginDetailsBinding, LoginVM>() {
    /**
     * Passed to vm.login and to the forgot-password and register screens; it stays null until
     * preferences or a returned result supply one, and null is passed on as is.
     */
    private var operator: OperatorEntity? = null
    companion object{
        /**
         * 忘记密码的请求码
         */
        const val REQUEST_CODE_FORGET_PSW = 100
    }
    override fun initViewBinding() = UserActivityLoginDetailsBinding.inflate(layoutInflater)

    override fun initData() {
        // The operator comes from the httplib SPHelper, while the account comes from the base
        // SPHelper imported above.
        val operatorStr = com.velrivik.httplib.utils.SPHelper.getInstance().operator
        operatorStr?.let {
            // The stored JSON is parsed into an entity; if parsing yields null, the field stays
            // null and the operator row keeps its default text.
            val operator = Gson().fromJson<OperatorEntity>(
                operatorStr,
                object: TypeToken<OperatorEntity>(){}.type
            )
            operator?.let {
                this.operator = operator
                viewBinding.itemOperator.setRightText(operator.name)
            }
        }

    }

    override fun initUi() {
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_login_top_title)
        // Prefills the account that the login observer below saved after the last successful
        // login.
        viewBinding.inputLayoutAccount.setText(SPHelper.getAccount())
        // Tapping this keyword asks the view model for the user protocol; the reply arrives
        // through userProtocolLiveData, whose observer opens the page.
        val privacy = object : NoUnderLineSpan(getString(R.string.user_login_top_title_hint_protocol), false) {
            override fun onClick(widget: View) {
                vm.getUserProtocol()
            }
        }
        val userPrivacy =
            object : NoUnderLineSpan(getString(R.string.user_login_top_title_hint_privacy), false) {
                override fun onClick(widget: View) {
                    vm.getPrivacyPolicy()
                }
            }
        // Keywords and spans are paired by array index: the protocol keyword gets privacy and the
        // privacy keyword gets userPrivacy, so reordering one array without the other swaps the
        // actions.
        viewBinding.textPolicy.text = TextViewUtils.matcherSearchTitle(
            ContextCompat.getColor(this, R.color.theme_color),
            getString(R.string.user_login_top_title_hint),
            false,
            arrayOf(
                getString(R.string.user_login_top_title_hint_protocol),
                getString(R.string.user_login_top_title_hint_privacy)
            ),
            arrayOf(privacy, userPrivacy)
        )
        // Without LinkMovementMethod the clickable spans in the text never receive taps.
        viewBinding.textPolicy.movementMethod = LinkMovementMethod.getInstance();
        // The operator row is hidden, so the operator normally comes from preferences or a
        // returned result, although its click listener is still set below.
        viewBinding.itemOperator.visibility = View.GONE
    }

    override fun initLiveData() {
        // The activity itself is the listener, and every tap is dispatched by view id in
        // onClickView.
        viewBinding.textSmsLogin.setOnClickListener(this)
        viewBinding.tvLoginForgetPsw.setOnClickListener(this)
        viewBinding.btnLogin.setOnClickListener(this)
        viewBinding.btnRegister.setOnClickListener(this)
        viewBinding.itemOperator.setOnClickListener(this)
        // canLogin carries the result of checkCanLogin; only true leads to login, and null or
        // false shows the error toast. The fields are read again here, so their current text is
        // what gets sent.
        vm.canLogin.observe(this) {
            if (it != null && it) {
                vm.login(
                    operator,
                    viewBinding.inputLayoutAccount.getText(),
                    viewBinding.inputLayoutPassword.getText()
                )
            } else playToast(R.string.user_login_account_or_password_error)
        }

        vm.userProtocolLiveData.observe(this) {
            if (it == null) return@observe
            // Every entry of type 1 opens a page, so two such entries would start two web pages.
            for (privacyPolicyBean in it) {
                if (privacyPolicyBean.type == 1) {
                    val privacyPolicyUrl = privacyPolicyBean.url
                    toH5Page(
                        privacyPolicyUrl,
                        R.string.user_login_top_title_hint_protocol_h5_title
                    )
                }
            }
        }

        vm.privacyPolicyLiveData.observe(this) {
            if (it == null) return@observe
            for (privacyPolicyBean in it) {
                // Same flow as the protocol observer, but it matches type 2 and uses the privacy
                // title.
                if (privacyPolicyBean.type == 2) {
                    val privacyPolicyUrl = privacyPolicyBean.url
                    toH5Page(
                        privacyPolicyUrl,
                        R.string.user_login_top_title_hint_privacy_h5_title
                    )
                }
            }
        }

        /**
         * 登录成功的观察者
         */
        vm.loginLiveData.observe(this) {
            // Any non-null result counts as success; the account is stored so the next initUi can
            // prefill it.
            it?.let {
                SPHelper.setAccount(viewBinding.inputLayoutAccount.getText())
                playToast(getString(R.string.user_login_success))
                finish()
            }
        }

    }

    /**
     * title is a string resource id resolved here, and url is forwarded unchanged under the shared
     * Constant keys.
     */
    private fun toH5Page(url: String, title: Int) {
        val intent = Intent(this, CommonWebPageActivity::class.java)
        intent.putExtra(
            Constant.KEY_FOR_WEB_PAGE_TITLE,
            resources.getString(title)
        )
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        startActivity(intent)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.text_sms_login -> {
                val intent = Intent(this, ActivityVerCodeLoginFist::class.java)
                // The typed account travels under the key "account" so the code-login screen can
                // prefill it.
                intent.putExtra("account", viewBinding.inputLayoutAccount.getText())
                startActivity(intent)
            }
            R.id.tv_login_forget_psw -> {
                val intent = Intent(this, ActivityForgetPswFirst::class.java)
                intent.putExtra("account", viewBinding.inputLayoutAccount.getText())
                intent.putExtra("operator", operator)
                // Started for a result so that launcher below can log in with whatever credentials
                // come back.
                launcher.launch(intent)
            }
            R.id.btn_login -> {
                // The checkbox gate comes before any account validation; unchecked shows a toast
                // and stops here.
                if(!viewBinding.cbPolicy.isChecked()){
                    playToast(getString(R.string.user_login_top_title_hint_toast))
                    return
                }
                vm.checkCanLogin(
                    viewBinding.inputLayoutAccount.getText(),
                    viewBinding.inputLayoutPassword.getText()
                ) }
            R.id.btn_register -> {
                val intent = Intent(this, ActivityRegisterFirst::class.java)
                intent.putExtra("operator", operator)
                startActivity(intent)
            }
            R.id.item_operator->{
                val intent = Intent(this, ChooseOperatorActivity::class.java)
                operatorLauncher.launch(intent)
            }
        }
    }

    /**
     * 忘记密码返回后，用返回的账号密码直接登录
     */
    private val launcher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // On RESULT_OK the returned operator replaces the current one, even with null when the
            // extra is absent, and a missing account or password becomes an empty string. vm.login
            // is called directly, skipping checkCanLogin and the checkbox.
            if (it.resultCode == Activity.RESULT_OK) {
                it?.data?.let {
                    operator = it.getParcelableExtra("operator")
                    val account = it.getStringExtra("account") ?: ""
                    val password = it.getStringExtra("password") ?: ""
                    viewBinding.inputLayoutAccount.setText(account)
                    viewBinding.inputLayoutPassword.setText(password)
                    vm.login(operator, account, password)
                }
            }
        }
    /**
     * 打开运营商选择的跳转器
     */
    private val operatorLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                // The operator field is overwritten even with null, but the row text changes only
                // for a non-null operator, so it may keep showing the previous name.
                it?.data?.let {_intent->
                    _intent.getParcelableExtra<OperatorEntity>("operator").let { _operator ->
                        operator = _operator
                        _operator?.let {
                            viewBinding.itemOperator.setRightText(_operator.name)
                        }
                    }
                }
            }
        }

    /**
     * Built on first access only; the two spans call the same view-model methods as those in
     * initUi, so their replies reach the same observers.
     */
    private val mSpanProtocolPrivate: SpannableString by lazy {
        val keyWorldColor: Int = ContextCompat.getColor(this, R.color.theme_color)
        val title = getString(R.string.user_login_protocol_and_private_content)
        val ss = arrayOf(
            getString(R.string.user_login_top_title_hint_protocol),
            getString(R.string.user_login_top_title_hint_privacy)
        )
        // Index 0 pairs with the protocol keyword and index 1 with the privacy keyword in ss.
        val spans = arrayOf<NoUnderLineSpan>(
            object :
                NoUnderLineSpan(getString(R.string.user_login_protocol_and_private_content), false) {
                override fun onClick(widget: View) {
                    vm.getUserProtocol()
                }
            },
            object :
                NoUnderLineSpan(getString(R.string.user_login_protocol_and_private_content), false) {
                override fun onClick(widget: View) {
                    vm.getPrivacyPolicy()
                }
            }
        )
        TextViewUtils.matcherSearchTitle(keyWorldColor, title, true, ss, spans)
    }

    /**
     * Not cancelable, so the user must press one of the two buttons to close it.
     */
    private val mDialogForCommonRemind by lazy {
        DialogCommonData().apply {
            title = getString(R.string.user_login_protocol_and_private_title)
            htmlMsg = mSpanProtocolPrivate
            leftBtnText = getString(R.string.user_disagree)
            rightBtnText = getString(R.string.user_agree)
            rightTextColorRes = R.color.theme_color
            // Disagreeing only dismisses, with no preference written.
            leftClick = View.OnClickListener {
                getDialogUtil().dismissDialog()
            }
            rightClick = View.OnClickListener {
                // The consent flag is saved before registration opens; unlike the register button,
                // this intent carries no operator.
                SPHelper.setAgreePrivacy(true)
                getDialogUtil().dismissDialog()
                startActivity(Intent(this@ActivityLoginDetails, ActivityRegisterFirst::class.java))
            }
            cancelable = false
        }
    }
}
