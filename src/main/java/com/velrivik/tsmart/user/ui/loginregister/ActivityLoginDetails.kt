/*
 * Implements the login screen, where every login attempt, the policy links and the forgot-password
 * round trip all go through the LoginVM. Tapping login needs the policy checkbox to be ticked,
 * then asks vm.checkCanLogin; a true canLogin value triggers vm.login, and false shows an error
 * toast. Any non-null loginLiveData value counts as success: it stores the account, opens the home
 * screen and shows a toast. The policy text's spans ask the view model for documents, and their
 * LiveData results open a web page. A successful forgot-password result fills both fields and
 * calls vm.login directly.
 */
package com.velrivik.tsmart.user.ui.loginregister

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.userlib.views.PopForCommonRemind
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.LoginVM

/**
 * 登录页面
 *
 */
class ActivityLoginDetails : BaseActivity<ViewBinding, LoginVM>() {
    private val mContext by lazy { this }
    /**
     * Set in initData, so initData must run before anything uses it.
     */
    private lateinit var mPopForCommonRemind: PopForCommonRemind
    companion object {
        /**
         * Sent with the forgot-password intent and matched again in onActivityResult to recognise
         * that screen's result.
         */
        const val REQUEST_CODE_FORGET_PSW = 100
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_login_details
    }

    override fun initData() {
        mPopForCommonRemind = PopForCommonRemind(
                mContext)
        mPopForCommonRemind.setSureColor(ContextCompat.getColor(this, R.color.color_text_garnet))
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text =
                getString(R.string.user_login_top_title)
        // Prefills the account that the login success observer saved earlier through
        // SPHelper.setAccount.
        findViewById<InputLayoutView>(R.id.input_layout_account).text = SPHelper.getAccount()
        val protocolSpan = object : NoUnderLineSpan(
                getString(R.string.user_login_top_title_hint_protocol), false) {
            override fun onClick(widget: View) {
                vm.getUserProtocol()
            }
        }
        val privacySpan = object : NoUnderLineSpan(
                getString(R.string.user_login_top_title_hint_privacy), false) {
            override fun onClick(widget: View) {
                vm.getPrivacyPolicy()
            }
        }
        // Listed in the same order as the spans below, protocol first and then privacy.
        val keys = arrayOf(
                getString(R.string.user_login_top_title_hint_protocol),
                getString(R.string.user_login_top_title_hint_privacy)
        )
        val spans = arrayOf<NoUnderLineSpan>(protocolSpan, privacySpan)
        findViewById<TextView>(R.id.text_policy).text = TextViewUtils.matcherSearchTitle(
                ContextCompat.getColor(this, R.color.color_text_garnet),
                getString(R.string.user_login_top_title_hint),
                false, keys, spans
        )
        // Without LinkMovementMethod, taps on the spans do not reach their onClick, so neither
        // document link would open.
        findViewById<TextView>(R.id.text_policy).movementMethod =
                LinkMovementMethod.getInstance()

    }

    override fun initLiveData() {
        findViewById<TextView>(R.id.tv_login_forget_psw).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_login).setOnClickListener(this)
        // Runs after checkCanLogin; it rereads both fields instead of reusing the values that were
        // checked.
        vm.canLogin.observe(this, androidx.lifecycle.Observer {
            if (it != null && it) {
                vm.login(
                        findViewById<InputLayoutView>(R.id.input_layout_account).text,
                        findViewById<InputLayoutView>(R.id.input_layout_password).text
                )
            } else {
                playToast(R.string.user_login_account_or_password_error)
            }
        })
        // Every item with type 1 in the list opens its own page, so two such items would open two
        // web pages.
        vm.userProtocolLiveData.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                for (item in it) {
                    if (item.type == 1) {
                        toH5Page(
                                item.url,
                                R.string.user_login_top_title_hint_protocol_h5_title
                        )
                    }
                }
            }
        })
        // Works the same way for the privacy list, but matches type 2.
        vm.privacyPolicyLiveData.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                for (item in it) {
                    if (item.type == 2) {
                        toH5Page(item.url, R.string.user_login_top_title_hint_privacy_h5_title)
                    }
                }
            }
        })
        // Any non-null value is treated as success; the saved account is the field's current text.
        vm.loginLiveData.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                //登录成功
                SPHelper.setAccount(findViewById<InputLayoutView>(R.id.input_layout_account).text)
                RouterRuler.getInstance()
                    .startHomeActivity(this)
                playToast(getString(R.string.user_login_success))
            }
        })
    }

    /**
     * Forget-password passes the typed account along. The login button checks the policy checkbox
     * first and only then asks the view model to validate.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val vID = v.id
        if (vID == R.id.tv_login_forget_psw) {
            val intent = Intent(this, ActivityForgetPswFirst::class.java)
            intent.putExtra(
                "account",
                findViewById<InputLayoutView>(R.id.input_layout_account).text
            )
            startActivityForResult(intent, REQUEST_CODE_FORGET_PSW)
        } else if (vID == R.id.btn_login) {
            if (findViewById<CheckBox>(R.id.cb_policy).isChecked) {
                vm.checkCanLogin(
                        findViewById<InputLayoutView>(R.id.input_layout_account).text,
                        findViewById<InputLayoutView>(R.id.input_layout_password).text
                )
            } else {
                playToast(getString(R.string.user_login_top_title_hint_toast))
            }
        }
    }

    /**
     * The title is resolved from a string resource, and the url is passed as given, even when
     * null.
     */
    private fun toH5Page(url: String?, title: Int) {
        val intent = Intent(this, CommonWebPageActivity::class.java)
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold; a cancelled screen or a missing data intent leaves the
        // fields unchanged.
        if (requestCode == REQUEST_CODE_FORGET_PSW
                && resultCode == Activity.RESULT_OK
                && data != null
        ) {
            // A missing extra becomes an empty string, and that value is still written to the
            // field and passed to vm.login.
            val account = data.getStringExtra("account") ?: ""
            val password = data.getStringExtra("password") ?: ""
            findViewById<InputLayoutView>(R.id.input_layout_account).text = account
            findViewById<InputLayoutView>(R.id.input_layout_password).text = password
            vm.login(account, password)
        }
    }
}
