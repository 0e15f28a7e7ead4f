/*
 * Shows the launch ad, or the privacy-consent dialog if the user has not agreed yet, and then
 * routes the user to the guide, login or home screen. The view model fills adLiveData, and its
 * observer picks the dialog, the first ad or an immediate skip. showAd starts the countdown, and
 * skipPage moves on only when the countdown has stopped and no ad web page is open, so isShowAd
 * and the countdown together gate navigation. Protocol links in the dialog ask the view model for
 * protocol data, and its two LiveData observers open the matching web page.
 */
package com.velrivik.tsmart.app.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.BasePopWindow
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.userlib.views.PopForCommonRemind
import com.velrivik.base.view.timing.TimingView
import com.velrivik.tsmart.app.R
import com.velrivik.tsmart.app.vm.AdViewModel
import com.velrivik.tsmart.cloud.entity.AdEntity
import com.velrivik.tsmart.interfaces.TSmartApi

import java.io.File

/**
 * Both protocol observers and the popup callbacks run on this activity, so they can reach its
 * views and finish it.
 */
class AdActivity : BaseActivity<androidx.viewbinding.ViewBinding, AdViewModel>() {

    /**
     * Kept so onDestroy can dismiss the dialog if the activity dies while it is showing.
     */
    private var mPopForCommonRemind: PopForCommonRemind? = null
    /**
     * Set at the end of showAd; a click on the ad image does nothing until it is set.
     */
    private var mAdEntity: AdEntity? = null
    /**
     * True while the ad's web page is open, which stops skipPage from leaving underneath it;
     * onActivityResult clears it.
     */
    private var isShowAd = false
    private var mOnPopClickListener: BasePopWindow.OperationPopListener? = null

    override fun getCenterLayoutId(): Int {
        return R.layout.activity_ad
    }

    companion object {
        /**
         * Protocol type codes, matched against the type of each entry the view model returns and
         * sent back through appPrivacyAndUserProtocol.
         */
        const val TYPE_USER_PROTOCOL = 1
        const val TYPE_PRIVACY_PROTOCOL = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the activity opens with no transition animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        vm.init()
    }

    override fun initUi() {
        hintViewTop()
        fullScreenMode()
    }

    /**
     * The click listeners are registered here as well, so they are in place before any ad is
     * shown.
     */
    override fun initLiveData() {
        findViewById<TextView>(R.id.btn_skip).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_ad).setOnClickListener(this)

        vm.adLiveData.observe(this, { ads ->
            if (!SPHelper.isAgreePrivacy()) {
                // Posted to the timing view's queue so the popup is built once the view is
                // attached rather than during the observer call.
                findViewById<TimingView>(R.id.view_timing).post { showProtocolPrivate() }
            } else {
                if (!ads.isNullOrEmpty()) {
                    // Only the first ad is shown, and an empty or null list goes straight to
                    // navigation.
                    showAd(ads[0])
                } else {
                    skipPage()
                }
            }

        })

        vm.appUserProtocolLiveData.observe(this, {
            // A null list is treated as empty, and every entry of the matching type opens its own
            // page.
            for (protocolDetailEntity in it.orEmpty()) {
                if (protocolDetailEntity.type == TYPE_USER_PROTOCOL) {
                    toH5Page(
                        protocolDetailEntity.url,
                        R.string.user_login_top_title_hint_protocol_h5_title
                    )
                }
            }
        })

