/*
 * Activity hosting the shared RN detail component for either a device or a group, chosen by the
 * "isDevice" intent extra. Its launch options copy the matching intent extras, plus the app
 * language, into the component's initial props. A receiver registered in `onCreate` and removed in
 * `onDestroy` lets other code finish the page or show and hide a loading dialog by broadcasting
 * one of three actions. `onDestroy` also dismisses any loading dialog still showing.
 */
package com.velrivik.lib.rn.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.ReactActivityDelegate
import com.velrivik.lib.rn.TBReactNative
import com.velrivik.lib.rn.utils.DialogUtil
import com.velrivik.tsmart.utils.AppLanguageUtils

/**
 * <p>
 *     描述: RN 界面设备详情入口(设备/群组 详情是同一套RN组件)
 * </p>
 */
@Route(path = "/rn/RNPageActivity")
class RNDeviceDetailActivity : BaseRNActivity() {

    /**
     * Kept so `onDestroy` unregisters the same receiver instance that `onCreate` registered.
     */
    private var mReceiver: FinishActivityReceiver? = null

    companion object {
        /**
         * Broadcast by `RNRootPage.closeRNPage`; on receipt this activity finishes.
         */
        const val ACTION_RN_DEVICE_DETAIL_ACTIVITY    =   "ACTION_RN_DEVICE_DETAIL_ACTIVITY"
        const val ACTION_RN_SHOW_LOADING_ACTIVITY      =   "ACTION_RN_SHOW_LOADING_ACTIVITY"
        const val ACTION_RN_DISMISS_LOADING_ACTIVITY   =   "ACTION_RN_DISMISS_LOADING_ACTIVITY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_RN_DEVICE_DETAIL_ACTIVITY)
        intentFilter.addAction(ACTION_RN_SHOW_LOADING_ACTIVITY)
        intentFilter.addAction(ACTION_RN_DISMISS_LOADING_ACTIVITY)
        mReceiver = FinishActivityReceiver()
        registerReceiver(mReceiver, intentFilter)
    }

    /**
     * Returns the instance of the [ReactActivityDelegate] with the launch options for the RN page.
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {
        return object : ReactActivityDelegate(this, mainComponentName) {
            override fun getLaunchOptions(): Bundle {
                val initialProperties = Bundle()
                // Defaults to true, so an intent without this extra opens as a device page; group
                // pages must pass false.
                val isDevice = intent.getBooleanExtra("isDevice",true)
                if (isDevice) {
                    initialProperties.putBoolean("demo",intent.getBooleanExtra("demo", false))
                    initialProperties.putString("productId",intent.getStringExtra("productId"))
                    initialProperties.putString("deviceId",intent.getStringExtra("deviceId"))
                    // Only device pages receive the server base URL; group pages get no "baseURL"
                    // prop.
                    initialProperties.putString("baseURL", TBReactNative.baseUrl)
                } else {
                    initialProperties.putString("groupId",intent.getStringExtra("groupId"))
                    initialProperties.putString("abstractId",intent.getStringExtra("abstractId"))
                }

                // Added in both branches, so the component always receives the current app
                // language.
                initialProperties.putString("language", AppLanguageUtils.getAppLanguage().toString())

                return initialProperties
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mReceiver?.let {
            this.unregisterReceiver(it)
        }
        // Closes a loading dialog opened by broadcast so it does not outlive this activity.
        DialogUtil.dismissLoading()
    }

    private inner class FinishActivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other action is ignored; the filter only admits the three constants above.
            when(intent.action){
                ACTION_RN_DEVICE_DETAIL_ACTIVITY -> {
                    finish()
                }
                ACTION_RN_SHOW_LOADING_ACTIVITY -> {
                    DialogUtil.showLoading(this@RNDeviceDetailActivity,"",true)
                }
                ACTION_RN_DISMISS_LOADING_ACTIVITY -> {
                    DialogUtil.dismissLoading()
                }
            }
        }
    }
}
