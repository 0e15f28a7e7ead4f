package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.httplib.https.callback.HttpCallback
import com.velrivik.tsmart.cloud.entity.MessageEntity
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.HttpPageDataCallback

/**
 * The message part of TSmartApi: the user's system, family and device messages (paged, newest
 * first), marking them read, deleting them, and the push switches. isRead 0 asks for unread
 * messages only, null for all. Switch types: 0 all pushes, 1 system, 2 family; status 0 on, 1 off.
 */
class TSmartMessage : BaseApi() {

    private fun list(kind: String, familyId: String?, page: Int, size: Int, isRead: Int?, callback: HttpCallback) =
        post("/smart/message/list", mapOf("kind" to kind, "familyId" to familyId, "page" to page, "limit" to size,
            "isRead" to isRead), callback)

    fun systemMessageList(page: Int, size: Int, callback: HttpPageDataCallback<MessageEntity>) =
        list("system", null, page, size, null, callback)

    fun systemMessageUnReadList(page: Int, size: Int, callback: HttpPageDataCallback<MessageEntity>) =
        list("system", null, page, size, 0, callback)

    fun familyMessageList(familyId: String?, page: Int, size: Int, isRead: Int?, callback: HttpPageDataCallback<MessageEntity>) =
        list("family", familyId, page, size, isRead, callback)

    fun deviceMessageList221(page: Int, size: Int, isRead: Int?, callback: HttpPageDataCallback<MessageEntity>) =
        list("device", null, page, size, isRead, callback)

    fun systemMessageAllRead(callback: HttpFormatCallback<JsonObject>) =
        post("/smart/message/read/all", mapOf("kind" to "system"), callback)

    fun familyMessageAllReaded(familyId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/message/read/all", mapOf("kind" to "family", "familyId" to familyId), callback)

    fun deviceMessageAllReaded(deviceId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/message/read/all", mapOf("kind" to "device", "deviceId" to deviceId), callback)

    fun systemMessageDelete(ids: Array<String>, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/message/delete", mapOf("kind" to "system", "ids" to ids.toList()), callback)

    /**
     * ids: one id or several joined by commas.
     */
    fun familyMessageDelete(ids: String, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/message/delete", mapOf("kind" to "family", "ids" to ids.split(",")), callback)

    fun deviceMessageDelete(ids: String, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/message/delete", mapOf("kind" to "device", "ids" to ids.split(",")), callback)

    /**
     * The switches by type ("0", "1", "2") with their status.
     */
    fun getMessageSwitch(callback: HttpFormatCallback<Map<String, Int>?>) =
        post("/smart/message/switch/get", mapOf(), callback)

    fun setMessageSwitch(type: Int, status: Int, callback: HttpFormatCallback<JsonObject?>) =
        post("/smart/message/switch/set", mapOf("type" to type, "status" to status), callback)
}
