/*
 * Posts mesh network requests: each method puts its arguments under their own names into a body
 * map, sends it to a fixed path, and hands the reply to the caller's callback in the type that
 * callback declares. No field is read or written, so calls need no set order and instances need
 * not be shared.
 */
package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.tsmart.cloud.entity.MeshEntity
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.ITSmartMesh

/**
 * The mesh part of TSmartApi: each request is posted to the device cloud through httplib (BaseApi
 * adds the logged-in user's token). It holds nothing, so it is also made where it is used.
 */
class TSmartMesh : BaseApi(), ITSmartMesh {

    /**
     * elementCount goes along with the mesh id, and the reply reaches the callback as String text.
     */
    override fun getUnicastAddress(meshUUID: String?, elementCount: Int, callback: HttpFormatCallback<String>) =
        post("/smart/mesh/address", mapOf("meshUUID" to meshUUID, "elementCount" to elementCount), callback)

    /**
     * All eight values are sent, each under its parameter's name.
     */
    override fun addMeshNode(productId: String?, mac: String?, meshUUID: String?, unicastAddr: String?, roomId: String?,
                             deviceKey: String?, deviceUuid: String?, elementCount: Int, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/mesh/node/add", mapOf("productId" to productId, "mac" to mac, "meshUUID" to meshUUID,
            "unicastAddr" to unicastAddr, "roomId" to roomId, "deviceKey" to deviceKey, "deviceUuid" to deviceUuid,
            "elementCount" to elementCount), callback)

    /**
     * Here the device is named by deviceUid, and the reply is String text, unlike the JsonObject
     * that addMeshNode gets.
     */
    override fun meshGatewayAdd(deviceUid: String?, meshUUID: String?, mac: String?, productId: String?, familyId: String?,
                                unicastAddr: String?, callback: HttpFormatCallback<String>) =
        post("/smart/mesh/gateway/add", mapOf("deviceUid" to deviceUid, "meshUUID" to meshUUID, "mac" to mac,
            "productId" to productId, "familyId" to familyId, "unicastAddr" to unicastAddr), callback)

    override fun deleteMeshNode(deviceId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/mesh/node/delete", mapOf("deviceId" to deviceId), callback)

    /**
     * The gateway is named by gatewayUid, and its mesh and family go with it.
     */
    override fun meshGatewayRemove(meshUUID: String?, gatewayUid: String?, familyId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/mesh/gateway/remove", mapOf("meshUUID" to meshUUID, "gatewayUid" to gatewayUid, "familyId" to familyId), callback)

    /**
     * Posts the family id and mesh name to the get path; the reply is parsed as a MeshEntity.
     */
    override fun meshCreateOrGet(familyId: String?, meshName: String?, callback: HttpFormatCallback<MeshEntity>) =
        post("/smart/mesh/get", mapOf("familyId" to familyId, "meshName" to meshName), callback)
}
