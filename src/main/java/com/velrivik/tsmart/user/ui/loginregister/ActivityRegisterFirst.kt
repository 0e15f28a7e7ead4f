/*
 * Carries out the first registration step: it checks the entered account, makes the user pass a
 * slide captcha and then moves to the second step once an SMS code has been sent. Tapping get-code
 * calls vm.checkVerCodeBtnClickable, and a true result from isBtnClickable makes the view model
 * fetch a captcha through slideGetImg. The returned Base64 images are shown in SwipeCaptchaDialog.
 * The swipe offset goes to slideCodeCheck, and a cancel goes to cancelSlideCheck. When
 * hasSentSmsCode is true, ActivityRegisterSecond opens with the account and the country; when it
 * is false, a new captcha is fetched.
 */
package com.velrivik.tsmart.user.ui.loginregister

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.velrivik.base.BaseActivity
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.base.view.SwipeCaptchaDialog
import com.velrivik.tsmart.cloud.entity.CountryEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.GetSmsCodeVM
import com.velrivik.tsmart.utils.Base64Util

/**
 * App 注册第一步：获取注册验证码
 *
 */
class ActivityRegisterFirst : BaseActivity<ViewBinding, GetSmsCodeVM>() {
    lateinit var mSwipeCaptchaDialog: SwipeCaptchaDialog
    private lateinit var mCountryEntity: CountryEntity

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_register_first
    }

    override fun initData() {
        mSwipeCaptchaDialog = SwipeCaptchaDialog(this)
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text =
                getString(R.string.user_register_title)
        findViewById<TextView>(R.id.tv_top_title_hint1).text =
                getString(R.string.user_register_sub_title)
        // Without a COUNTRY_REGION extra, the activity finishes and initUi returns before setting
        // the hint, so mCountryEntity stays unset.
        mCountryEntity = intent.getParcelableExtra("COUNTRY_REGION") ?: finish().let { return }
        // For a country code of "CHN" the hint asks for a phone or an email; for any other code it
        // asks for an email only.
        findViewById<InputLayoutView>(R.id.input_layout_account).setHint(
                getString(
                    if (mCountryEntity.countryCode == "CHN")
                        R.string.user_please_input_phone_or_email
                    else
                        R.string.user_bind_input_email
                )
        )
    }

    override fun initLiveData() {
        findViewById<Button>(R.id.btn_get_code).setOnClickListener(this)
        // Set in initLiveData, which needs initData to have created the dialog first.
        mSwipeCaptchaDialog.setOnSwipeCaptchaListener(object :
                SwipeCaptchaDialog.OnSwipeCaptchaListener {
            override fun onSwipe(x: Int) {
                vm.slideCodeCheck(x)
            }

            override fun onCancel() {
                vm.cancelSlideCheck()
            }
        })
        vm.slideVerificationCodeLiveData.observe(this,
                androidx.lifecycle.Observer {
                    if (it != null) {
                        // The background image and the puzzle-piece image are decoded separately
                        // from their Base64 strings; milliY is passed to the dialog together with
                        // them.
                        val bytes1 = Base64Util.decode(it.srcImage)
                        val srcBmp = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.size)
                        val bytes = Base64Util.decode(it.markImage)
                        val markBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        mSwipeCaptchaDialog.show(srcBmp, markBmp, it.milliY)
                    }
                })
        vm.slideCheckLiveData.observe(this, SlideCheckObserver(this))
        vm.isBtnClickable().observe(this, androidx.lifecycle.Observer {
            if (it != null && it) {
                vm.slideGetImg()
            }
        })
        // A false value fetches a new captcha image instead of moving on, so the user swipes
        // again.
        vm.hasSentSmsCode.observe(this, androidx.lifecycle.Observer {
            if (it != null && it) {
                playToast(getString(R.string.user_ver_code_has_send))
                val intent = Intent(this, ActivityRegisterSecond::class.java)
                intent.putExtra(
                        "account",
                        findViewById<InputLayoutView>(R.id.input_layout_account).text.toString()
                )
                // The same CountryEntity is sent on, so the next step can read it under the same
                // key.
                intent.putExtra("COUNTRY_REGION", mCountryEntity)
                startActivity(intent)
            } else {
                vm.slideGetImg()
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val vID = v.id
        if (vID == R.id.btn_get_code) {
            vm.checkVerCodeBtnClickable(
                findViewById<InputLayoutView>(R.id.input_layout_account).text
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check prevents a lateinit exception if initData never ran. A dialog
        // that is still showing is dismissed so its window is not left attached to the destroyed
        // activity.
        if (::mSwipeCaptchaDialog.isInitialized) {
            if (mSwipeCaptchaDialog.isShowing) {
                mSwipeCaptchaDialog.dismiss()
            }
        }
    }
}
