package com.velrivik.messagecenter.entity

import java.io.Serializable

/**
 * The body of a push notification, from its extras (msgType: see PushManager's MESSAGE_* values).
 */
class TBPushMessageBodyEntity : Serializable {
    var id: String? = null
    var msgType: Int = -1
    var time: String? = null
    var text: String? = null
    var productId: String? = null
    var url: String? = null
}
