package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.httplib.https.callback.HttpCallback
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
 * The smart-home device part of TSmartApi. The device cloud it was written for is not reachable
 * from this app, so every request fails at once through its callback (code 1, as httplib reports a
 * request that could not be made). The devices and catalogue it holds are what was put into it.
 */
class TSmartDevice : ITSmartDevice {

    companion object {
        private const val UNREACHABLE_CODE = 1
        private const val UNREACHABLE_MESSAGE = "The smart-home device cloud is not reachable."
    }

    private val devices = CopyOnWriteArrayList<TBDevice>()
    private val deviceListCache = ConcurrentHashMap<String, List<TBDevice>>()
    private val bigCategories = CopyOnWriteArrayList<TBBigCategory>()

    private fun unreachable(callback: HttpCallback?): HttpTask =
        HttpTask(callback, UNREACHABLE_CODE, UNREACHABLE_MESSAGE).submit()

    override fun appAllPointList(queryId: String?, callback: HttpPageDataCallback<DataPointEntity>?) = unreachable(callback)

    override fun getUpgradePackageLink(type: String?, productId: String?, callback: HttpFormatCallback<List<FirmwareUpdatePackage>>?) = unreachable(callback)

    override fun deviceDataPointDetail_224(deviceId: String?, tId: Int, callback: HttpFormatCallback<DataPointDetailEntity>?) = unreachable(callback)

    override fun deviceDataPointDetail(productId: String?, callback: HttpFormatCallback<DataPointDetailEntity>?) = unreachable(callback)

