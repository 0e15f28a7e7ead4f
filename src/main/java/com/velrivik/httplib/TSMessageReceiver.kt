/*
 * Receives push events through the push library's MessageReceiver base class and forwards each one
 * to the listener that TSmartPush.instance currently holds. Five of the six callbacks first log
 * the event under the AliPushLog tag. When no listener is set, the ?. call skips the forward, so
 * the event is only logged or dropped.
 */
package com.velrivik.httplib

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage

class TSMessageReceiver : MessageReceiver() {

    /**
     * Here extraMap arrives as one String, while onNotification and onNotificationReceivedInApp
     * receive a Map; each is forwarded in the form it arrives.
     */
    protected override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        Log.i("AliPushLog", "onNotificationOpened $title $summary $extraMap")
        TSmartPush.instance.getOnNotificationListener()?.onNotificationOpened(context, title, summary, extraMap)
    }

    protected override fun onNotificationRemoved(context: Context, messageId: String) {
        // Removal is the one callback forwarded without a log line.
        TSmartPush.instance.getOnNotificationListener()?.onNotificationRemoved(context, messageId)
    }

    protected override fun onNotification(context: Context, title: String, summary: String, extraMap: Map<String, String>) {
        Log.i("AliPushLog", "onNotification $title $summary $extraMap")
        TSmartPush.instance.getOnNotificationListener()?.onNotification(context, title, summary, extraMap)
    }

    protected override fun onMessage(context: Context, message: CPushMessage) {
        Log.i("AliPushLog", "onMessage $message")
        // The CPushMessage is unpacked into its id, app id, title, content and trace info, so the
        // listener never receives the library type itself.
        TSmartPush.instance.getOnNotificationListener()?.onMessage(context, message.messageId, message.appId, message.title, message.content, message.traceInfo)
    }

    protected override fun onNotificationClickedWithNoAction(context: Context, title: String, summary: String, extraMap: String) {
        Log.i("AliPushLog", "onNotificationClickedWithNoAction $title $summary $extraMap")
        TSmartPush.instance.getOnNotificationListener()?.onNotificationClickedWithNoAction(context, title, summary, extraMap)
    }

    protected override fun onNotificationReceivedInApp(context: Context, title: String, summary: String, extraMap: Map<String, String>, openType: Int, openActivity: String, openUrl: String) {
        Log.i("AliPushLog", "onNotificationReceivedInApp $title $summary $extraMap")
        // openType, openActivity and openUrl are passed through unchanged, along with the title,
        // summary and extras map.
        TSmartPush.instance.getOnNotificationListener()?.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl)
    }

}
