/*
 * Lists the bike, store, message, sharing, riding and firmware requests of the device layer. Every
 * request method takes a typed callback and returns an IHttpAction handle, and nothing else comes
 * back to the caller. List calls either return the whole list through HttpFormatCallback or one
 * page through HttpPageDataCallback. Aside from init and release, there are no shared fields or
 * call order in the shown signatures.
 */
package com.velrivik.httplib.interfaces

import android.content.Context

import com.google.gson.JsonObject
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
import com.velrivik.lib.itv.TSAttribute

interface ITSmartDevice {

    fun init(context: Context)

    /**
     * This one is paged by page and limit, while the message lists below use pageNum and pageSize.
     */
    fun getBikeModelList(
        page: Int,
        limit: Int,
        callback: HttpPageDataCallback<BikeModelEntity>
    ):IHttpAction

    fun getMyBikeList(callback: HttpFormatCallback<List<BikeEntity>>): IHttpAction

    /**
     * Latitude, longitude and search are all nullable, so the list can be asked for with no
     * location or filter.
     */
    fun getStoreList(
        latitude: Double?,
        longitude: Double?,
        search: String?,
        callback: HttpFormatCallback<List<StoreEntity>>
    ): IHttpAction

    fun getStoreDetail(
        id: String,
        callback: HttpFormatCallback<StoreDetailEntity>
    ): IHttpAction

    /**
     * Alarm and system messages are paged separately, each with its own entity type.
     */
    fun getAlarmMessageList(pageNum:Int,pageSize:Int,callback: HttpPageDataCallback<AlarmMessageEntity>):IHttpAction
    fun getSystemMessageList(pageNum:Int,pageSize:Int,callback: HttpPageDataCallback<SystemMessageEntity>):IHttpAction
    fun getMessageDetail(id:String,callback: HttpFormatCallback<SystemMessageEntity>):IHttpAction
    /**
     * System-message ids are Long values, while the alarm-message calls below take String ids.
     */
    fun delSystemMessage(idList:List<Long>,callback: HttpFormatCallback<JsonObject>):IHttpAction
    fun readSystemMessage(idList:List<Long>,callback: HttpFormatCallback<JsonObject>):IHttpAction
    fun setAllMessageRead(callback: HttpFormatCallback<JsonObject>):IHttpAction
    fun clearAlarmMessage(callback: HttpFormatCallback<JsonObject>):IHttpAction
    fun delAlarmMessage(idList:List<String>,callback: HttpFormatCallback<JsonObject>):IHttpAction
    fun readAlarmMessage(idList:List<String>,callback: HttpFormatCallback<JsonObject>):IHttpAction
    /**
     * Reports a Boolean for the given type; the accepted type values are not defined here.
     */
    fun isMessageUnread(type:Int,callback: HttpFormatCallback<Boolean>):IHttpAction

    /**
     * The bike is identified by its mac, the name may be null, and the result comes back as a
     * String.
     */
    fun addBike(
        mac: String,
        name: String?,
        callback: HttpFormatCallback<String>
    ): IHttpAction

    fun setDefaultBike(
        id: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun getBikeDetail(
        id: String,
        callback: HttpFormatCallback<BikeDetailEntity>
    ): IHttpAction

    fun unbind(
        id: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun editBikeName(
        bikeId: String,
        name: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    /**
     * The permissions are passed as a single String, not as a list.
     */
    fun shareBike(
        bikeId: String,
        username: String,
        authList: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun removeShareUser(
        bikeId: String,
        staffId: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun getShareUserList(
        id: String,
        callback: HttpFormatCallback<List<ShareUserEntity>>
    ): IHttpAction

    /**
     * Takes the same authList String format as shareBike, for a user already shared to.
     */
    fun modifyShareAuth(
        bikeId: String,
        staffId: String,
        authList: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun setBikeModel(
        id: String,
        modelId: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    /**
     * The time bounds are plain Strings, so their format is set by the server, not by this
     * signature.
     */
    fun getRidingRecord(
        deviceId: String,
        startTime: String,
        endTime: String,
        callback: HttpFormatCallback<List<RidingRecordEntity>>
    ): IHttpAction

    fun getTravelTrajectory(
        id: String,
        callback: HttpFormatCallback<TravelTrajectoryEntity>
    ): IHttpAction

    /**
     * Sends a list of TSAttribute values to the bike with the given id in one request.
     */
    fun deviceControl(
        id: String,
        attributes: List<TSAttribute>,
        callback: HttpFormatCallback<JsonObject>
    ):IHttpAction

    fun getBikeFirmwareVersionInfo(
        id: String,
        callback: HttpFormatCallback<List<BikeFirmwareVersionEntity>>
    ):IHttpAction

    /**
     * Pairs with init.
     */
    fun release()
}