    override fun deviceTaskSave(name: String?, deviceTypeId: String?, actionParams: String?, type: Int?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun deviceTaskEdit(name: String?, taskId: String?, actionParams: String?, type: Int?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun deviceTaskDelete(taskId: String?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun deviceTaskList(deviceTypeId: String?, callback: HttpFormatCallback<List<TaskEntity>>?) = unreachable(callback)

    override fun getSceneListForDeviceList(productId: String?, page: Int, size: Int, callback: HttpPageDataCallback<SceneEntityForDeviceList>?) = unreachable(callback)

    override fun familyRoomDeviceAdd(familyId: String?, roomId: String?, deviceId: String?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun familyRoomDeviceRemove(familyId: String?, roomId: String?, deviceId: String?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun deviceDataPointList(deviceId: String?, callback: HttpFormatCallback<Map<String, TBAttributeRec>>?) = unreachable(callback)

    override fun bluetoothUploadPointData(tags: String?, value: String?, deviceId: String?, panelId: String?, itv: List<TBAttribute>?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun bluetoothUploadVersion(mac: String?, uId: String?, pId: String?, panelId: String?, deviceList: List<UploadVersionEntity>?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun deviceUnbind(panelId: String?, deviceId: String?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun familyDeviceSort(id: String?, newRoomId: String?, deviceUidList: List<String>?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun familyDeviceBind(pId: String?, sn: String?, panelId: String?, latitude: Double?, longitude: Double?, status: Int?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun deviceAll(tbDeviceHttpPageDataCallback: HttpPageDataCallback<TBDevice>?) = unreachable(tbDeviceHttpPageDataCallback)

    override fun getOnlyProductList(callback: HttpFormatCallback<List<TBProductCategory>>?) = unreachable(callback)

    override fun deviceMoveToNewRoom(familyId: String?, uid: String?, roomId: String?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun bluetoothMeshUploadVersion(mac: String?, uId: String?, pId: String?, addr: Int, deviceList: List<UploadVersionEntity>?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun getDeviceInfo_210(uid: String?, callback: HttpFormatCallback<TBDevice>?) = unreachable(callback)

    override fun gatewayTypeDevicesList(callback: HttpFormatCallback<TBDevice>?) = unreachable(callback)

    override fun subDeviceList(uid: String?, callback: HttpFormatCallback<TBDevice>?) = unreachable(callback)

    override fun getUnitedProductCatalogList(callback: HttpFormatCallback<List<TBBigCategory>>?) = unreachable(callback)

    override fun getFamilyDeviceList210(familyId: String?, roomId: String?, online: Boolean?, page: Int, size: Int, callback: HttpPageDataCallback<TBDevice>?) = unreachable(callback)

    override fun getFamilyDeviceList210(familyId: String?, roomId: String?, online: Boolean?, keywords: String?, page: Int, size: Int, callback: HttpPageDataCallback<TBDevice>?) = unreachable(callback)

    override fun getPanelRnVersion(callback: HttpFormatCallback<RnVersionEntity>?) = unreachable(callback)

    override fun getPanelRnVersion221(panelId: String?, callback: HttpFormatCallback<RnVersionEntity>?) = unreachable(callback)

    override fun getPanelSelectedInfo(uid: String?, callback: HttpFormatCallback<PanelInfoEntity>?) = unreachable(callback)

    override fun getPanelSelectedInfoNonPreview(uid: String?, callback: HttpFormatCallback<PanelInfoEntity>?) = unreachable(callback)

    override fun deviceMessageHasUnread(callback: HttpFormatCallback<Boolean>?) = unreachable(callback)

    override fun firmwareUpdate(deviceId: String?, location: String?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun getFamilyDeviceList(familyId: String?, roomId: String?, online: Boolean?, tbDeviceHttpPageDataCallback: HttpPageDataCallback<TBDevice>?) = unreachable(tbDeviceHttpPageDataCallback)

    override fun getDeviceInfo(uid: String?, callback: HttpFormatCallback<TBDevice>?) = unreachable(callback)

    override fun getDeviceInfoHasService(uid: String?, callback: HttpFormatCallback<TBDevice>?) = unreachable(callback)

    override fun modifyDeviceName(familyId: String?, name: String?, uid: String?, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun getProductList(callback: HttpFormatCallback<List<TBProductCategory>>?) = unreachable(callback)

    override fun getProductList_224(familyId: String?, pcId: String?, callback: HttpFormatCallback<List<TBProductCategory>>?) = unreachable(callback)

    override fun getFamilyDeviceList_224(familyId: String?, roomId: String?, bigCategory: String?, callback: HttpFormatCallback<List<TBDevice>>?) = unreachable(callback)

    override fun getProductCatalogList(callback: HttpFormatCallback<List<TBBigCategory>>?) = unreachable(callback)

    override fun getFirmwareProductUpgradePackage(productId: String?, callback: HttpFormatCallback<FirmwareUpdatePackage>?) = unreachable(callback)

    override fun groupAbleDeviceList(familyId: String?, roomId: String?, productId: String?, callback: HttpFormatCallback<List<TBDevice>>?) = unreachable(callback)

    override fun checkFirmwareVersion(productId: String?, callback: HttpFormatCallback<List<FirmwareUpdateVersion>>?) = unreachable(callback)

    override fun checkFirmwareVersion(mac: String?, applicationId: String?, from: Int, callback: HttpFormatCallback<List<FirmwareUpdateVersion>>?) = unreachable(callback)

    override fun firmwareUpgradeStatus(newVersion: String?, oldVersion: String?, newVersionCode: Int, oldVersionCode: Int, status: Int, callback: HttpFormatCallback<JsonObject>?) = unreachable(callback)

    override fun getDevices(): List<ITBDevice> = ArrayList<ITBDevice>(devices)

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
        devices?.forEach { device ->
            this.devices.removeAll { it.deviceId == device.deviceId }
            this.devices.add(device)
        }
    }

    override fun setBigCategoryCache(category: TBBigCategory?) {
        category ?: return
        bigCategories.removeAll { it.id == category.id }
        bigCategories.add(category)
    }

    override fun setDeviceListCache(familyId: String?, roomId: String?, deviceList: List<TBDevice>?) {
        deviceListCache[cacheKey(familyId, roomId, null)] = ArrayList(deviceList ?: emptyList())
    }

    override fun setBigCategoryListCache(bigCategoryList: List<TBBigCategory>?) {
        bigCategories.clear()
        bigCategoryList?.let { bigCategories.addAll(it) }
    }

    /**
     * Empty when nothing was cached under these three ids; setDeviceListCache stores under a null
     * bigCategoryId.
     */
    override fun getDeviceListCache(familyId: String?, roomId: String?, bigCategoryId: String?): List<TBDevice> =
        deviceListCache[cacheKey(familyId, roomId, bigCategoryId)] ?: emptyList()

    override fun getProductCategoryListCache(bigCategoryId: String?): List<TBProductCategory> =
        bigCategories.firstOrNull { it.id == bigCategoryId }?.productCategories ?: emptyList()

    override fun getBigCategoryListCache(): List<TBBigCategory> = ArrayList(bigCategories)

    override fun release() {
        devices.clear()
        deviceListCache.clear()
        bigCategories.clear()
    }

    private fun cacheKey(familyId: String?, roomId: String?, bigCategoryId: String?) = "$familyId/$roomId/$bigCategoryId"
}