        vm.appPrivacyProtocolLiveData.observe(this, {
            for (protocolDetailEntity in it.orEmpty()) {
                if (protocolDetailEntity.type == TYPE_PRIVACY_PROTOCOL) {
                    toH5Page(
                        protocolDetailEntity.url,
                        R.string.user_login_top_title_hint_privacy_h5_title
                    )

                }
            }
        })
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_skip -> {
                // Only stops the countdown; this handler does not call skipPage itself.
                findViewById<TimingView>(R.id.view_timing).stopAnim()
            }
            R.id.image_ad -> {
                mAdEntity?.let {
                    isShowAd = true
                    val intent = Intent(this, CommonWebPageActivity::class.java)
                    intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, it.title)
                    intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, it.linkPath)
                    // Request code 100 is what onActivityResult checks to resume navigation after
                    // the ad page closes.
                    startActivityForResult(intent, 100)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared on any result. Any result for request 100 tries to move on; skipPage still
        // waits while the countdown runs.
        isShowAd = false
        if (requestCode == 100) {
            skipPage()
        }
    }

    private fun showAd(adEntity: AdEntity) {
        if (!adEntity.filePath.isNullOrEmpty()) {
            val file = File(adEntity.filePath)
            if (file.exists()) {
                val options = BitmapFactory.Options()
                // Only the file header is read here, to learn its MIME type without allocating the
                // image.
                options.inJustDecodeBounds =
                    true // If set to true, the decoder will return null (no bitmap), but the out... fields will still be set, allowing the caller to query the bitmap without having to allocate the memory for its pixels.
                BitmapFactory.decodeFile(adEntity.filePath, options)

                val requestManager = Glide.with(this)
                // A MIME type such as "image/gif" contains "gif" and loads as an animation; any
                // other or unknown type loads as a still drawable.
                val request = if (options.outMimeType?.contains("gif") == true) {
                    requestManager.asGif()
                } else {
                    requestManager.asDrawable()
                }
                val fromFile = Uri.fromFile(file)
                request.load(fromFile)
                    .apply(RequestOptions.placeholderOf(R.drawable.images_equipment_curtain_bg))
                    .apply(RequestOptions.errorOf(R.drawable.images_equipment_curtain_bg))
                    .into(findViewById<ImageView>(R.id.image_ad))

                // The image is clickable only when the ad has a link.
                findViewById<ImageView>(R.id.image_ad).isEnabled = !adEntity.linkPath.isNullOrEmpty()

            }
        }

        // The countdown starts even when the file path is empty or the file is missing, so the
        // screen still waits out the timer.
        findViewById<TimingView>(R.id.view_timing).setOnTimingListener(object :
            TimingView.OnTimingListener {
            override fun onStart() {
                findViewById<TimingView>(R.id.view_timing).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_skip).visibility = View.VISIBLE
            }

            override fun onFinish() {
                // When the timer finishes, skipPage runs only if isShowAd is false, so while the
                // ad page is open onActivityResult does the navigation instead.
                skipPage()
            }
        })
        findViewById<TimingView>(R.id.view_timing).startAnim()

        mAdEntity = adEntity
    }

    private fun skipPage() {
        // Both checks must pass. A call during the countdown or with the ad page open does
        // nothing, and a later call from onFinish or onActivityResult retries.
        if (!findViewById<TimingView>(R.id.view_timing).isRunning && !isShowAd) {
            // The first launch goes to the guide; after that the stored refresh token decides
            // between login and home.
            if (SPHelper.isFirstLaunch()) {
                startActivity(Intent(this, GuideActivity::class.java))
                finish()
            } else {
                val iTSmartUser = TSmartApi.TSmartUser()
                if (TextUtils.isEmpty(iTSmartUser?.refreshToken)) {
                    RouterRuler.getInstance()
                        .startLoginActivity(this@AdActivity, null)
                } else {
                    RouterRuler.getInstance().startHomeActivity(this@AdActivity)
                }
            }
        }
    }

    private fun toH5Page(@Nullable url: String, title: Int) {
        val intent = Intent(this, CommonWebPageActivity::class.java)
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        startActivity(intent)
    }

    /**
     * 显示协议隐私弹框
     */
    private fun showProtocolPrivate() {
        mPopForCommonRemind = PopForCommonRemind(this)
        mPopForCommonRemind?.isOutsideTouchable = false
        mPopForCommonRemind?.setSureColor(ContextCompat.getColor(this, R.color.color_text_garnet))
        mPopForCommonRemind?.setSureText(getString(R.string.user_agree))
        mPopForCommonRemind?.setCancelText(getString(R.string.user_disagree_quit))
        // Agreeing saves consent and always goes to the guide, skipping the ad and the
        // first-launch check. Declining saves false and closes the activity.
        mOnPopClickListener = object : BasePopWindow.OperationPopListener() {
            override fun onSure(vararg objs: Any?) {
                super.onSure(*objs)
                SPHelper.setAgreePrivacy(true)
                mPopForCommonRemind?.dismissPopWindow()
                val intent = Intent(this@AdActivity, GuideActivity::class.java)
                this@AdActivity.startActivity(intent)
                this@AdActivity.finish()
            }

            override fun onCancel() {
                super.onCancel()
                SPHelper.setAgreePrivacy(false)
                mPopForCommonRemind?.dismissPopWindow()
                this@AdActivity.finish()
            }
        }
        val constrainLayoutListener: NoUnderLineSpan =
            object : NoUnderLineSpan(getString(R.string.user_login_protocol_and_private_content_first), false) {
                override fun onClick(widget: View) {
                    vm.appPrivacyAndUserProtocol(
                        TYPE_USER_PROTOCOL
                    )
                }
            }
        val privateListener: NoUnderLineSpan =
            object : NoUnderLineSpan(getString(R.string.user_login_protocol_and_private_content_first), false) {
                override fun onClick(widget: View) {
                    vm.appPrivacyAndUserProtocol(
                        TYPE_PRIVACY_PROTOCOL
                    )
                }
            }
        val titles = arrayOf(
            getString(R.string.user_login_top_title_hint_protocol),
            getString(R.string.user_login_top_title_hint_privacy)
        )

        // Titles and listeners are in the same order, user protocol first and privacy second.
        val listeners = arrayOf(constrainLayoutListener, privateListener)
        val spannableString: SpannableString =
            TextViewUtils.matcherSearchTitle(
                ContextCompat.getColor(this, R.color.color_text_garnet),
                getString(R.string.user_login_protocol_and_private_content_first),
                true,
                titles,
                listeners
            )
        mPopForCommonRemind?.initPopShow(
            mOnPopClickListener,
            getString(R.string.user_login_protocol_and_private_title_first),
            spannableString
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mPopForCommonRemind?.dismissPopWindow()
    }

}
