/*
 * Native module that lets JavaScript close the RN detail page and open native screens. Each
 * navigation method packs its arguments into a HashMap and broadcasts it as a Serializable
 * "params" extra. Every navigation broadcast uses the same action string and differs only in its
 * "page" extra, so the receiver picks the screen from that key. `closeRNPage` instead broadcasts
 * the action that `RNDeviceDetailActivity` listens for, which finishes that activity.
 * `onPageRefresh` works in the opposite direction, emitting an event that JS can subscribe to.
 */
package com.velrivik.lib.rn.react

import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.velrivik.lib.rn.IReactModule
import com.velrivik.lib.rn.ui.RNDeviceDetailActivity
import com.velrivik.lib.rn.utils.Utils
import java.io.Serializable
import java.util.HashMap

/**
 * @Description: RN的页面跳转
 */
class RNRootPage(private val mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext), IReactModule {

    /**
     * JavaScript looks up this module by the returned name, so renaming it breaks every JS call
     * into this module.
     */
    override fun getName(): String {
        return "RNRootPage"
    }

    override fun init(context: Context) {

    }

    override fun release() {

    }

    /**
     *  RN回到前台刷新
     */
    fun onPageRefresh() {
        // Skips the event when no JS instance is attached, for example before the bundle has
        // loaded.
        if (mContext.hasCatalystInstance()) {
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("onComponentWillShow", null)
        }
    }

    @ReactMethod
    fun closeRNPage() {
        // Sent with the context's own `sendBroadcast`, unlike the page routes, which go through
        // `Utils.sendBroadcast`.
        this.mContext.sendBroadcast(Intent(RNDeviceDetailActivity.ACTION_RN_DEVICE_DETAIL_ACTIVITY))
    }

    @ReactMethod
    fun goDeviceMorePage(deviceId: String, demo: Boolean = false) {
        val params = HashMap<String,Any>()
        params["deviceId"] = deviceId
        params["demo"] = demo

        // Same action as every other route; only the "page" extra tells the receiver which screen
        // to open.
        val intent = Intent("com.velrivik.tsmart.RN_PAGE_ACTION")
        intent.putExtra("page", "morePage")
        intent.putExtra("params", params as Serializable)
        Utils.sendBroadcast(this.mContext, intent)
    }

    @ReactMethod
    @JvmOverloads
    fun goGroupMorePage(groupId: String) {
        val params = HashMap<String,Any>()
        params["groupId"] = groupId

        val intent = Intent("com.velrivik.tsmart.RN_PAGE_ACTION")
        intent.putExtra("page", "groupMorePage")
        intent.putExtra("params", params as Serializable)
        Utils.sendBroadcast(this.mContext, intent)
    }

    @ReactMethod
    fun goDeviceTimingPage(deviceId: String, productId: String = "", demo: Boolean = false) {
        val params = HashMap<String,Any>()
        params["deviceId"] = deviceId
        params["productId"] = productId
        params["demo"] = demo

        val intent = Intent("com.velrivik.tsmart.RN_PAGE_ACTION")
        intent.putExtra("page", "timingPage")
        intent.putExtra("params", params as Serializable)
        Utils.sendBroadcast(this.mContext, intent)
    }

    @ReactMethod
    fun routerToNativePage(page:String, params: ReadableMap) {
        Log.i("RNRootPage", "routerToNativePage----------page=${page} params=${params.toString()}")
        val intent = Intent("com.velrivik.tsmart.RN_PAGE_ACTION")
        intent.putExtra("page", page)
        // `toHashMap` copies the JS map into a HashMap so it can travel in the intent as a
        // Serializable extra.
        intent.putExtra("params", params.toHashMap() as Serializable)
        Utils.sendBroadcast(this.mContext, intent)
    }
}
