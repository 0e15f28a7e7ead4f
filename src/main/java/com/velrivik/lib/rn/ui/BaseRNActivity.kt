package com.velrivik.lib.rn.ui

import com.facebook.react.ReactActivity
import com.velrivik.lib.rn.RnPackages
import com.velrivik.lib.rn.TBReactNative

open class BaseRNActivity : ReactActivity() {

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String {
        // Read when the delegate is built, so TBReactNative.rnName must be set before this
        // activity starts.
        return TBReactNative.rnName
    }


    override fun onResume() {
        super.onResume()
        // Asks the JS side to refresh every time the page returns to the foreground.
        RnPackages.getRNRootPage()?.onPageRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the shared React instance, so the next RN page starts a fresh one.
        reactNativeHost.clear()
    }
}
