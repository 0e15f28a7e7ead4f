/*
 * Serves as the JavaScript bridge between a WebView page and the app, exposing app auth data,
 * tokens, page closing and cookbook commands to the page. A single shared instance is first given
 * a context with init, a device with setDeviceId and a WebView with setWebView; the bridge methods
 * then read these fields. Page calls arrive off the main thread, so every WebView or UI action is
 * posted through mHandler. Results go back to the page by evaluating a JavaScript call named by
 * the page.
 */
package com.velrivik.base.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.velrivik.commondialoglib.dialog.SingleToast
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.tsmart.AppMqtt
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.ITSmartUser
import com.velrivik.tsmart.interfaces.TSmartApi
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

class WebAppInterface {
    /**
     * Stays uninitialized until setDeviceId runs; getAuthInfo and getCookBookInfo check
     * isInitialized and skip device work without it.
     */
    private lateinit var tbDevice: TBDevice
    /**
     * Bound to the main looper so bridge callbacks can touch the WebView, Activity and toasts on
     * the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Must be set by init before any bridge method that reads it, or it throws because it is
     * lateinit.
     */
    private lateinit var mContext: Context
    /**
     * Nullable, so results are silently dropped when no WebView has been attached.
     */
    private var mWebView: WebView? = null

    companion object {
        private const val COOKBOOK_ID = "CookBook_Id"
        private const val COOKBOOK_NAME = "CookBook_Name"
        private const val SMART_COOKING = "Smart_Cooking"

        /**
         * Created on first access under a lock, so all callers share one bridge and its device,
         * context and WebView.
         */
        @JvmStatic
        val instance: WebAppInterface by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WebAppInterface()
        }
    }

    fun init(context: Context) {
        mContext = context
    }

    fun setDeviceId(deviceId: String) {
        tbDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId)
    }

    fun setWebView(webView: WebView) {
        mWebView = webView
    }

    /**
     * 获取appKey
     */
    private fun getAppKey(context: Context): String? {
        // Returns the manifest meta-data value, or null when the package lookup fails or the
        // application has no meta-data.
        try {
            val appInfo: ApplicationInfo = context.applicationContext
                .packageManager
                .getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            if (null != appInfo.metaData) {
                return appInfo.metaData.getString("com.velrivik.tsmart.platform.appkey")
            } else {
                Log.e(
                    WebAppInterface::class.java.simpleName,
                    "AndroidManifest.xml need to add: <application > <meta-data  android:name=\"" +
                            "com.velrivik.tsmart.appkey" +
                            "\"  android:value=\"xxxx\"/>  </application>"
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取appSecret
     */
    private fun getSecretKey(context: Context): String? {
        // Same lookup as getAppKey, reading the app secret entry instead.
        try {
            val appInfo: ApplicationInfo = context.applicationContext.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            if (null != appInfo.metaData) {
                return appInfo.metaData.getString("com.velrivik.tsmart.platform.appsecret")
            } else {
                Log.e(
                    WebAppInterface::class.java.simpleName, "AndroidManifest.xml need to add: <application > <meta-data " +
                            " android:name=\"" + "com.velrivik.tsmart.appsecret" + "\"" +
                            " android:value=\"xxxx\"/>" +
                            "  </application>"
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取设备产品ID及应用鉴权信息，未设置设备时为空
     */
    @JavascriptInterface
    fun getAuthInfo(): String {
        // An empty string tells the page that no device is set.
        var params = ""
        if (this::tbDevice.isInitialized) {
            // Built by string concatenation, so a null key appears as the bare text null inside
            // quotes, for example "appKey":"null".
            params = (
                    "{\"productId\":\"" + tbDevice.getProductId() + "\"," +
                            "\"appKey\":\"" + getAppKey(mContext) + "\"," +
                            "\"secretKey\":\"" + getSecretKey(mContext) + "\"," +
                            "\"isInternalApp\":true}")
        }
        return params
    }

    /**
     * 获取访问token
     */
    @JavascriptInterface
    fun getToken(refresh: Boolean, callback: String) {
        // The refresh=false path reads the cached token; refresh=true logs in again first and then
        // reuses this path.
        if (!refresh) {
            mHandler.post {
                val user: ITSmartUser? = TSmartApi.TSmartUser()
                val token = user?.getToken() ?: ""
                // For callback onToken and token abc this evaluates onToken("abc"); a missing user
                // gives onToken("").
                val evalJsCallback = "$callback(\"$token\")"
                mWebView?.evaluateJavascript(evalJsCallback) { }
            }
        } else {
            // If TSmartUser() returns null, no login happens and the callback is never invoked.
            TSmartApi.TSmartUser()?.appTokenLogin(object : HttpFormatCallback<Any?>() {
                override fun onSuccess(task: IHttpBaseTask, data: Any?) {
                    // 刷新成功后把新的token回传给页面
                    getToken(false, callback)
                }

                // On failure the page still gets a reply, an empty token, so it is not left
                // waiting.
                override fun onFailure(task: IHttpBaseTask?, code: Int, msg: String?) {
                    mHandler.post {
                        mWebView?.evaluateJavascript("$callback(\"\")") { }
                    }
                }
            })
        }
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    fun goback() {
        // Finishes the shared instance's context only when it is an Activity; any other context
        // does nothing.
        mHandler.post {
            (instance.mContext as? Activity)?.finish()
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun getCookBookInfo(data: String) {
        // Malformed JSON throws JSONException back to the caller before any work is done.
        val dataObj = JSONObject(data)
        // A missing status defaults to -1, which takes the error branch and shows the message as a
        // toast.
        val status = dataObj.optInt("status", -1)
        val message = dataObj.optString("message")
        val cmdObj = dataObj.optJSONObject("data")
        if (0 == status) {
            // Without a device the command is not sent, but the page is still closed below.
            if (this::tbDevice.isInitialized) {
                val cmd = cmdObj?.optString("cmd") ?: ""
                val menuId = cmdObj?.optString("menuId") ?: ""
                val menuName = cmdObj?.optString("menuName") ?: ""
                // Only non-empty fields become attributes, so the list may hold zero to three
                // entries and is sent even if empty.
                val attributes: MutableList<TBAttribute> = ArrayList()
                if (!TextUtils.isEmpty(cmd)) {
                    // Each attribute takes its index and type from the device's data point of the
                    // same name and its value from the page field.
                    val smartCookingAttribute = TBAttribute.newTBAttribute()
                    smartCookingAttribute.setI(
                        tbDevice.getDataPoint(
                            SMART_COOKING
                        ).pointIndex
                    )
                    smartCookingAttribute.setT(
                        tbDevice.getDataPoint(
                            SMART_COOKING
                        ).type
                    )
                    smartCookingAttribute.setV(cmd)
                    attributes.add(smartCookingAttribute)
                }
                if (!TextUtils.isEmpty(menuId)) {
                    val cookBookIdAttribute = TBAttribute.newTBAttribute()
                    cookBookIdAttribute.setI(
                        tbDevice.getDataPoint(
                            COOKBOOK_ID
                        ).pointIndex
                    )
                    cookBookIdAttribute.setT(tbDevice.getDataPoint(COOKBOOK_ID).type)
                    cookBookIdAttribute.setV(menuId)
                    attributes.add(cookBookIdAttribute)
                }
                if (!TextUtils.isEmpty(menuName)) {
                    val cookBookNameAttribute = TBAttribute.newTBAttribute()
                    cookBookNameAttribute.setI(
                        tbDevice.getDataPoint(
                            COOKBOOK_NAME
                        ).pointIndex
                    )
                    cookBookNameAttribute.setT(tbDevice.getDataPoint(COOKBOOK_NAME).type)
                    cookBookNameAttribute.setV(menuName)
                    attributes.add(cookBookNameAttribute)
                }
                // Sends the collected attributes for this device with no result callback.
                AppMqtt.instance().sendDataPoint(tbDevice, attributes, null)
            }

            // Runs on every status 0, whether or not anything was sent.
            goback()
        } else {
            // Posted because a toast must be shown from the main thread.
            mHandler.post {
                SingleToast.show(
                    mContext,
                    message
                )
            }
        }
    }

}
