/*
 * Wraps a set of device-side HTTP endpoints as methods that each build a parameter map and post it
 * to one base address. Every call follows the same path. It fills a fresh mutable map with the
 * arguments, adding optional ones only when they are non-null. It then passes the map, an endpoint
 * path and the caller's callback to doPost, inherited from BaseApi, and returns the IHttpAction
 * that doPost gives back. The base address is read from TSmartEnvironment.instance.deviceApi on
 * every call, so a change there applies to later requests. One shared instance is exposed through
 * the companion object; the class keeps no fields, and init and release do nothing.
 */
package com.velrivik.httplib

import android.content.Context

import com.google.gson.JsonObject
import com.velrivik.httplib.api.BaseApi
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.callback.HttpPageDataCallback
import com.velrivik.httplib.entity.AlarmMessageEntity
import com.velrivik.httplib.entity.BikeDetailEntity
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.httplib.entity.BikeFirmwareVersionEntity
import com.velrivik.httplib.entity.BikeModelEntity
import com.velrivik.httplib.entity.RidingRecordEntity
import com.velrivik.httplib.entity.ShareUserEntity
import com.velrivik.httplib.entity.StoreDetailEntity
import com.velrivik.httplib.entity.StoreEntity
import com.velrivik.httplib.entity.SystemMessageEntity
import com.velrivik.httplib.entity.TravelTrajectoryEntity
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.interfaces.ITSmartDevice
import com.velrivik.lib.itv.TSAttribute

/**
 * Implements ITSmartDevice by delegating each operation to BaseApi.doPost, so request sending and
 * response parsing into the callback's type happen there rather than here.
 */
class TSmartDevice : BaseApi(), ITSmartDevice {
    companion object {
        /**
         * The first access builds the object under a lock, and every later access returns that
         * same object. It is typed as the interface, so callers only see ITSmartDevice methods.
         */
        val instance: ITSmartDevice by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TSmartDevice() }

        /**
         * On the JVM the getter of instance is already named getInstance, so this function is
         * renamed to getInstanceValue to avoid a signature clash; Kotlin callers still write
         * getInstance().
         */
        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    /**
     * Empty body: the context is not stored or used, and no setup is needed before calling the
     * request methods.
     */
    override fun init(context: Context) {
    }

    /**
     * Empty body, so nothing is closed or cancelled here; any IHttpAction already returned is
     * unaffected.
     */
    override fun release() {
    }

    override fun getStoreList(
        latitude: Double?,
        longitude: Double?,
        search: String?,
        callback: HttpFormatCallback<List<StoreEntity>>,
    ): IHttpAction {
        // A new map is built per call, so no parameters leak from one request into the next.
        val map = mutableMapOf<String, Any?>()
        // Each coordinate is added on its own, so one can be sent without the other. For example,
        // latitude 1.5 with longitude and search null gives a map holding only latitude, with no
        // null-valued keys.
        latitude?.let { map["latitude"] = latitude }
        longitude?.let { map["longitude"] = longitude }
        search?.let { map["search"] = search }
        return doPost(TSmartEnvironment.instance.deviceApi, "/home/store/list", map, callback)
    }

    override fun getStoreDetail(
        id: String,
        callback: HttpFormatCallback<StoreDetailEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // The id argument is sent under the key stationId, not id.
        map["stationId"] = id
        return doPost(TSmartEnvironment.instance.deviceApi, "/home/store/detail", map, callback)
    }

    override fun addBike(
        mac: String,
        name: String?,
        callback: HttpFormatCallback<String>,
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["mac"] = mac
        // A null name leaves the key out entirely, so only mac is sent.
        name?.let { map["name"] = name }
        return doPost(TSmartEnvironment.instance.deviceApi, "/bike/add", map, callback)
    }

