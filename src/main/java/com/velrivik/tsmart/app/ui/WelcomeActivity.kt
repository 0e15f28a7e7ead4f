/*
 * Entry screen that starts the cloud layer, waits for the view model's init signal and then hands
 * over to AdActivity with no transition animation. toNext records whether that handover happened,
 * and onDestroy releases the cloud layer only if the user left before it did.
 */
package com.velrivik.tsmart.app.ui

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseApplication
import com.velrivik.tsmart.app.MyApp
import com.velrivik.tsmart.app.R
import com.velrivik.tsmart.app.vm.WelcomeVM

@Route(path = "/app/WelcomeActivity")
class WelcomeActivity : BaseActivity<androidx.viewbinding.ViewBinding, WelcomeVM>() {

    /**
     * True once AdActivity has been started, which tells onDestroy to keep the cloud layer
     * running.
     */
    private var toNext = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the cloud layer is started before anything the base class
        // does during creation.
        MyApp.myApp.initCloud()
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        vm.init()
    }

    override fun initUi() {
        hintViewTop()
        fullScreenMode()
    }

    override fun initLiveData() {
        vm.initLiveData.observe(this, {
            toNext = true
            val intent = Intent(this@WelcomeActivity, AdActivity::class.java)
            startActivity(intent)
            finish()
        })
    }

    override fun finish() {
        super.finish()
        // Applied on every finish so leaving this screen has no exit animation.
        overridePendingTransition(0, 0)
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!toNext) {
            // Only reached when the activity closes before the init signal, so nothing later
            // relies on the cloud layer.
            BaseApplication.baseApp.releaseCloud()
        }
    }

}
