package com.velrivik.messagecenter.entity

import com.velrivik.tsmart.cloud.entity.TBDevice

/**
 * A row of the message list: the message as the cloud gave it, its kind (messageType 1000 system,
 * 1001 family, 1002 device) and its selection state while rows are being picked for deletion.
 */
class MessageBean {
    var id: String = ""
    var title: String = ""
    var time: String = ""
    var content: String? = null
    var text: String? = null
    var isRead: Boolean = false
    var jumpMode: Int = 0
    var jumpUrl: String? = null
    var type: Int = 0
    var device: TBDevice? = null
    var messageType: Int = 0
    var canSelect: Boolean = false
    var select: Boolean = false
}
