/*
 * First-launch guide screen. It shows a banner of four coloured pages, and the Next button appears
 * only on the last page; Next clears the first-launch flag and opens the home screen. Until the
 * user has agreed, each onStart shows a non-cancelable privacy dialog whose linked terms ask the
 * view model for the protocol or privacy documents. The LiveData observers then open the matching
 * document URLs in a web page activity.
 */
package com.velrivik.tsmart.app.ui

import android.content.Intent
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.amap.api.maps.MapsInitializer
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.tsmart.app.adapter.ImageAdapter
import com.velrivik.tsmart.app.databinding.ActivityGuidePageBinding
import com.velrivik.tsmart.app.vm.GuidePageVM
import com.velrivik.userlib.R
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener

class GuidePageActivity : BaseActivity<ActivityGuidePageBinding, GuidePageVM>() {

    /**
     * Built once, on first use. The two click spans follow the same order as the two search terms:
     * the first loads the user protocol and the second loads the privacy policy.
     */
    private val mSpanProtocolPrivate: SpannableString by lazy {
        TextViewUtils.matcherSearchTitle(
            ContextCompat.getColor(this@GuidePageActivity, R.color.theme_color),
            this@GuidePageActivity.getString(R.string.user_login_protocol_and_private_content),
            true,
            arrayOf(
                this@GuidePageActivity.getString(R.string.user_login_top_title_hint_protocol),
                this@GuidePageActivity.getString(R.string.user_login_top_title_hint_privacy)
            ), arrayOf(
                object :NoUnderLineSpan(this@GuidePageActivity.getString(R.string.user_login_protocol_and_private_content), false){
                    override fun onClick(widget: View) {
                        vm.getUserProtocol()
                    }
                },
                object :NoUnderLineSpan(this@GuidePageActivity.getString(R.string.user_login_protocol_and_private_content), false){
                    override fun onClick(widget: View) {
                        vm.getPrivacyPolicy()
                    }
                }
            )
        )
    }

    /**
     * Lazy, so the same dialog data is reused each time onStart shows the dialog again.
     */
    private val mDialogForCommonRemind: DialogCommonData by lazy {
        DialogCommonData().apply {
            title = getString(com.velrivik.tsmart.app.R.string.user_login_protocol_and_private_title)
            htmlMsg = mSpanProtocolPrivate
            leftBtnText = getString(com.velrivik.tsmart.app.R.string.user_disagree)
            rightBtnText = getString(com.velrivik.tsmart.app.R.string.user_agree)
            rightTextColorRes = com.velrivik.tsmart.app.R.color.theme_color
            // Declining closes the guide screen, so the guide cannot be used without agreeing.
            leftClick = View.OnClickListener {
                dialogUtil.dismissDialog()
                finish()
            }
            // Saves the agreement first, so later onStart calls skip the dialog, then passes the
            // agreement to the map SDK.
            rightClick = View.OnClickListener {
                SPHelper.setAgreePrivacy(true)
                dialogUtil.dismissDialog()
                MapsInitializer.updatePrivacyAgree(this@GuidePageActivity,true)
            }
            // Leaves the buttons as the only way to close the dialog.
            cancelable = false
        }
    }


    override fun initViewBinding(): ActivityGuidePageBinding {
        return ActivityGuidePageBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        hintTitleView()
        // Four colour strings give four pages, so the last page is index 3.
        val textList = arrayListOf("#ff0000", "#00ff00", "#0000ff", "#00ffff")
        viewBinding.banner
            .addBannerLifecycleObserver(this@GuidePageActivity)//添加生命周期观察者
            .setAdapter(ImageAdapter(this@GuidePageActivity, textList))
            .setIndicator(RectangleIndicator(this@GuidePageActivity))
            .setIndicatorHeight(DensityUtil.dip2px(this@GuidePageActivity,6f))

        viewBinding.banner.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Shows Next only when the selected page is the last one (position 3 here) and hides
            // it again when the user swipes back.
            override fun onPageSelected(position: Int) {
                viewBinding.tvNext.isVisible = position == textList.size - 1
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Clears the first-launch flag before leaving, so this guide counts as seen.
        viewBinding.tvNext.setOnClickListener {
            SPHelper.setFirstLaunch(false)
            RouterRuler.getInstance().startHomeActivity(this)
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the web page, so the dialog comes back
        // until the user agrees.
        if (!SPHelper.isAgreePrivacy()) {
            MapsInitializer.updatePrivacyShow(this@GuidePageActivity,true,true)
            dialogUtil.showDialog(
                CommonTipDialog(
                    this@GuidePageActivity,
                    mDialogForCommonRemind,
                )
            )
        }
    }



    override fun initLiveData() {

        // Every entry of type 1 opens its own web page, so a list with two such entries starts two
        // activities; the privacy observer below does the same for type 2.
        vm.userProtocolLiveData.observe(this@GuidePageActivity){
            it?.let { protocolList ->
                protocolList.forEach {
                    if (it.type == 1){
                        toH5Page(it.url,R.string.user_login_top_title_hint_protocol_h5_title)
                    }
                }
            }
        }

        vm.privacyPolicyLiveData.observe(this@GuidePageActivity){
            it?.let { protocolList ->
                protocolList.forEach {
                    if (it.type == 2){
                        toH5Page(it.url,R.string.user_login_top_title_hint_privacy_h5_title)
                    }
                }
            }
        }
    }

    /**
     * Passes the resolved title text and the URL as extras under the keys that the web page
     * activity reads.
     */
    private fun toH5Page(url : String, title : Int){
        startActivity(Intent(this,CommonWebPageActivity::class.java).apply {
            putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE,
                resources.getString(title)
            )
            putExtra(Constant.KEY_FOR_WEB_PAGE_URL,url)
        })
    }
}
