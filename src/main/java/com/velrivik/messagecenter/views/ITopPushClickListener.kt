package com.velrivik.messagecenter.views

import com.velrivik.messagecenter.entity.TBPushMessageBodyEntity

/**
 * Called when a push notification is tapped; title may be null.
 */
interface ITopPushClickListener {
    /**
     * 当通知被点击
     * @param title 标题
     * @param message 消息体
     */
    fun onNotificationClick(
        title: String?,
        message: TBPushMessageBodyEntity
    )
}
