/*
 * First step of registration: the user enters a phone number or email, accepts the terms and
 * requests a verification code. Tapping the get-code button is gated first by the policy checkbox
 * and then by the view model's isBtnClickable answer, and only a true answer sends the code
 * request. When hasSentSmsCode turns true, the account text and the current operator are forwarded
 * to ActivityRegisterSecond. The two links in the policy text ask the view model for protocol
 * lists, and the observers open matching entries in CommonWebPageActivity. This screen is not
 * finished when it moves on, so it stays in the back stack until ActivityRegisterThird closes it.
 */
package com.velrivik.userlib.ui.loginregister

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityRegisterFirstBinding
import com.velrivik.userlib.vm.GetSmsCodeVM

class ActivityRegisterFirst : BaseActivity<UserActivityRegisterFirstBinding, GetSmsCodeVM>() {
    /**
     * Set from the starting intent in initData, and replaced by the chooser result in
     * operatorLauncher; a null operator is later sent as an empty id.
     */
    private var operator: OperatorEntity? = null
    private val operatorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A cancelled chooser, or a result without data, keeps the previous operator.
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { intent ->
                    operator =
                        intent.getParcelableExtra("operator")
                    operator?.let { o ->
                        viewBinding.itemOperator.setRightText(o.name)
                    }
                }
            }
        }

    override fun initViewBinding(): UserActivityRegisterFirstBinding {
        return UserActivityRegisterFirstBinding.inflate(layoutInflater)
    }

    override fun initData() {
        operator = intent.getParcelableExtra("operator")
    }

    /**
     * The agreement text gets two clickable spans, one for each of the two link strings, coloured
     * with theme_color; the spans only ask the view model for data, and the web pages open from
     * the observers in initLiveData.
     */
    override fun initUi() {
        viewBinding.layoutTitle.tvTopTitle.text = getString(R.string.user_register_title)
        viewBinding.layoutTitle.tvTopTitleHint1.text = getString(R.string.user_register_sub_title)
        viewBinding.inputLayoutAccount.setHint(getString(R.string.user_please_input_phone_or_email))
        val privacyStr = getString(R.string.user_login_top_title_hint_protocol)
        val protocol = object : NoUnderLineSpan(privacyStr, false) {
            override fun onClick(widget: View) {
                vm.getUserProtocol()
            }
        }
        val policyStr = getString(R.string.user_login_top_title_hint_privacy)
        val policy = object : NoUnderLineSpan(policyStr, false) {
            override fun onClick(widget: View) {
                vm.getPrivacyPolicy()
            }
        }
        viewBinding.textPolicy.text = TextViewUtils.matcherSearchTitle(
            ContextCompat.getColor(this@ActivityRegisterFirst, R.color.theme_color),
            getString(R.string.user_login_top_title_hint),
            false,
            arrayOf(
                getString(R.string.user_login_top_title_hint_protocol),
                getString(R.string.user_login_top_title_hint_privacy)
            ),
            arrayOf(protocol, policy)
        )
        // Without LinkMovementMethod, the TextView does not deliver clicks to the spans.
        viewBinding.textPolicy.movementMethod = LinkMovementMethod.getInstance()
        operator?.let {
            viewBinding.itemOperator.setRightText(it.name)
        }
        // The operator row is hidden, but its text is still filled from operator, so it shows the
        // right value if the row is made visible.
        viewBinding.itemOperator.visibility = View.GONE
    }

    override fun initLiveData() {
        viewBinding.btnGetCode.setOnClickListener(this)
        viewBinding.itemOperator.setOnClickListener(this)
        // The request is sent only on a true emission, so a false answer from
        // checkVerCodeBtnClickable leaves the screen as it is; with no operator the id is "".
        vm.isBtnClickable.observe(this) {
            it?.let {
                if (it) {
                    vm.getSmsCodeV3(
                        operator?.id ?: "",
                        viewBinding.inputLayoutAccount.text,
                        VerificationCodeType.REGISTER,
                    )
                }
            }
        }
        // The account is read from the input again at this moment, so it is the text the code was
        // requested for only if the user has not edited it since.
        vm.hasSentSmsCode.observe(this) {
            it?.let {
                if (it) {
                    val intent = Intent(this, ActivityRegisterSecond::class.java)
                    intent.putExtra(
                        "account",
                        viewBinding.inputLayoutAccount.text.toString()
                    )
                    intent.putExtra("operator", operator)
                    startActivity(intent)
                }
            }
        }
        // Only entries of type 1 open a page, and each one does: a list of [type 1, type 2, type
        // 1] opens two agreement pages and ignores the privacy entry.
        vm.userProtocolLiveData.observe(this) { list ->
            list?.let {
                for (protocol in it) {
                    when (protocol.type) {
                        // user agreement
                        1 -> {
                            toH5Page(
                                protocol.url,
                                R.string.user_login_top_title_hint_protocol_h5_title
                            )
                        }
                    }
                }
            }
        }
        // The mirror of the agreement observer: only entries of type 2 open a page, with the
        // privacy title.
        vm.privacyPolicyLiveData.observe(this) { list ->
            list?.let {
                for (protocol in it) {
                    when (protocol.type) {
                        // privacy policy
                        2 -> {
                            toH5Page(
                                protocol.url,
                                R.string.user_login_top_title_hint_privacy_h5_title
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * title is a string resource id, turned into text here before being put in the intent.
     */
    private fun toH5Page(url: String, title: Int) {
        val intent = Intent(this, CommonWebPageActivity::class.java)
        //标题
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
        //网页的url
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        startActivity(intent)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_get_code -> {
                // The policy checkbox is checked before any account validation, so an unchecked
                // box shows only the toast and the view model is not called.
                if (!viewBinding.cbPolicy.isChecked) {
                    playToast(getString(R.string.user_login_top_title_hint_toast))
                    return
                }
                vm.checkVerCodeBtnClickable(viewBinding.inputLayoutAccount.text)
            }
            R.id.item_operator -> {
                val intent = Intent(this, ChooseOperatorActivity::class.java)
                operatorLauncher.launch(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
