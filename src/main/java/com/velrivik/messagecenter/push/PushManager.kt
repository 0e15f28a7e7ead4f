/*
 * Receives TSmartPush callbacks as a process-wide singleton and turns each notification's extra
 * map into a TBPushMessageBodyEntity. init must run first: it stores the context and
 * NotificationManager and registers this object as the push data callback. Every received
 * notification or message posts an XgEvent with the new-message action on EventBus, so screens can
 * refresh. A family message that carries an id opens MessageTransferActivity at once. Opened or
 * clicked notifications also go to that activity: family messages with an id go through the invite
 * path, and all others pass only the message.
 */
package com.velrivik.messagecenter.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.velrivik.base.bean.XgEvent
import com.velrivik.messagecenter.entity.TBPushMessageBodyEntity
import com.velrivik.messagecenter.ui.MessageTransferActivity
import com.velrivik.messagecenter.views.ITopPushClickListener
import com.velrivik.tsmart.TBPushMessage
import com.velrivik.tsmart.TSmartPush
import com.velrivik.tsmart.interfaces.PushDataCallback
import com.velrivik.tsmart.messagecenter.R
import org.greenrobot.eventbus.EventBus
import java.text.ParseException
import java.text.SimpleDateFormat

class PushManager : PushDataCallback, ITopPushClickListener {
    companion object {
        /**
         * Built lazily under a lock, so every caller shares one instance and one set of state.
         */
        @JvmStatic
        val instance: PushManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PushManager() }

        /**
         * 家庭消息
         */
        const val MESSAGE_FAMILY = 0
        /**
         * 设备消息
         */
        const val MESSAGE_DEVICE = 1
        /**
         * 系统消息
         */
        const val MESSAGE_SYSTEM = 2
    }
    /**
     * lateinit and set only by init; the launch paths check isInitialized, so before init they do
     * nothing, while EventBus posts still go out.
     */
    private lateinit var mContext: Context
    private lateinit var mManager: NotificationManager
    private val sdf= SimpleDateFormat("yyyy/MM/dd HH:mm")
    /**
     * The callback is registered before mManager is set.
     */
    fun init(context: Context) {
        mContext = context
        TSmartPush.instance().setPushDataCallback(this)
        mManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Pass-through messages carry no body here; only the bare new-message event is posted, with no
     * objArg.
     */
    override fun onMessage(context: Context?, message: TBPushMessage?) {
        EventBus.getDefault().post(XgEvent().apply {
            action = "com.velrivik.tsmart.base.TAG_FOR_NEW_MESSAGE"
        })
    }

    override fun onNotification(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String?>?
    ) {
        val push = TBPushMessageBodyEntity().apply {
            id = extraMap?.get("id")
            // A missing msgType becomes -1, which matches no message constant, so only the event
            // is posted. A non-numeric value makes toInt throw NumberFormatException before any
            // event is posted.
            msgType = (extraMap?.get("msgType") ?: "-1").toInt()
            time = extraMap?.get("time")
            text = summary
            productId = extraMap?.get("productId")
            url = extraMap?.get("url")
        }
        // Only MESSAGE_FAMILY acts here. Device and system messages reach listeners only through
        // the event below.
        when (push.msgType) {
            MESSAGE_FAMILY -> {
                // The invite screen needs an id to act on, so a family message without one only
                // raises the event.
                if (!TextUtils.isEmpty(push.id)) {
                    showFamilyInvite(title, push)
                }
            }
        }
        // The event is posted even after an invite has been launched, so the list refreshes in
        // both cases.
        EventBus.getDefault().post(XgEvent().apply {
            action = "com.velrivik.tsmart.base.TAG_FOR_NEW_MESSAGE"
            objArg = push
        })
    }

    /**
     * This repeats onNotification for notifications received while the app is open. openType,
     * openActivity and openUrl are not used.
     */
    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String?>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        val push = TBPushMessageBodyEntity().apply {
            id = extraMap?.get("id")
            msgType = (extraMap?.get("msgType") ?: "-1").toInt()
            time = extraMap?.get("time")
            text = summary
            productId = extraMap?.get("productId")
            url = extraMap?.get("url")
        }
        when (push.msgType) {
            MESSAGE_FAMILY -> {
                if (!TextUtils.isEmpty(push.id)) {
                    showFamilyInvite(title, push)
                }
            }
        }
        EventBus.getDefault().post(XgEvent().apply {
            action = "com.velrivik.tsmart.base.TAG_FOR_NEW_MESSAGE"
            objArg = push
        })
    }

    override fun onNotificationOpened(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String?>?
    ) {
        val push = TBPushMessageBodyEntity().apply {
            id = extraMap?.get("id")
            msgType = (extraMap?.get("msgType") ?: "-1").toInt()
            time = extraMap?.get("time")
            text = summary
            productId = extraMap?.get("productId")
            url = extraMap?.get("url")
        }
        // An opened system notification is handled in the same way as an in-app click, through
        // onNotificationClick.
        onNotificationClick(title, push)
    }

    override fun onNotificationClickedWithNoAction(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: String?
    ) {

    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity. The type, title
     * and message travel as extras named for MessageTransferActivity.
     */
    private fun showFamilyInvite(title: String?, message: TBPushMessageBodyEntity) {
        if (this::mContext.isInitialized) {
            val intent = Intent(mContext, MessageTransferActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("PUSH_MESSAGE_TYPE", MESSAGE_FAMILY)
            intent.putExtra("PUSH_MESSAGE_TITLE", title)
            intent.putExtra("PUSH_MESSAGE", message)
            mContext.startActivity(intent)
        }
    }

    @Throws(ParseException::class)
    private fun showPushMessage(context: Context, title: String?, message: TBPushMessageBodyEntity) {
        val detailIntent = Intent(context, MessageTransferActivity::class.java)
        detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        detailIntent.putExtra("PUSH_MESSAGE", message)
        // CANCEL_CURRENT replaces the PendingIntent of the same request code, so the newest
        // message's extras are the ones delivered.
        val pi = PendingIntent.getActivity(
            context,
            0,
            detailIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val time = if (!TextUtils.isEmpty(message.time)){
            sdf.parse(message.time).time
        } else {
            System.currentTimeMillis()
        }
        val notification = NotificationCompat.Builder(context, TSmartPush.instance().channelId)
            .setContentTitle(title)
            .setContentText(message.text)
            .setWhen(time)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pi)
            .setFullScreenIntent(pi, true)
            .setAutoCancel(true)
            .build()
        mManager.notify((System.currentTimeMillis() / 1000).toInt(), notification)
    }

    /**
     * The literal 0 equals MESSAGE_FAMILY, so family messages with an id go to the invite path,
     * which adds the type and title. Every other message launches the activity with only the
     * PUSH_MESSAGE extra.
     */
    override fun onNotificationClick(title: String?, message: TBPushMessageBodyEntity) {
        if (this::mContext.isInitialized) {
            mContext.apply {
                if (message.msgType == 0 && !TextUtils.isEmpty(message.id)) {
                    showFamilyInvite(title, message)
                } else {
                    val intent = Intent(this, MessageTransferActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("PUSH_MESSAGE", message)
                    this.startActivity(intent)
                }
            }
        }
    }
}
