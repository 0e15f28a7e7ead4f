package com.velrivik.messagecenter.ui

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.RouterRuler
import com.velrivik.messagecenter.entity.TBPushMessageBodyEntity
import com.velrivik.messagecenter.push.PushManager

/**
 * The push pop window: it takes a push ("PUSH_MESSAGE", for a family invite also
 * "PUSH_MESSAGE_TYPE" and "PUSH_MESSAGE_TITLE") to the screen for it and closes. An invite goes to
 * the family list, where invites are accepted; a message with a link opens the link; any other
 * goes to the message centre.
 */
class MessageTransferActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = intent.getSerializableExtra("PUSH_MESSAGE") as TBPushMessageBodyEntity?
        val url = message?.url
        when {
            intent.getIntExtra("PUSH_MESSAGE_TYPE", -1) == PushManager.MESSAGE_FAMILY ->
                RouterRuler.getInstance().startFamilyManagementActivity(this)
            !url.isNullOrEmpty() -> startActivity(
                Intent(this, CommonWebPageActivity::class.java)
                    .putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, intent.getStringExtra("PUSH_MESSAGE_TITLE"))
                    .putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
            )
            else -> RouterRuler.getInstance().startMessageCenterActivity(this)
        }
        finish()
    }
}
