/*
 * Sets up Alibaba cloud push for the app through one shared instance. `init` reads the app key
 * from manifest meta-data. If the user has agreed to privacy, it registers the device and any
 * vendor channels whose meta-data is present. It always subscribes to login and logout events.
 * When registration succeeds, it creates the Android notification channel, and it reports the
 * device to the server through `appPushInit` if a user is already logged in. Otherwise that report
 * waits for the login event. Logout clears the reported flag, so the next login reports again. The
 * channel setters only affect the Android channel if they are called before registration succeeds.
 */
package com.velrivik.httplib

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build

import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.GcmRegister
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import com.google.gson.JsonObject
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.event.TSEvent
import com.velrivik.httplib.event.TSEventBus
import com.velrivik.httplib.event.TSEventObserver
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.interfaces.ITSmartPush
import com.velrivik.httplib.interfaces.OnNotificationListener
import com.velrivik.httplib.utils.TSLogger

class TSmartPush : ITSmartPush, TSEventObserver {

    companion object {
        /**
         * Synchronized lazy creation gives one instance for every caller, exposed only through the
         * `ITSmartPush` interface.
         */
        val instance: ITSmartPush by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { TSmartPush() }
    }


    /**
     * Inside `init`, the first access comes after `PushServiceFactory.init`.
     */
    private val pushService: CloudPushService by lazy { PushServiceFactory.getCloudPushService() }
    /**
     * Written only by the register callback and by `release`; `onEvent` reads it to decide whether
     * a login may trigger `appPushInit`.
     */
    private var isRegister: Boolean = false
    /**
     * Becomes true as soon as `appPushInit` starts. A login event arriving while the request is
     * still running therefore does not start a second one.
     */
    private var isAppPushInit: Boolean = false
    private var aliAppID: String? = null
    /**
     * The same id names the Android notification channel and is sent to the server in
     * `appPushInit`.
     */
    private var channelId: String = "16848"
    private var channelName: CharSequence = "notification channel"
    private var channelDescription: String = "notification description"
    private var onNotificationListener: OnNotificationListener? = null

