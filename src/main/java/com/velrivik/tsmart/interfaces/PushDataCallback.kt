/*
 * Defines the callbacks a push client implements; each takes a nullable Context, and the
 * notification ones share the title, summary and extras of the message.
 */
package com.velrivik.tsmart.interfaces

import android.content.Context

import com.velrivik.tsmart.TBPushMessage

/**
 * Receives what the push service delivers (see [com.velrivik.tsmart.TSmartPush]).
 */
interface PushDataCallback {
    fun onMessage(context: Context?, message: TBPushMessage?)

    fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String?>?)

    fun onNotificationReceivedInApp(
        context: Context?, title: String?, summary: String?, extraMap: Map<String, String?>?,
        openType: Int, openActivity: String?, openUrl: String?
    )

    fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: Map<String, String?>?)

    /**
     * Here the extras come as one nullable string, where the other notification methods take a map
     * of string keys to nullable values.
     */
    fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?)

    fun onNotificationRemoved(context: Context?, messageId: String?)
}
