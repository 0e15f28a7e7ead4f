/*
 * Shows the signed-in user's account bindings (phone, email, QQ, WeChat, registry country) and
 * sends each row to a bind, modify, unbind, password or delete-account screen. Phone and email are
 * read directly from the login user by updateAccountInfo. The QQ and WeChat bindings come from the
 * view model, whose thirdAccountResult observer fills both rows and keeps the entries needed for
 * unbinding. Screens started for a result report back through onActivityResult, which reloads the
 * affected data on RESULT_OK. Any bindResult emission also triggers a fresh third-party query.
 */
package com.velrivik.tsmart.user.ui.personalcenter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.velrivik.base.BaseActivity
import com.velrivik.lib.authorize.AuthorizePlatformFactory
import com.velrivik.tsmart.cloud.entity.ThirdUserInfo
import com.velrivik.tsmart.interfaces.IRegistryAreaInfo
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.AccountAndSafeVM
import com.velrivik.tsmart.utils.AppLanguageUtils
import com.velrivik.userlib.ui.loginregister.ActivityConfirmDeleteAccount
import com.velrivik.userlib.ui.loginregister.ActivityModifyPhoneOrEmailFirst
import com.velrivik.userlib.ui.loginregister.ActivityModifyPhoneOrEmailFirst as ActivityBindPhoneOrEmailFirst
import com.velrivik.userlib.ui.loginregister.ActivityModifyPsw
import com.velrivik.httplib.entity.Languages

class ActivityAccountAndSafe : BaseActivity<androidx.viewbinding.ViewBinding, AccountAndSafeVM>() {
    /**
     * Read once in initUi; when null, the phone rows keep their layout visibility and the country
     * label is left unset.
     */
    private var registryAreaInfo: IRegistryAreaInfo? = null
    /**
     * An empty or null value counts as not bound, which picks the bind request code in onClick.
     */
    var phoneNumber: String? = ""
    var emailNumber: String? = ""
    /**
     * Assigned only when a type 1 or type 2 entry arrives. onClick reads them only when the row
     * text differs from the not-bound label, and the observer replaces that label only in the same
     * branch that assigns the field.
     */
    private lateinit var mQQAccountInfo: ThirdUserInfo
    private lateinit var mWechatAccountInfo: ThirdUserInfo

    override fun getCenterLayoutId(): Int = R.layout.user_activity_account_and_safe

    override fun initUi() {
        val user = TSmartApi.TSmartUser().loginUser()
        registryAreaInfo = user.getRegistryAreaInfo()
        mTitleBar.setTitleText(
            getString(R.string.user_personal_account_and_safe_title))
        updateAccountInfo()
        registryAreaInfo?.let{

            // Only the country code "CHN" shows the phone row and its value; any other code hides
            // both views.
            if (it.countryCode == "CHN"){
                findViewById<TextView>(R.id.tv_account_phone_bg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_account_phone_num).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tv_account_phone_bg).visibility = View.GONE
                findViewById<TextView>(R.id.tv_account_phone_num).visibility = View.GONE
            }

            // The country label uses nameZh when the app language is Chinese and nameEn for every
            // other language.
            if (AppLanguageUtils.getAppLanguage() == Languages.CHINESE){
                findViewById<TextView>(R.id.text_account_country_value).text = it.nameZh
            }else{
                findViewById<TextView>(R.id.text_account_country_value).text = it.nameEn
            }
        }