    override fun init(application: Application, isPrivacyAgreed: Boolean) {
        // `loadMetaData` returns null both for a missing key and for a package lookup failure.
        // Either case aborts `init` before any registration or event subscription.
        aliAppID = loadMetaData(application, "com.alibaba.app.appkey")
            ?: throw IllegalArgumentException("\"com.alibaba.app.appkey\" cannot be empty.")
        PushServiceFactory.init(application)
        // Without consent nothing is registered, so `isRegister` stays false and later login
        // events never call `appPushInit`.
        if (isPrivacyAgreed) {
            pushService.setDebug(TSmartEnvironment.instance.isLog)
            pushService.register(application, object : CommonCallback {
                override fun onSuccess(s: String) {
                    // When no user is logged in yet, the server report is left to the
                    // `EVENT_TYPE_APP_LOGIN` handler.
                    if (TSmartCore.instance.isLogged()) {
                        appPushInit()
                    }
                    isRegister = true

                    TSLogger.i("initPush success;deviceId:${pushService.deviceId}")
                    // Uses whatever channel id, name and description are set at the moment the
                    // callback runs.
                    createNotificationChannel(application)

                }

                override fun onFailed(errorCode: String, errorMessage: String) {
                    isRegister = false
                    TSLogger.i("initPush failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
                }
            })
            /**
             * 设置默认通知栏小图标
             */
            pushService.setNotificationSmallIcon(R.drawable.small_icon)
            //小米通道
            val xiaomiID = loadMetaData(application, "xiaomi_id")
            val xiaomiKey = loadMetaData(application, "xiaomi_key")
            // Each vendor channel is registered only when all of its values are present and
            // non-blank. For Vivo the values are only checked, because `VivoRegister.register`
            // takes just the application.
            if (!xiaomiID.isNullOrBlank() && !xiaomiKey.isNullOrBlank()) {
                MiPushRegister.register(application, xiaomiID, xiaomiKey);
            }

            //OPPO通道
            val oppoID = loadMetaData(application, "oppo_id")
            val oppoKey = loadMetaData(application, "oppo_key")
            if (!oppoID.isNullOrBlank() && !oppoKey.isNullOrBlank()) {
                OppoRegister.register(application, oppoID, oppoKey)
            }

            //添加Vivo推送通道
            val vivoID = loadMetaData(application, "com.vivo.push.app_id")
            val vivoKey = loadMetaData(application, "com.vivo.push.api_key")
            if (!vivoID.isNullOrBlank() && !vivoKey.isNullOrBlank()) {
                VivoRegister.register(application)
            }

            //GCM Firebase通道
            val googleId = loadMetaData(application, "google_send_id")
            val googleApplicationId = loadMetaData(application, "google_application_id")
            val googleProjectId = loadMetaData(application, "google_project_id")
            val googleApiKey = loadMetaData(application, "google_api_Key")
            if (!googleId.isNullOrBlank() && !googleApplicationId.isNullOrBlank()
                && !googleProjectId.isNullOrBlank() && !googleApiKey.isNullOrBlank()
            ) {
                GcmRegister.register(
                    application,
                    googleId,
                    googleApplicationId,
                    googleProjectId,
                    googleApiKey
                );
            }

        }
        // These subscriptions happen whether or not privacy was agreed, and they are only removed
        // by `release`.
        TSEventBus.getDefault().register("EVENT_TYPE_APP_LOGIN", this)
        TSEventBus.getDefault().register("EVENT_TYPE_APP_LOGOUT", this)
    }

    override fun release() {
        // Both flags are reset, so a later login does nothing until a new registration succeeds.
        isRegister = false
        isAppPushInit = false
        TSEventBus.getDefault().unregister(this)
    }

    override fun getDeviceId(): String = pushService.deviceId

    /**
     * Returns an empty string rather than null when `init` has not stored a key.
     */
    override fun getAliAppID(): String = aliAppID ?: ""

    override fun getChannelId(): String = channelId

    override fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    override fun setChannelName(channelName: String) {
        this.channelName = channelName
    }

    override fun setChannelDescription(channelDescription: String) {
        this.channelDescription = channelDescription
    }

    override fun appPushInit() {
        // This is set before the request is sent, which blocks a duplicate call from `onEvent`.
        // `onFail` clears it so that a later login can retry.
        isAppPushInit = true
        TSmartCore.instance.appPushInit(
            aliAppID ?: "",
            getDeviceId(),
            channelId,
            object : HttpFormatCallback<JsonObject>() {
                override fun onSuccess(action: IHttpAction?, data: JsonObject?) {
                    isAppPushInit = true
                    TSLogger.i("appPushInit-------------------${data?.toString()}")
                }

                override fun onFail(action: IHttpAction, message: String?, code: Int) {
                    isAppPushInit = false
                    TSLogger.i("appPushInit-------------------message:$message--code:$code")
                }
            })
    }

    override fun setOnNotificationListener(listener: OnNotificationListener?) {
        onNotificationListener = listener
    }

    override fun getOnNotificationListener() = onNotificationListener

    /**
     * An Int value is read with `getInt` and turned into decimal text, for example 12345 gives
     * "12345". Any other type goes through `toString`, so a boolean true gives "true". A missing
     * key logs a hint and returns null.
     */
    private fun loadMetaData(context: Application, name: String): String? {
        try {
            val appInfo: ApplicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

            if (null != appInfo.metaData && appInfo.metaData.containsKey(name)) {
                // A key that is present but has a null value counts the same as a missing key.
                val key = appInfo.metaData.get(name) ?: return null

                //返回number类型
                return if (key is Int) {
                    appInfo.metaData.getInt(name).toString()
                } else {
                    //返回string类型
                    key.toString()
                }


            } else {
                TSLogger.w("AndroidManifest.xml need to add: <application > <meta-data  android:name=\"$name\"  android:value=\"xxxx\"/>  </application>")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    private fun createNotificationChannel(application: Application) {
        // Notification channels exist only from API 26. Below that, this method does nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            val mNotificationManager =
                application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(
                channelId,
                channelName,
                importance
            )
            mChannel.description = channelDescription
            mChannel.enableLights(true)
            mChannel.lightColor = Color.GREEN
            mChannel.enableVibration(true)
            // Android reads this array as alternating wait and vibrate durations in milliseconds,
            // starting with a 100 ms wait.
            mChannel.vibrationPattern = longArrayOf(
                100,
                200,
                300,
                400,
                500,
                400,
                300,
                200,
                400
            )
            mNotificationManager.createNotificationChannel(mChannel)
        }
    }

    override fun onEvent(event: TSEvent) {
        // Event types other than login and logout are ignored.
        when (event.eventType) {
            "EVENT_TYPE_APP_LOGIN" -> {
                // Reports the device only when registration succeeded and no report has succeeded
                // or is in progress.
                if (isRegister && !isAppPushInit) {
                    appPushInit()
                }
            }
            "EVENT_TYPE_APP_LOGOUT" -> {
                // Clearing the flag makes the next login send the device to the server again.
                isAppPushInit = false
            }
        }
    }

}
