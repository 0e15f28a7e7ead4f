/*
 * Shows a fixed layout under a title; it loads no data and observes nothing.
 */
package com.velrivik.setupnet.ui

import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.setupnet.R

class ActivityIdentifyWifi : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>() {
    override fun getCenterLayoutId(): Int =
        R.layout.net_activity_identify_wifi

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.net_page_sub_title3))
    }

    override fun initData() {

    }

    override fun initLiveData() {

    }
}
