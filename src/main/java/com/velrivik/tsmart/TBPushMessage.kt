package com.velrivik.tsmart

/**
 * A push message (not a notification) as the push service delivers it.
 */
class TBPushMessage(
    val messageId: String?,
    val appId: String?,
    val title: String?,
    val content: String?,
    val traceInfo: String?
)
