/*
 * Shows a swipeable set of three onboarding layouts, and its button leaves onboarding for home or
 * login. initUi builds the pages through ViewCycleInitialize, then attaches this activity as click
 * listener to the button on each page and keeps every page alive in the pager. A click clears the
 * first-launch flag, which changes where AdActivity sends the user on later launches, and then
 * routes by whether a refresh token is stored.
 */
package com.velrivik.tsmart.app.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.view.carousel.ViewCycleInitialize
import com.velrivik.base.view.carousel.ViewCycleViewPager
import com.velrivik.tsmart.app.R
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.user.ui.loginregister.ActivityLogin

class GuideActivity : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>() {

    /**
     * One onboarding page per layout; the size of this array also sets the pager's offscreen
     * limit.
     */
    private val viewRes = intArrayOf(
        R.layout.activity_layout_guide_1,
        R.layout.activity_layout_guide_2,
        R.layout.activity_layout_guide_3
    )

    private var mCycleViewPager: ViewCycleViewPager? = null

    override fun getCenterLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initData() {

    }

    override fun initUi() {
        hintViewTop()
        fullScreenMode()
        mCycleViewPager =
            supportFragmentManager.findFragmentById(R.id.fgt_carousel) as ViewCycleViewPager?
        val viewCycleInitialize =
            ViewCycleInitialize(this, viewRes, mCycleViewPager, true)
        viewCycleInitialize.initialize(false)

        val views = viewCycleInitialize.allViewsToShow
        var size = views.size
        // Walks the pages from last to first; a page without the button gives null and is skipped
        // by the safe call.
        while (--size >= 0) {
            val button =
                views[size].findViewById<View>(R.id.btn_immediate_experience)
            button?.setOnClickListener(this@GuideActivity)
        }

        mCycleViewPager?.releaseHeight()

        val viewPager = findViewById<ViewPager>(R.id.vp_carousel)
        // With a limit of 3 for three pages, no page is destroyed and rebuilt while swiping, so
        // the listeners attached above stay on the live views.
        viewPager.offscreenPageLimit = viewRes.size
    }

    override fun initLiveData() {

    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_immediate_experience -> {
                // Cleared before navigating, so AdActivity will not send the user back here on the
                // next launch.
                SPHelper.setFirstLaunch(false)
                val iTSmartUser = TSmartApi.TSmartUser()
                if (!TextUtils.isEmpty(iTSmartUser?.refreshToken)) {
                    RouterRuler.getInstance()
                        .startHomeActivity(this@GuideActivity)
                } else {
                    startActivity(Intent(this, ActivityLogin::class.java))
                    finish()
                }

            }
        }
    }

}
