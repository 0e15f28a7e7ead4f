/*
 * Sets up the process-wide Application and hosts React Native. onCreate stores the instance in a
 * static handle, sets HOST_TYPE, then starts cloud, web, socket, push, map and Bluetooth services.
 * initCloud and releaseCloud pair the authorization and TSmart SDK lifetimes, and the SDK reports
 * account kicks back through onAccountKick. HOST_TYPE must be assigned before the socket inits,
 * which index WSEnvironment with it.
 */
package com.velrivik.tsmart.app

import android.os.Bundle
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.soloader.SoLoader
import com.soldaren.blelib.BleDeviceManager
import com.velrivik.lib.ble.BleManager
import com.velrivik.base.AMapManager
import com.velrivik.base.BaseApplication
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.WebAppInterface
import com.velrivik.lib.authorize.AuthorizePlatformFactory
import com.velrivik.lib.rn.RnPackages
import com.velrivik.lib.rn.TBReactNative
import com.velrivik.messagecenter.push.PushManager
import com.velrivik.messagecenter.ui.MessageTransferActivity
import com.velrivik.tsmart.TSmartFullSdk
import com.velrivik.tsmart.TSmartPush
import com.velrivik.tsmart.interfaces.AccountKickCallback
import com.velrivik.websocketlib.DeviceWebSocket
import com.velrivik.websocketlib.ExchangeBatteryWebSocket
import com.velrivik.websocketlib.constant.WSEnvironment

/**
 * 自定义的Application类，继承于BaseApplication
 */
class MyApp : BaseApplication(), ReactApplication, AccountKickCallback {

    companion object {
        /**
         * Assigned first thing in onCreate; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var myApp: MyApp
            private set
    }

    /**
     * Appended to the auto-linked packages in getPackages and released first in releaseCloud.
     */
    val mRnPackages = RnPackages()

    private val mReactNativeHost: ReactNativeHost =
        object : ReactNativeHost(this@MyApp) {
            // With developer support off, the JS comes from the bundle chosen below rather than a
            // development server.
            override fun getUseDeveloperSupport(): Boolean {
                return false
            }

            override fun getPackages(): List<ReactPackage> {
                val packages: MutableList<ReactPackage> = PackageList(this).packages
                packages.add(mRnPackages)
                return packages
            }

            // Used only when getJSBundleFile returns null, i.e. when rnAsset is true. Both
            // branches join the name with exactly one slash: "rn/biz" and "rn/biz/" both give
            // "rn/biz/index.android.jsbundle".
            override fun getBundleAssetName(): String {
                if (!TBReactNative.rnAsset) return "index.android.bundle"
                return if (TBReactNative.rnBundleName.endsWith("/"))
                    "${TBReactNative.rnBundleName}index.android.jsbundle"
                else
                    "${TBReactNative.rnBundleName}/index.android.jsbundle"
            }

            override fun getJSBundleFile(): String? {
                // Returning null makes React Native fall back to getBundleAssetName; a non-null
                // path loads the bundle from that file instead.
                if (TBReactNative.rnAsset) return null
                return if (TBReactNative.rnBundleName.endsWith("/"))
                    "${TBReactNative.rnBundleName}index.android.jsbundle"
                else
                    "${TBReactNative.rnBundleName}/index.android.jsbundle"
            }

            override fun getJSMainModuleName(): String {
                return "index"
            }
        }

    override fun onCreate() {
        super.onCreate()
        myApp = this
        // Index 3 - 1 = 2 selects the third WSEnvironment constant for both sockets below.
        HOST_TYPE = 3
        initCloud()
        WebAppInterface.instance.init(this)
        // The bike and cabinet sockets, once a process: each init starts a reconnect thread.
        DeviceWebSocket.instance.init(this, WSEnvironment.values()[HOST_TYPE - 1])
        ExchangeBatteryWebSocket.instance.init(this, WSEnvironment.values()[HOST_TYPE - 1])
        PushManager.instance.init(this)
        AMapManager.getInstance().init(this, true)
        BleManager.instance().init(this)
        // The bike's Bluetooth key: its connect and receive callbacks
        BleDeviceManager.instance.init(this)
        // Native libraries React Native needs are loaded through SoLoader.
        SoLoader.init(this, false)
    }

    override fun getReactNativeHost(): ReactNativeHost {
        return mReactNativeHost
    }

    override fun initCloud() {
        super.initCloud()
        AuthorizePlatformFactory.init(this, false)
        // Receives the debuggable flag and the stored privacy consent, so SDK behaviour follows
        // whether the user has agreed.
        TSmartFullSdk.init(this, 3, isDebug(), SPHelper.isAgreePrivacy())
        TSmartFullSdk.setKickCallback(this)
        TSmartPush.instance().setChannelName(getString(R.string.app_name_release))
        TSmartPush.instance().setPopWindow(MessageTransferActivity::class.java.name)
    }

    override fun releaseCloud() {
        mRnPackages.release()
        super.releaseCloud()
        AuthorizePlatformFactory.release()
        TSmartFullSdk.release()
        BleManager.instance().release()
    }

    /**
     * Called by TSmartFullSdk through the callback registered in initCloud; the code and message
     * reach the login screen under the keys "kikt" and "message".
     */
    override fun onAccountKick(code: Int, msg: String?) {
        val bundle = Bundle()
        bundle.putInt("kikt", code)
        bundle.putString("message", msg)
        val manager = ActivityManager.getManager()
        // Skips routing when the login screen is already in front, so no second one is stacked;
        // with no current activity the comparison is unequal and login opens. Class.forName throws
        // if that class name cannot be found.
        if (manager.currentActivity?.javaClass != Class.forName("com.velrivik.tsmart.user.ui.loginregister.ActivityLogin")) {
            RouterRuler.getInstance().startLoginActivity(applicationContext, bundle)
        }
    }

    // True when the app is built debuggable (ApplicationInfo.FLAG_DEBUGGABLE)
    private fun isDebug(): Boolean {
        return (applicationInfo.flags and 2) != 0
    }

}
