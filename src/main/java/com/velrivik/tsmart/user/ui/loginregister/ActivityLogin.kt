package com.velrivik.tsmart.user.ui.loginregister

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.RouterRuler
import com.velrivik.lib.authorize.AuthorizePlatformFactory
import com.velrivik.lib.authorize.interfaces.IAuthorizeLoginCallback
import com.velrivik.lib.authorize.interfaces.IUserInfo
import com.velrivik.lib.authorize.platform.AuthorizePlatform
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityLoginBinding
import com.velrivik.userlib.ui.loginregister.ActivityLoginDetails
import com.velrivik.userlib.ui.loginregister.ActivityRegisterFirst

/**
 * The login screen: log in with an account, register one, or sign in with QQ or WeChat. Opened
 * because the server ended the session ("kikt"), it shows the server's "message". As soon as
 * someone is logged in it goes on to the home page.
 */
@Route(path = "/user/ActivityForLogin")
class ActivityLogin : BaseActivity<UserActivityLoginBinding, BaseViewModel>() {

    override fun initViewBinding() = UserActivityLoginBinding.inflate(layoutInflater)

    override fun initData() {
        if (intent.hasExtra("kikt")) {
            intent.getStringExtra("message")?.let { playToast(it) }
        }
    }

    override fun initUi() {
        hintTitleView()
        viewBinding.btnLogin.setOnClickListener(this)
        viewBinding.btnRegister.setOnClickListener(this)
        viewBinding.ivLoginQq.setOnClickListener(this)
        viewBinding.ivLoginWechat.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Back from the login or register screens with a login.
        if (!TextUtils.isEmpty(TSmartApi.TSmartUser().refreshToken)) {
            RouterRuler.getInstance().startHomeActivity(this)
        }
    }

    override fun onClickView(v: View) {
        when (v.id) {
            R.id.btn_login -> startActivity(Intent(this, ActivityLoginDetails::class.java))
            R.id.btn_register -> startActivity(Intent(this, ActivityRegisterFirst::class.java))
            R.id.iv_login_qq -> authorize(AuthorizePlatformFactory.getQQPlatform(), R.string.user_login_qq)
            R.id.iv_login_wechat -> authorize(AuthorizePlatformFactory.getWeChatPlatform(), R.string.user_login_wechat)
        }
    }

    /**
     * The cloud signs users in by account only and links a QQ or WeChat account to a logged-in
     * user, so a third-party sign-in ends with that advice.
     */
    private fun authorize(platform: AuthorizePlatform?, name: Int) {
        if (platform == null || !platform.isInstalled) {
            playToast(getString(R.string.user_login_third_not_installed, getString(name)))
            return
        }
        platform.doAuthorize(this, object : IAuthorizeLoginCallback {
            override fun onComplete(userInfo: IUserInfo?) = playToast(R.string.user_login_third_not_linked)

            override fun onError(code: Int, msg: String?) = playToast(msg ?: "")
        })
    }
}
