package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartEnvironment
import com.velrivik.lib.httplib.http.impl.HttpTask
import com.velrivik.tsmart.cloud.entity.RepairBillEntity
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import java.io.File

/**
 * The repair bills of TSmartApi.TSmartOther(): a repair request for a device with its pictures.
 * Create and modify send the pictures as a multipart form (parts "file1", "file2", ...) with the
 * logged-in user's token.
 */
class TSmartOther : BaseApi() {

    fun repairBillDetail(id: String?, callback: HttpFormatCallback<RepairBillEntity>) =
        post("/smart/repair/detail", mapOf("id" to id), callback)

    fun repairBillCreate(linkman: String?, phone: String?, addr: String?, addrDetail: String?, deviceId: String?,
                         faultDesc: String?, notes: String?, files: List<File>, callback: HttpFormatCallback<JsonObject>) =
        form("/smart/repair/create", mapOf("linkman" to linkman, "phone" to phone, "addr" to addr,
            "addrDetail" to addrDetail, "deviceId" to deviceId, "faultDesc" to faultDesc, "notes" to notes), files, callback)

    /**
     * deleteImageIds: the pictures of the bill to drop, sent joined by commas.
     */
    fun repairBillModify(id: String?, linkman: String?, phone: String?, addr: String?, addrDetail: String?, deviceId: String?,
                         faultDesc: String?, notes: String?, files: List<File>, deleteImageIds: List<String>,
                         callback: HttpFormatCallback<JsonObject>) =
        form("/smart/repair/modify", mapOf("id" to id, "linkman" to linkman, "phone" to phone, "addr" to addr,
            "addrDetail" to addrDetail, "deviceId" to deviceId, "faultDesc" to faultDesc, "notes" to notes,
            "deleteImageIds" to deleteImageIds.joinToString(",")), files, callback)

    /**
     * Missing texts are left out of the form; a multipart request carries no headers of its own, so
     * the token is added here.
     */
    private fun form(path: String, fields: Map<String, String?>, files: List<File>, callback: HttpFormatCallback<JsonObject>): HttpTask {
        val params = LinkedHashMap<String, Any?>()
        fields.forEach { (k, v) -> if (v != null) params[k] = v }
        files.forEachIndexed { n, file -> params["file${n + 1}"] = file }
        val heads = mutableMapOf<String, String>()
        TSmartCore.instance.getTSToken()?.token?.let { heads["Authorization"] = it }
        return HttpTask(doPostFile(TSmartEnvironment.instance.deviceApi, path, heads, params, callback))
    }
}