        findViewById<TextView>(R.id.tv_account_phone_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account_email_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account_qq_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account_wechat_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account_modify_psw_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account_delete_account_bg).setOnClickListener(this)
    }

    override fun initData() {
        // Starts the third-party query; its result arrives through thirdAccountResult.
        vm.getThirdAccountInfo()
    }

    override fun initLiveData() {
        vm.thirdAccountResult.observe(this, object : Observer<List<ThirdUserInfo?>?> {
            override fun onChanged(result: List<ThirdUserInfo?>?) {
                // Both rows are reset to the not-bound label before the loop, so an account
                // missing from the new list, for example after unbinding, reverts to not bound,
                // and a null or empty list leaves both rows unbound.
                findViewById<TextView>(R.id.tv_account_qq_num)
                    .text =
                    resources.getString(R.string.user_personal_not_bind_yet)
                findViewById<TextView>(R.id.tv_account_wechat_num)
                    .text =
                    resources.getString(R.string.user_personal_not_bind_yet)
                result?.forEach {
                    // Type 1 is QQ and type 2 is WeChat; other types are ignored, and if two
                    // entries share a type the later one wins both the row text and the stored
                    // entry.
                    when (it!!.type) {
                        1 -> {
                            mQQAccountInfo = it
                            findViewById<TextView>(R.id.tv_account_qq_num)
                                .text =
                                it.thirdName
                        }

                        2 -> {
                            mWechatAccountInfo = it
                            findViewById<TextView>(R.id.tv_account_wechat_num)
                                .text =
                                it.thirdName
                        }
                        else -> {

                        }
                    }
                }
            }

        })
        // Re-queries on every emission, true or false, so the rows reflect the server state after
        // a bind attempt.
        vm.bindResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                vm.getThirdAccountInfo()
            }

        })

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_account_phone_bg -> {
                // ActivityBindPhoneOrEmailFirst is an import alias of
                // ActivityModifyPhoneOrEmailFirst, so both branches open the same screen with
                // isPhone true; only the request code differs.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    val intent = Intent(this, ActivityModifyPhoneOrEmailFirst::class.java)
                    intent.putExtra("isPhone", true)
                    startActivityForResult(intent, REQUEST_CODE_MODIFY_ACCOUNT)
                } else {
                    val intent2 = Intent(this, ActivityBindPhoneOrEmailFirst::class.java)
                    intent2.putExtra("isPhone", true)
                    startActivityForResult(intent2, REQUEST_CODE_BIND_ACCOUNT)
                }
            }
            // Same choice as the phone row, with isPhone false for the email flow.
            R.id.tv_account_email_bg -> {
                if (!TextUtils.isEmpty(emailNumber)) {
                    val intent = Intent(this, ActivityModifyPhoneOrEmailFirst::class.java)
                    intent.putExtra("isPhone", false)
                    startActivityForResult(intent, REQUEST_CODE_MODIFY_ACCOUNT)
                } else {
                    val intent2 = Intent(this, ActivityBindPhoneOrEmailFirst::class.java)
                    intent2.putExtra("isPhone", false)
                    startActivityForResult(intent2, REQUEST_CODE_BIND_ACCOUNT)
                }
            }
            R.id.tv_account_qq_bg -> {
                // The displayed text decides the action: the not-bound label starts the QQ login
                // through the view model, and any other text opens the unbind screen with the
                // stored entry as the "third" extra.
                if (findViewById<TextView>(R.id.tv_account_qq_num).text ==
                    resources.getString(R.string.user_personal_not_bind_yet)
                ) {
                    vm.qqLogin(this)
                } else {
                    val intent = Intent(this, ActivityUnbindThirdAccount::class.java)
                    intent.putExtra("third", mQQAccountInfo)
                    startActivityForResult(intent, REQUEST_CODE_UNBIND_THIRD)
                }
            }
            R.id.tv_account_wechat_bg -> {
                // Mirrors the QQ row, using the stored WeChat entry for unbinding.
                if (findViewById<TextView>(R.id.tv_account_wechat_num).text ==
                    resources.getString(R.string.user_personal_not_bind_yet)) {
                    vm.weChatLogin(this)
                } else {
                    val intent = Intent(this, ActivityUnbindThirdAccount::class.java)
                    intent.putExtra("third", mWechatAccountInfo)
                    startActivityForResult(intent, REQUEST_CODE_UNBIND_THIRD)
                }
            }
            R.id.tv_account_modify_psw_bg -> {
                // A password change needs at least one of phone or email, and both are passed even
                // when one is null or empty; with neither, the tap does nothing.
                if (!TextUtils.isEmpty(phoneNumber) || !TextUtils.isEmpty(emailNumber)) {
                    val intent = Intent(this, ActivityModifyPsw::class.java)
                    intent.putExtra("phone", phoneNumber)
                    intent.putExtra("email", emailNumber)
                    startActivityForResult(intent, REQUEST_CODE_FORGET_PSW)
                }
            }
            R.id.tv_account_delete_account_bg -> {
                // Started without a request code, so returning from it triggers no refresh here.
                startActivity(Intent(this, ActivityConfirmDeleteAccount::class.java))
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first matching branch runs, and a non-OK result for any of the four local codes
        // does nothing.
        when {
            requestCode == REQUEST_CODE_FORGET_PSW && resultCode == RESULT_OK -> {
                playToast(getString(R.string.user_modify_password_success))
            }
            requestCode == REQUEST_CODE_BIND_ACCOUNT && resultCode == RESULT_OK -> {
                updateAccountInfo()
            }
            requestCode == REQUEST_CODE_MODIFY_ACCOUNT && resultCode == RESULT_OK -> {
                updateAccountInfo()
            }
            requestCode == REQUEST_CODE_UNBIND_THIRD && resultCode == RESULT_OK -> {
                vm.getThirdAccountInfo()
            }
            // Forwarded to the QQ platform object from AuthorizePlatformFactory whatever the
            // resultCode, so that platform can process the outcome of its own screen.
            requestCode == QQ_REQUEST_LOGIN -> {
                AuthorizePlatformFactory.getQQPlatform().onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Reads the current phone and email from the login user, at start and after a bind or modify
     * flow succeeds. A null or empty phone or email shows the not-bound label instead of a blank.
     */
    private fun updateAccountInfo() {
        // Each read goes through TSmartApi.TSmartUser() again, and the safe calls turn a missing
        // user into null, which shows as not bound.
        phoneNumber = TSmartApi.TSmartUser()?.loginUser()?.getPhone()
        emailNumber = TSmartApi.TSmartUser()?.loginUser()?.getEmail()
        findViewById<TextView>(R.id.tv_account_phone_num).text =
            if (TextUtils.isEmpty(phoneNumber)) resources.getString(R.string.user_personal_not_bind_yet) else phoneNumber
        findViewById<TextView>(R.id.tv_account_email_num).text =
            if (TextUtils.isEmpty(emailNumber)) resources.getString(R.string.user_personal_not_bind_yet) else emailNumber
    }

    /**
     * The four local codes are distinct so onActivityResult can tell the flows apart;
     * QQ_REQUEST_LOGIN is only compared there and never used here to start an activity.
     */
    companion object{
        const val REQUEST_CODE_FORGET_PSW = 100
        const val REQUEST_CODE_BIND_ACCOUNT = 101
        const val REQUEST_CODE_MODIFY_ACCOUNT = 102
        const val REQUEST_CODE_UNBIND_THIRD = 103
        const val QQ_REQUEST_LOGIN = 11101
    }
}
