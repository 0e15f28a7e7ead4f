/*
 * Posts each smart-home device request to the device cloud through BaseApi's post and hands the
 * reply, parsed into the callback's type, to the caller; with a null callback the reply goes
 * unread. A few requests also feed local caches. keep wraps the caller's callback so that a
 * ReplyFormatCallback parses the same reply first and stores it, and done applies a change only
 * when a request that returns no data succeeded. Three caches are held: devices by deviceId,
 * device lists per user, family and room, and the product catalogue. Their getters return copies
 * or single elements, and release empties all three.
 */
package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.httplib.http.impl.HttpTask
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.tsmart.cloud.entity.DataPointDetailEntity
import com.velrivik.tsmart.cloud.entity.DataPointEntity
import com.velrivik.tsmart.cloud.entity.FirmwareUpdatePackage
import com.velrivik.tsmart.cloud.entity.FirmwareUpdateVersion
import com.velrivik.tsmart.cloud.entity.PanelInfoEntity
import com.velrivik.tsmart.cloud.entity.RnVersionEntity
import com.velrivik.tsmart.cloud.entity.SceneEntityForDeviceList
import com.velrivik.tsmart.cloud.entity.TBAttributeRec
import com.velrivik.tsmart.cloud.entity.TBBigCategory
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.cloud.entity.TBProductCategory
import com.velrivik.tsmart.cloud.entity.TaskEntity
import com.velrivik.tsmart.cloud.entity.UploadVersionEntity
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.HttpPageDataCallback
import com.velrivik.tsmart.interfaces.ITBDevice
import com.velrivik.tsmart.interfaces.ITSmartDevice
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The smart-home device part of TSmartApi: each request is posted to the device cloud through
 * httplib (BaseApi adds the logged-in user's token) and its reply is parsed into the callback's
 * type. The devices and the catalogue it holds are those the replies brought.
 *
 * Some ITSmartDevice parameters are named otherwise than their callers use them; the names below
 * follow the callers (e.g. modifyDeviceName(familyId, deviceId, name), familyDeviceBind(familyId,
 * roomId, deviceUid, longitude, latitude, bindType)).
 */
class TSmartDevice : BaseApi(), ITSmartDevice {

    /**
     * Devices taken from detail and family-list replies and from putDevices, which keeps at most
     * one per deviceId. The copy-on-write list lets getters iterate while a reply's callback
     * writes to it.
     */
    private val devices = CopyOnWriteArrayList<TBDevice>()
    /**
     * Device lists keyed by cacheKey's user/family/room text. Each value is a copy, so later
     * changes to the list that was handed in do not reach it.
     */
    private val deviceListCache = ConcurrentHashMap<String, List<TBDevice>>()
    /**
     * The product catalogue as the last catalogue reply or setBigCategoryListCache left it, with
     * single categories swapped in by setBigCategoryCache.
     */
    private val bigCategories = CopyOnWriteArrayList<TBBigCategory>()

    /**
     * Runs inside keep before the caller's callback. On success it passes the parsed device to
     * onData; a failure goes only to the caller's callback.
     */
    private fun deviceKept(onData: (TBDevice) -> Unit) = object : ReplyFormatCallback<TBDevice>() {
        override fun onSuccess(action: IHttpAction, data: TBDevice) = onData(data)
    }

    /**
     * The same as deviceKept, for a reply that is a list of devices.
     */
    private fun deviceListKept(onData: (List<TBDevice>) -> Unit) = object : ReplyFormatCallback<List<TBDevice>>() {
        override fun onSuccess(action: IHttpAction, data: List<TBDevice>) = onData(data)
    }

    /**
     * Each successful catalogue reply replaces the whole catalogue instead of merging into it.
     */
    private fun catalogKept() = object : ReplyFormatCallback<List<TBBigCategory>>() {
        override fun onSuccess(action: IHttpAction, data: List<TBBigCategory>) = setBigCategoryListCache(data)
    }

    /**
     * Like every call here that does not use keep, the reply goes straight to the callback and
     * nothing is cached.
     */
    override fun appAllPointList(queryId: String?, callback: HttpPageDataCallback<DataPointEntity>?) =
        post("/smart/device/point/all", mapOf("queryId" to queryId), callback)

    override fun getUpgradePackageLink(type: String?, productId: String?, callback: HttpFormatCallback<List<FirmwareUpdatePackage>>?) =
        post("/smart/firmware/package/link", mapOf("type" to type, "productId" to productId), callback)

    /**
     * tId is sent under the key type, while deviceDataPointDetail sends productId to the same
     * path.
     */
    override fun deviceDataPointDetail_224(deviceId: String?, tId: Int, callback: HttpFormatCallback<DataPointDetailEntity>?) =
        post("/smart/device/point/detail", mapOf("deviceId" to deviceId, "type" to tId), callback)

    override fun deviceDataPointDetail(productId: String?, callback: HttpFormatCallback<DataPointDetailEntity>?) =
        post("/smart/device/point/detail", mapOf("productId" to productId), callback)

    /**
     * In the form deviceTaskEdit's caller uses: the device's id, the cron, the command and enable.
     */
    override fun deviceTaskSave(deviceId: String?, cron: String?, command: String?, enable: Int?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/task/save", mapOf("deviceId" to deviceId, "cron" to cron, "command" to command, "enable" to enable), callback)

    /**
     * Called as deviceTaskEdit(task.id, task.cron, task.command, task.enable, cb).
     */
    override fun deviceTaskEdit(taskId: String?, cron: String?, command: String?, enable: Int?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/task/edit", mapOf("id" to taskId, "cron" to cron, "command" to command, "enable" to enable), callback)

    override fun deviceTaskDelete(taskId: String?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/task/delete", mapOf("id" to taskId), callback)

    override fun deviceTaskList(deviceId: String?, callback: HttpFormatCallback<List<TaskEntity>>?) =
        post("/smart/device/task/list", mapOf("deviceId" to deviceId), callback)

    /**
     * size is sent under the key limit; page is passed through as given.
     */
    override fun getSceneListForDeviceList(productId: String?, page: Int, size: Int, callback: HttpPageDataCallback<SceneEntityForDeviceList>?) =
        post("/smart/device/scene/list", mapOf("productId" to productId, "page" to page, "limit" to size), callback)

    /**
     * deviceIds: one id or several joined by commas.
     */
    override fun familyRoomDeviceAdd(familyId: String?, roomId: String?, deviceIds: String?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/room/add", mapOf("familyId" to familyId, "roomId" to roomId, "deviceIds" to deviceIds), callback)

    override fun familyRoomDeviceRemove(familyId: String?, roomId: String?, deviceIds: String?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/room/remove", mapOf("familyId" to familyId, "roomId" to roomId, "deviceIds" to deviceIds), callback)

    override fun deviceDataPointList(deviceId: String?, callback: HttpFormatCallback<Map<String, TBAttributeRec>>?) =
        post("/smart/device/point/list", mapOf("deviceId" to deviceId), callback)

    override fun bluetoothUploadPointData(tags: String?, value: String?, deviceId: String?, panelId: String?, itv: List<TBAttribute>?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/point/upload", mapOf("tags" to tags, "value" to value, "deviceId" to deviceId, "panelId" to panelId, "itv" to itv), callback)

    /**
     * uId and pId are sent as deviceUid and productId. bluetoothMeshUploadVersion posts to the
     * same path with unicastAddr in place of panelId.
     */
    override fun bluetoothUploadVersion(mac: String?, uId: String?, pId: String?, panelId: String?, deviceList: List<UploadVersionEntity>?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/version/upload", mapOf("mac" to mac, "deviceUid" to uId, "productId" to pId, "panelId" to panelId, "deviceList" to deviceList), callback)

    /**
     * Called as deviceUnbind(family.id, device.deviceUid, cb).
     */
    override fun deviceUnbind(familyId: String?, deviceUid: String?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/unbind", mapOf("familyId" to familyId, "deviceUid" to deviceUid), keep(callback, done {
            // Runs only after the cloud answered with success. It drops every held device with
            // that deviceUid; the lists in deviceListCache are left unchanged.
            devices.removeAll { it.deviceUid == deviceUid }
        }))

    override fun familyDeviceSort(familyId: String?, roomId: String?, deviceIds: List<String>?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/sort", mapOf("familyId" to familyId, "roomId" to roomId, "deviceIds" to deviceIds), callback)

    /**
     * Called as familyDeviceBind(familyId, roomId, deviceUid, longitude, latitude, bindType, cb).
     */
    override fun familyDeviceBind(familyId: String?, roomId: String?, deviceUid: String?, longitude: Double?, latitude: Double?, bindType: Int?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/bind", mapOf("familyId" to familyId, "roomId" to roomId, "deviceUid" to deviceUid,
            "longitude" to longitude, "latitude" to latitude, "bindType" to bindType), callback)

    override fun deviceAll(tbDeviceHttpPageDataCallback: HttpPageDataCallback<TBDevice>?) =
        post("/smart/device/all", mapOf(), tbDeviceHttpPageDataCallback)

    override fun getOnlyProductList(callback: HttpFormatCallback<List<TBProductCategory>>?) =
        post("/smart/product/list", mapOf(), callback)

    /**
     * Called as deviceMoveToNewRoom(family.id, roomName, deviceIds, cb): the room is made and the
     * devices go into it.
     */
    override fun deviceMoveToNewRoom(familyId: String?, roomName: String?, deviceIds: String?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/room/new", mapOf("familyId" to familyId, "roomName" to roomName, "deviceIds" to deviceIds), callback)

    override fun bluetoothMeshUploadVersion(mac: String?, uId: String?, pId: String?, addr: Int, deviceList: List<UploadVersionEntity>?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/version/upload", mapOf("mac" to mac, "deviceUid" to uId, "productId" to pId, "unicastAddr" to addr, "deviceList" to deviceList), callback)

    /**
     * Called with the device's id.
     */
    override fun getDeviceInfo_210(deviceId: String?, callback: HttpFormatCallback<TBDevice>?) =
        post("/smart/device/detail", mapOf("deviceId" to deviceId), keep(callback, deviceKept { putDevices(listOf(it)) }))

    /**
     * gatewayTypeDevicesList and subDeviceList post to the same path; subDeviceList also sends
     * deviceUid.
     */
    override fun gatewayTypeDevicesList(callback: HttpFormatCallback<TBDevice>?) =
        post("/smart/device/gateway", mapOf(), callback)

    override fun subDeviceList(uid: String?, callback: HttpFormatCallback<TBDevice>?) =
        post("/smart/device/gateway", mapOf("deviceUid" to uid), callback)

    override fun getUnitedProductCatalogList(callback: HttpFormatCallback<List<TBBigCategory>>?) =
        post("/smart/product/catalog", mapOf(), keep(callback, catalogKept()))

    /**
     * Delegates with keywords set to null, so both overloads post the same body keys.
     */
    override fun getFamilyDeviceList210(familyId: String?, roomId: String?, online: Boolean?, page: Int, size: Int, callback: HttpPageDataCallback<TBDevice>?) =
        getFamilyDeviceList210(familyId, roomId, online, null, page, size, callback)

    override fun getFamilyDeviceList210(familyId: String?, roomId: String?, online: Boolean?, keywords: String?, page: Int, size: Int, callback: HttpPageDataCallback<TBDevice>?) =
        post("/smart/device/family/page", mapOf("familyId" to familyId, "roomId" to roomId, "online" to online,
            "keywords" to keywords, "page" to page, "limit" to size), callback)

    override fun getPanelRnVersion(callback: HttpFormatCallback<RnVersionEntity>?) =
        post("/smart/panel/version", mapOf(), callback)

    /**
     * Called with a product id.
     */
    override fun getPanelRnVersion221(productId: String?, callback: HttpFormatCallback<RnVersionEntity>?) =
        post("/smart/panel/version", mapOf("productId" to productId), callback)

    /**
     * The preview flag (true here, false in getPanelSelectedInfoNonPreview) is the only difference
     * between the two requests.
     */
    override fun getPanelSelectedInfo(productId: String?, callback: HttpFormatCallback<PanelInfoEntity>?) =
        post("/smart/panel/info", mapOf("productId" to productId, "preview" to true), callback)

    override fun getPanelSelectedInfoNonPreview(productId: String?, callback: HttpFormatCallback<PanelInfoEntity>?) =
        post("/smart/panel/info", mapOf("productId" to productId, "preview" to false), callback)

    override fun deviceMessageHasUnread(callback: HttpFormatCallback<Boolean>?) =
        post("/smart/device/message/unread", mapOf(), callback)

    /**
     * Called as firmwareUpdate(deviceId, firmwareUpdateTask.id, cb).
     */
    override fun firmwareUpdate(deviceId: String?, taskId: String?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/firmware/update", mapOf("deviceId" to deviceId, "taskId" to taskId), callback)

    override fun getFamilyDeviceList(familyId: String?, roomId: String?, online: Boolean?, tbDeviceHttpPageDataCallback: HttpPageDataCallback<TBDevice>?) =
        post("/smart/device/family/page", mapOf("familyId" to familyId, "roomId" to roomId, "online" to online), tbDeviceHttpPageDataCallback)

    /**
     * Asks by deviceUid, while getDeviceInfo_210 asks by deviceId. Both store the reply through
     * putDevices.
     */
    override fun getDeviceInfo(uid: String?, callback: HttpFormatCallback<TBDevice>?) =
        post("/smart/device/detail", mapOf("deviceUid" to uid), keep(callback, deviceKept { putDevices(listOf(it)) }))

    /**
     * Sends the same request and caches the reply the same way as getDeviceInfo.
     */
    override fun getDeviceInfoHasService(uid: String?, callback: HttpFormatCallback<TBDevice>?) = getDeviceInfo(uid, callback)

    /**
     * Called as modifyDeviceName(family.id, device.deviceId, name, cb).
     */
    override fun modifyDeviceName(familyId: String?, deviceId: String?, name: String?, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/device/name", mapOf("familyId" to familyId, "deviceId" to deviceId, "deviceName" to name), keep(callback, done {
            // Renames a held device in place, and only if one is held; with no match nothing
            // changes. getDevices and getDeviceList copy the list but not its elements, so callers
            // holding that TBDevice also see the new name.
            getDeviceByDeviceId(deviceId)?.deviceName = name
        }))

    override fun getProductList(callback: HttpFormatCallback<List<TBProductCategory>>?) =
        post("/smart/product/list", mapOf(), callback)

    override fun getProductList_224(familyId: String?, pcId: String?, callback: HttpFormatCallback<List<TBProductCategory>>?) =
        post("/smart/product/list", mapOf("familyId" to familyId, "categoryId" to pcId), callback)

    /**
     * The reply is kept as the list of this user's family and room, and its devices are held.
     */
    override fun getFamilyDeviceList_224(familyId: String?, roomId: String?, bigCategory: String?, callback: HttpFormatCallback<List<TBDevice>>?): HttpTask {
        // The user id is read when the request is sent, so the reply is stored under that user
        // even if another user logs in before it arrives.
        val userId = TSmartCore.instance.getTSUser()?.userId
        return post("/smart/device/family/list", mapOf("familyId" to familyId, "roomId" to roomId, "bigCategoryId" to bigCategory), keep(callback, deviceListKept {
            // Example: user 7, family f1 and no room give the key 7/f1/null, which
            // getDeviceListCache("7", "f1", null) reads back.
            deviceListCache[cacheKey(userId, familyId, roomId)] = ArrayList(it)
            // The same devices also go into the per-deviceId cache.
            putDevices(it)
        }))
    }

    override fun getProductCatalogList(callback: HttpFormatCallback<List<TBBigCategory>>?) =
        post("/smart/product/catalog", mapOf(), keep(callback, catalogKept()))

    override fun getFirmwareProductUpgradePackage(productId: String?, callback: HttpFormatCallback<FirmwareUpdatePackage>?) =
        post("/smart/firmware/package", mapOf("productId" to productId), callback)

    /**
     * Called as groupAbleDeviceList(family.id, group?.id, abstractId, cb): the devices that can join
     * the group (those of its abstract kind when one is given).
     */
    override fun groupAbleDeviceList(familyId: String?, groupId: String?, abstractId: String?, callback: HttpFormatCallback<List<TBDevice>>?) =
        post("/smart/device/group/able", mapOf("familyId" to familyId, "groupId" to groupId, "abstractId" to abstractId), callback)

    /**
     * Called with the device's id.
     */
    override fun checkFirmwareVersion(deviceId: String?, callback: HttpFormatCallback<List<FirmwareUpdateVersion>>?) =
        post("/smart/firmware/check", mapOf("deviceId" to deviceId), callback)

    override fun checkFirmwareVersion(mac: String?, applicationId: String?, from: Int, callback: HttpFormatCallback<List<FirmwareUpdateVersion>>?) =
        post("/smart/firmware/check", mapOf("mac" to mac, "applicationId" to applicationId, "from" to from), callback)

    override fun firmwareUpgradeStatus(newVersion: String?, oldVersion: String?, newVersionCode: Int, oldVersionCode: Int, status: Int, callback: HttpFormatCallback<JsonObject>?) =
        post("/smart/firmware/status", mapOf("newVersion" to newVersion, "oldVersion" to oldVersion,
            "newVersionCode" to newVersionCode, "oldVersionCode" to oldVersionCode, "status" to status), callback)

    /**
     * Returns a new list on each call, so callers can change it without touching the held devices.
     */
    override fun getDevices(): List<ITBDevice> = ArrayList<ITBDevice>(devices)

    /**
     * Returns the first held match; a null deviceUid matches a held device whose deviceUid is
     * null.
     */
    override fun getDeviceByDeviceUid(deviceUid: String?): TBDevice? = devices.firstOrNull { it.deviceUid == deviceUid }

    override fun getDeviceByDeviceId(deviceId: String?): TBDevice? = devices.firstOrNull { it.deviceId == deviceId }

    /**
     * The held devices carry no family, so familyId does not narrow the search.
     */
    override fun getDeviceByDeviceMac(deviceMac: String?, familyId: String?): TBDevice? =
        devices.firstOrNull { it.extAddr.equals(deviceMac, true) }

    override fun getDeviceList(): List<TBDevice> = ArrayList(devices)

    /**
     * A device already held under the same deviceId is replaced.
     */
    override fun putDevices(devices: List<TBDevice>?) {
        // Each incoming device first removes any held device with its deviceId and is then
        // appended, so a replaced device moves to the end. If the input holds two devices with the
        // same deviceId, the later one stays. A null list changes nothing.
        devices?.forEach { device ->
            this.devices.removeAll { it.deviceId == device.deviceId }
            this.devices.add(device)
        }
    }

    override fun setBigCategoryCache(category: TBBigCategory?) {
        // A null category is ignored.
        category ?: return
        // Replaces the category with the same id and appends it at the end, as putDevices does for
        // devices.
        bigCategories.removeAll { it.id == category.id }
        bigCategories.add(category)
    }

    /**
     * Kept for the logged-in user, as getFamilyDeviceList_224 keeps its replies.
     */
    override fun setDeviceListCache(familyId: String?, roomId: String?, deviceList: List<TBDevice>?) {
        // A null list is stored as an empty one, under the key of the user who is logged in at the
        // time of the call.
        deviceListCache[cacheKey(TSmartCore.instance.getTSUser()?.userId, familyId, roomId)] = ArrayList(deviceList ?: emptyList())
    }

    override fun setBigCategoryListCache(bigCategoryList: List<TBBigCategory>?) {
        // A null list leaves the catalogue empty.
        bigCategories.clear()
        bigCategoryList?.let { bigCategories.addAll(it) }
    }

    /**
     * Called as getDeviceListCache(loginUser().userId, family.id, room?.id): the last list the cloud
     * gave for them; empty when none came yet.
     */
    override fun getDeviceListCache(userId: String?, familyId: String?, roomId: String?): List<TBDevice> =
        deviceListCache[cacheKey(userId, familyId, roomId)] ?: emptyList()

    /**
     * Returns an empty list when no category has that id or when its productCategories is null.
     */
    override fun getProductCategoryListCache(bigCategoryId: String?): List<TBProductCategory> =
        bigCategories.firstOrNull { it.id == bigCategoryId }?.productCategories ?: emptyList()

    override fun getBigCategoryListCache(): List<TBBigCategory> = ArrayList(bigCategories)

    /**
     * Only the caches are emptied. A reply to a request that was already sent still fills them
     * again when it arrives.
     */
    override fun release() {
        devices.clear()
        deviceListCache.clear()
        bigCategories.clear()
    }

    /**
     * Null parts become the text null and slashes separate the three parts, so any id may be
     * missing. userId is Any?, so whatever type the user's id has is turned into text as it is.
     */
    private fun cacheKey(userId: Any?, familyId: String?, roomId: String?) = "$userId/$familyId/$roomId"
}
