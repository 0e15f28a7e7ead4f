/*
 * Adapts httplib's push service to the app. setPushDataCallback stores the app's PushDataCallback
 * and registers this singleton as httplib's notification listener; after that, each event httplib
 * reports is passed on to that callback. The extras of an opened notification arrive as JSON text
 * and are turned into a map first, and a message is wrapped in a TBPushMessage. Until a callback
 * is set, no listener is registered here. popWindow and the channel settings are separate from
 * that event path.
 */
package com.velrivik.tsmart

import android.content.Context

import com.velrivik.httplib.interfaces.OnNotificationListener
import com.velrivik.tsmart.interfaces.PushDataCallback

import org.json.JSONObject

/**
 * The older SDK's push settings, served by httplib's TSmartPush: what httplib's push receiver
 * delivers is handed on to the [PushDataCallback].
 */
class TSmartPush private constructor() : OnNotificationListener {

    companion object {
        private val instance = TSmartPush()

        @JvmStatic
        fun instance() = instance
    }

    /**
     * Read from httplib on each use rather than stored in a field.
     */
    private val push get() = com.velrivik.httplib.TSmartPush.instance
    private var pushDataCallback: PushDataCallback? = null

    /**
     * The activity the push service opens for a notification tapped in its own pop-up window.
     */
    var popWindow: String? = null
        private set

    val channelId: String get() = push.getChannelId()

    fun setChannelName(channelName: String) = push.setChannelName(channelName)

    fun setPopWindow(activityClassName: String) {
        popWindow = activityClassName
    }

    fun setPushDataCallback(callback: PushDataCallback) {
        pushDataCallback = callback
        // A later call replaces the stored callback, and events then go to the new one.
        push.setOnNotificationListener(this)
    }

    override fun onNotification(context: Context, title: String, summary: String, extraMap: Map<String, String>) {
        pushDataCallback?.onNotification(context, title, summary, extraMap)
    }

    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        // The service gives the extras of an opened notification as a JSON object.
        val json = JSONObject(extraMap.ifEmpty { "{}" })
        // Every top-level key becomes an entry with the value optString gives it, so numbers or
        // nested objects arrive as their text form. Text that is not a JSON object makes the
        // JSONObject constructor throw.
        val map = json.keys().asSequence().associateWith { json.optString(it) }
        pushDataCallback?.onNotificationOpened(context, title, summary, map)
    }

    override fun onNotificationClickedWithNoAction(context: Context, title: String, summary: String, extraMap: String) {
        pushDataCallback?.onNotificationClickedWithNoAction(context, title, summary, extraMap)
    }

    override fun onNotificationRemoved(context: Context, messageId: String) {
        pushDataCallback?.onNotificationRemoved(context, messageId)
    }

    override fun onNotificationReceivedInApp(
        context: Context, title: String, summary: String, extraMap: Map<String, String>,
        openType: Int, openActivity: String, openUrl: String
    ) {
        pushDataCallback?.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl)
    }

    override fun onMessage(context: Context, messageId: String, appId: String, title: String, content: String, traceInfo: String) {
        // The five strings are bundled into one TBPushMessage, and context is passed alongside it.
        pushDataCallback?.onMessage(context, TBPushMessage(messageId, appId, title, content, traceInfo))
    }
}
