package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.tsmart.cloud.entity.GroupDeviceAddrListEntity
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device-group part of TSmartApi: each request is posted to the device cloud through httplib
 * (BaseApi adds the logged-in user's token). The groups it holds are those the replies brought.
 */
class TSmartGroup : BaseApi() {

    private val groups = CopyOnWriteArrayList<TBGroup>()

    private fun kept(onData: (List<TBGroup>) -> Unit) = object : ReplyFormatCallback<List<TBGroup>>() {
        override fun onSuccess(action: IHttpAction, data: List<TBGroup>) = onData(data)
    }

    private fun hold(list: List<TBGroup>) = list.forEach { group ->
        groups.removeAll { it.id == group.id }
        groups.add(group)
    }

    /**
     * The family's groups; they are held for getGroupByGroupId.
     */
    fun groupList(familyId: String?, callback: HttpFormatCallback<List<TBGroup>>) =
        post("/smart/group/list", mapOf("familyId" to familyId), keep(callback, kept { hold(it) }))

    fun groupDetail(groupId: String?, callback: HttpFormatCallback<TBGroup>) =
        post("/smart/group/detail", mapOf("id" to groupId), keep(callback,
            object : ReplyFormatCallback<TBGroup>() {
                override fun onSuccess(action: IHttpAction, data: TBGroup) = hold(listOf(data))
            }))

    /**
     * A new group when groupId is null, else the group's name and devices are replaced.
     */
    fun groupCreateOrUpdate(groupId: String?, groupName: String?, familyId: String?, deviceIds: List<String>?, abstractId: String?,
                            callback: HttpFormatCallback<JsonObject>) =
        groupCreateOrUpdate(groupId, groupName, familyId, deviceIds, abstractId, null, null, callback)

    /**
     * meshGroupAddr: the group's address in the mesh meshUUID, as hex text; both null when it has none.
     */
    fun groupCreateOrUpdate(groupId: String?, groupName: String?, familyId: String?, deviceIds: List<String>?, abstractId: String?,
                            meshUUID: String?, meshGroupAddr: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/group/save", mapOf("id" to groupId, "groupName" to groupName, "familyId" to familyId, "deviceIds" to deviceIds,
            "abstractId" to abstractId, "meshUUID" to meshUUID, "meshGroupAddr" to meshGroupAddr), callback)

    fun groupDissolve(groupId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/group/dissolve", mapOf("id" to groupId), keep(callback, done { groups.removeAll { it.id == groupId } }))

    fun groupNameEdit(groupId: String?, groupName: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/group/name", mapOf("id" to groupId, "groupName" to groupName),
            keep(callback, done { getGroupByGroupId(groupId)?.groupName = groupName }))

    fun groupShortcutOnoff(groupId: String?, onOff: Boolean, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/group/onoff", mapOf("id" to groupId, "onOff" to onOff), callback)

    /**
     * controlMap: data point name to the value to set on every device of the group; viaMesh is 1 when
     * the phone also sends it over the local mesh.
     */
    fun groupDeviceControl(groupId: String?, controlMap: Map<String, Any>?, viaMesh: Int, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/group/control", mapOf("id" to groupId, "points" to controlMap, "viaMesh" to viaMesh), callback)

    /**
     * A group address (hex) of the mesh meshUUID that no group uses yet.
     */
    fun getGroupAddress(meshUUID: String?, callback: HttpFormatCallback<String>) =
        post("/smart/group/address", mapOf("meshUUID" to meshUUID), callback)

    /**
     * For each device, the mesh group addresses (hex) of the groups it is in.
     */
    fun getGroupDeviceAddrList(deviceIds: List<String>?, callback: HttpFormatCallback<List<GroupDeviceAddrListEntity>>) =
        post("/smart/group/device/address", mapOf("deviceIds" to deviceIds), callback)

    fun getGroupByGroupId(groupId: String?): TBGroup? = groups.firstOrNull { it.id == groupId }
}