    override fun getMyBikeList(callback: HttpFormatCallback<List<BikeEntity>>): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // The request carries no parameters of its own; the map is empty.
        return doPost(TSmartEnvironment.instance.deviceApi, "/bike/list", map, callback)
    }

    override fun getBikeDetail(
        id: String,
        callback: HttpFormatCallback<BikeDetailEntity>,
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["id"] = id
        // This endpoint sits under /index/device rather than the /bike paths used by the other
        // bike calls.
        return doPost(TSmartEnvironment.instance.deviceApi, "/index/device/detail", map, callback)
    }

    override fun getBikeFirmwareVersionInfo(
        id: String,
        callback: HttpFormatCallback<List<BikeFirmwareVersionEntity>>,
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["id"] = id
        return doPost(TSmartEnvironment.instance.deviceApi, "/bike/versionInfo", map, callback)
    }

    override fun getBikeModelList(
        page: Int,
        limit: Int,
        callback: HttpPageDataCallback<BikeModelEntity>,
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // Page and limit are forwarded unchecked, so zero or negative values reach the server as
        // given. The result arrives through a paged callback rather than a plain list.
        map["page"] = page
        map["limit"] = limit
        return doPost(TSmartEnvironment.instance.deviceApi, "/bike/model/list", map, callback)
    }

    override fun setBikeModel(
        id: String,
        modelId: String,
        callback: HttpFormatCallback<JsonObject>,
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["id"] = id
        map["modelId"] = modelId
        return doPost(TSmartEnvironment.instance.deviceApi, "/bike/model/set", map, callback)
    }

    override fun setDefaultBike(
        id: String,
        callback: HttpFormatCallback<JsonObject>,
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["id"] = id
        return doPost(TSmartEnvironment.instance.deviceApi, "/bike/default", map, callback)
    }

    override fun deviceControl(
        id: String,
        attributes: List<TSAttribute>,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["deviceId"] = id
        // The attribute list goes in unchanged under pointVos, with the device id under deviceId;
        // how TSAttribute becomes request data is left to doPost.
        map["pointVos"] = attributes
        return doPost(TSmartEnvironment.instance.deviceApi, "/appIssue/list", map, callback)
    }

    override fun unbind(id: String, callback: HttpFormatCallback<JsonObject>): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["id"] = id
        return doPost(TSmartEnvironment.instance.deviceApi, "/bike/unbind", map, callback)
    }

    override fun editBikeName(
        bikeId: String,
        name: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // This call uses the key bikeId, while setDefaultBike and unbind send the bike under id.
        map["bikeId"] = bikeId
        map["name"] = name
        return doPost(TSmartEnvironment.instance.deviceApi, "/bike/edit", map, callback)
    }

    override fun getShareUserList(
        id: String,
        callback: HttpFormatCallback<List<ShareUserEntity>>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["id"] = id
        // The bike is identified by id here, but removeShareUser, shareBike and modifyShareAuth
        // key it as bikeId.
        return doPost(TSmartEnvironment.instance.deviceApi, "/applet/share/userList", map, callback)
    }

    override fun removeShareUser(
        bikeId: String,
        staffId: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["bikeId"] = bikeId
        map["staffId"] = staffId
        return doPost(
            TSmartEnvironment.instance.deviceApi,
            "/applet/share/remove/user",
            map,
            callback
        )
    }

    override fun shareBike(
        bikeId: String,
        username: String,
        authList: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["bikeId"] = bikeId
        map["username"] = username
        // authList is a single String passed through without parsing, so its format is whatever
        // the server expects.
        map["authList"] = authList
        return doPost(TSmartEnvironment.instance.deviceApi, "/applet/share/bike", map, callback)
    }

    override fun modifyShareAuth(
        bikeId: String,
        staffId: String,
        authList: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["bikeId"] = bikeId
        map["staffId"] = staffId
        // Same keys as removeShareUser plus authList, so the user is named by staffId here but by
        // username in shareBike.
        map["authList"] = authList
        return doPost(
            TSmartEnvironment.instance.deviceApi,
            "/applet/share/auth/update",
            map,
            callback
        )
    }

    override fun getRidingRecord(
        deviceId: String,
        startTime: String,
        endTime: String,
        callback: HttpFormatCallback<List<RidingRecordEntity>>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // deviceId is sent under the key bikeId. startTime and endTime are strings forwarded
        // without checking their format or that start precedes end.
        map["bikeId"] = deviceId
        map["startTime"] = startTime
        map["endTime"] = endTime
        return doPost(TSmartEnvironment.instance.deviceApi, "/cycling/record", map, callback)
    }

    override fun getTravelTrajectory(
        id: String,
        callback: HttpFormatCallback<TravelTrajectoryEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["id"] = id
        return doPost(TSmartEnvironment.instance.deviceApi, "/cycling/cyclingInfo", map, callback)
    }

    override fun getSystemMessageList(
        pageNum: Int,
        pageSize: Int,
        callback: HttpPageDataCallback<SystemMessageEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // pageNum and pageSize are renamed to page and limit, the same keys getBikeModelList
        // sends.
        map["page"] = pageNum
        map["limit"] = pageSize
        return doPost(TSmartEnvironment.instance.deviceApi, "/message/list", map, callback)
    }

    override fun delSystemMessage(
        idList: List<Long>,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // System message ids are Long values, while the alarm message calls take String ids.
        map["idList"] = idList
        return doPost(TSmartEnvironment.instance.deviceApi, "/message/delete", map, callback)
    }

    override fun readSystemMessage(
        idList: List<Long>,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["idList"] = idList
        return doPost(TSmartEnvironment.instance.deviceApi, "/message/read", map, callback)
    }

    override fun getMessageDetail(
        id: String,
        callback: HttpFormatCallback<SystemMessageEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // A single id string, unlike the list-based delete and read calls.
        map["id"] = id
        return doPost(TSmartEnvironment.instance.deviceApi, "/message/detail", map, callback)
    }

    override fun getAlarmMessageList(
        pageNum: Int,
        pageSize: Int,
        callback: HttpPageDataCallback<AlarmMessageEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["page"] = pageNum
        // Same paging keys as getSystemMessageList, but for the alarm message list.
        map["limit"] = pageSize
        return doPost(TSmartEnvironment.instance.deviceApi, "/routineAlarm/list", map, callback)
    }

    override fun delAlarmMessage(
        idList: List<String>,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // An empty list is still posted; whether that deletes nothing is up to the server.
        map["idList"] = idList
        return doPost(TSmartEnvironment.instance.deviceApi, "/routineAlarm/delete", map, callback)
    }

    override fun readAlarmMessage(
        idList: List<String>,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        map["idList"] = idList
        return doPost(TSmartEnvironment.instance.deviceApi, "/routineAlarm/read", map, callback)
    }

    override fun clearAlarmMessage(callback: HttpFormatCallback<JsonObject>): IHttpAction {
        // No ids are sent; the endpoint path alone selects removal of all alarm messages.
        val map = mutableMapOf<String, Any?>()
        return doPost(
            TSmartEnvironment.instance.deviceApi,
            "/routineAlarm/delete/all",
            map,
            callback
        )
    }

    override fun isMessageUnread(type: Int, callback: HttpFormatCallback<Boolean>): IHttpAction {
        val map = mutableMapOf<String, Any?>()
        // The integer type is forwarded as is, and the callback expects a Boolean result.
        map["type"] = type
        return doPost(
            TSmartEnvironment.instance.deviceApi,
            "/message/unread/exist",
            map,
            callback
        )
    }

    override fun setAllMessageRead(callback: HttpFormatCallback<JsonObject>): IHttpAction {
        // Takes no ids and posts to the routineAlarm read-all path, unlike readAlarmMessage, which
        // names specific ids.
        val map = mutableMapOf<String, Any?>()
        return doPost(
            TSmartEnvironment.instance.deviceApi,
            "/routineAlarm/read/all",
            map,
            callback
        )
    }
}
