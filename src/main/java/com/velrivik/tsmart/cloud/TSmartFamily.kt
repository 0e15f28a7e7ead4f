/*
 * Keeps the logged-in user's family list and which family is current, and posts the cloud requests
 * for families, rooms and members. Only familyList, editFamilyName, leaveFamily and
 * getFamilyLocation touch held state. Each wraps a success handler with keep, together with the
 * caller's callback, and that handler either replaces the list or edits its entities in place.
 * listed is the one place that sets families, owner and current together, and it reads the choice
 * setCurrentFamilyId saved for the user. Every other request passes the caller's callback straight
 * to post and changes nothing held here.
 */
package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.base.utils.SPHelper
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartEnvironment
import com.velrivik.httplib.event.TSEvent
import com.velrivik.httplib.event.TSEventBus
import com.velrivik.httplib.event.TSEventObserver
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyLocation
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.Room
import com.velrivik.tsmart.cloud.entity.WeatherEntity
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.ITSmartFamily

/**
 * The family part of TSmartApi: each request is posted to the cloud through httplib (BaseApi adds
 * the logged-in user's token) and its reply is parsed into the callback's type. The current family
 * is taken from the family list replies; the family the user chose is kept per user in the app's
 * preferences, so it stays chosen across starts. The list is loaded whenever a user is logged in (a login,
 * the saved login at start, a refreshed token), so that the screens opened then find the current family.
 */
class TSmartFamily : BaseApi(), ITSmartFamily, TSEventObserver {

    companion object {
        /**
         * This is only a prefix: chosenId and setCurrentFamilyId append the user id to it, so each
         * user who logs in on the device keeps a separate choice.
         */
        private const val SP_KEY_FOR_CURRENT_FAMILY = "com.velrivik.tsmart.cloud.SP_KEY_FOR_CURRENT_FAMILY_"
    }

    /**
     * Holds the whole last list, including families whose flag is 2; it is swapped for a new list
     * rather than edited, though the rename and location handlers change its entities in place.
     */
    @Volatile
    private var families: List<FamilyEntity> = emptyList()

    /**
     * Either null or one of the entities in families whose flag is not 2; since it is that same
     * object, renames and location updates on the list show through it.
     */
    @Volatile
    private var current: FamilyEntity? = null

    /** The user the list and the current family belong to. */
    @Volatile
    private var owner: String? = null

    private fun userId(): String? = TSmartCore.instance.getTSUser()?.userId

    private fun chosenId(): String? = userId()?.let { SPHelper.getString(SP_KEY_FOR_CURRENT_FAMILY + it, null) }

    /**
     * Gives null while the list belongs to another user, e.g. u1's list is still held after u2
     * logs in and before u2's list arrives.
     */
    override fun getCurrentFamily(): FamilyEntity? = if (owner == userId()) current else null

    override fun setCurrentFamilyId(familyId: String?) {
        // With nobody logged in, nothing is saved.
        val user = userId() ?: return
        // The choice is saved even when the list is not loaded yet or lacks that id, so the next
        // listed call can pick it; null is saved as empty text.
        SPHelper.put(SP_KEY_FOR_CURRENT_FAMILY + user, familyId ?: "")
        if (owner == user) {
            // Changes current only for a listed family whose flag is not 2; an unknown id leaves
            // the present current family as it is.
            families.firstOrNull { it.id == familyId && it.flag != 2 }?.let { current = it }
        }
    }

    /**
     * The chosen family if the list still holds it as joined, otherwise the first joined family.
     */
    private fun listed(list: List<FamilyEntity>) {
        // For a list A(flag 0), B(flag 2), C(flag 0): a saved choice C gives C, a saved choice B
        // gives A because B is filtered out, and an empty list gives null.
        val joined = list.filter { it.flag != 2 }
        val chosen = chosenId()
        families = list
        // The owner is the user logged in when the reply is handled, and getCurrentFamily compares
        // against it.
        owner = userId()
        current = joined.firstOrNull { it.id == chosen } ?: joined.firstOrNull()
    }

    init {
        // This is the only event type registered, so onEvent does not check the event.
        TSEventBus.default.register("EVENT_TYPE_APP_LOGIN", this)
    }

    override fun onEvent(event: TSEvent) {
        // There is no callback: the reply only refreshes the held list through listed.
        familyList(null)
    }

    override fun getFamilyList(callback: HttpFormatCallback<List<FamilyEntity>>) = familyList(callback)

    /**
     * Shared by getFamilyList and the login event; a reply with null data counts as an empty list,
     * which leaves current null.
     */
    private fun familyList(callback: HttpFormatCallback<List<FamilyEntity>>?) =
        post("/smart/family/list", mapOf(), keep(callback, object : ReplyFormatCallback<List<FamilyEntity>>() {
            override fun onSuccess(action: IHttpAction, data: List<FamilyEntity>?) = listed(data ?: emptyList())
        }))

    /**
     * Sends room names only; the held list gains the new family only when the list is loaded
     * again.
     */
    override fun addFamily(familyName: String?, roomNames: Array<String>?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/add", mapOf("familyName" to familyName,
            "rooms" to roomNames?.map { mapOf("roomName" to it) }), callback)

    /**
     * Uses the same path as addFamily, but each room also carries its image.
     */
    override fun addFamily221(familyName: String?, rooms: List<Room>?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/add", mapOf("familyName" to familyName,
            "rooms" to rooms?.map { mapOf("roomName" to it.roomName, "image" to it.image) }), callback)

    override fun editFamilyName(familyName: String?, familyId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/name/edit", mapOf("familyId" to familyId, "familyName" to familyName),
            keep(callback, object : ReplyFormatCallback<JsonObject>() {
                override fun onSuccess(action: IHttpAction, data: JsonObject?) {
                    // Once the server accepts, renames every held entity with that id; current
                    // shows the new name too when it is one of them.
                    families.filter { it.id == familyId }.forEach { it.familyName = familyName }
                }
            }))

    override fun leaveFamily(familyId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/leave", mapOf("familyId" to familyId), keep(callback, object : ReplyFormatCallback<JsonObject>() {
            override fun onSuccess(action: IHttpAction, data: JsonObject?) {
                // Removes the left family and reruns listed, so if it was current, the saved
                // choice or the first remaining family whose flag is not 2 takes over; an id not
                // in the list changes nothing.
                families.firstOrNull { it.id == familyId }?.let { listed(families - it) }
            }
        }))

    override fun familyInviteAccept(inviteId: String?, accept: Int, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/invite/accept", mapOf("inviteId" to inviteId, "accept" to accept), callback)

    /**
     * The coordinates of the reply are also those of the family in the list, which the home screen
     * reads after a location change.
     */
    override fun getFamilyLocation(familyId: String?, callback: HttpFormatCallback<FamilyLocation>) =
        post("/smart/family/location/get", mapOf("familyId" to familyId), keep(callback, object : ReplyFormatCallback<FamilyLocation>() {
            override fun onSuccess(action: IHttpAction, data: FamilyLocation?) {
                // A null reply sets both coordinates of the matching families to null.
                families.filter { it.id == familyId }.forEach {
                    it.longitude = data?.longitude
                    it.latotide = data?.latitude
                }
            }
        }))

    /**
     * Sends the new place but changes no held coordinates; those follow only after a successful
     * getFamilyLocation.
     */
    override fun familySetLocation(familyId: String?, longitude: String?, latitude: String?, country: String?, city: String?,
                                   callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/location/set", mapOf("familyId" to familyId, "longitude" to longitude, "latitude" to latitude,
            "country" to country, "city" to city), callback)

    override fun getFamilyWeather(familyId: String?, callback: HttpFormatCallback<WeatherEntity>) =
        post("/smart/family/weather", mapOf("familyId" to familyId), callback)

    /**
     * companyId comes from the environment, not from the caller.
     */
    override fun familyQrCodeGet(familyId: String?, type: Int, callback: HttpFormatCallback<String>) =
        post("/smart/family/qrcode", mapOf("familyId" to familyId, "type" to type,
            "companyId" to TSmartEnvironment.instance.companyId), callback)

    override fun getFamilyDeviceCount(familyId: String?, roomId: String?, callback: HttpFormatCallback<Int>) =
        post("/smart/family/device/count", mapOf("familyId" to familyId, "roomId" to roomId), callback)

    override fun getFamilyRoomList(familyId: String?, callback: HttpFormatCallback<List<FamilyRoomEntity>>) =
        post("/smart/family/room/list", mapOf("familyId" to familyId), callback)

    /**
     * Posts the room's name and image to the save path; no room data is held here.
     */
    override fun getFamilyRoomSetting(roomId: String?, familyId: String?, roomName: String?, image: String?,
                                      callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/room/save", mapOf("roomId" to roomId, "familyId" to familyId, "roomName" to roomName,
            "image" to image), callback)

    override fun deleteRoom(roomId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/room/delete", mapOf("roomId" to roomId), callback)

    override fun getFamilyMemberList(familyId: String?, callback: HttpFormatCallback<List<FamilyMemberEntity>>) =
        post("/smart/family/member/list", mapOf("familyId" to familyId), callback)

    override fun recentMember(callback: HttpFormatCallback<List<FamilyMemberEntity>>) =
        post("/smart/family/member/recent", mapOf(), callback)

    override fun accountAddMember(familyId: String?, account: String?, memberName: String?, userType: Int,
                                  callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/member/add", mapOf("familyId" to familyId, "account" to account, "memberName" to memberName,
            "userType" to userType), callback)

    /**
     * isInvite is sent as the caller gives it; nothing held here changes.
     */
    override fun editMemberName(memberName: String?, familyId: String?, userId: String?, isInvite: Int,
                                callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/member/name/edit", mapOf("familyId" to familyId, "userId" to userId,
            "memberName" to memberName, "isInvite" to isInvite), callback)

    override fun setUserType(userId: String?, familyId: String?, userType: Int, isInvite: Int,
                             callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/member/type/set", mapOf("familyId" to familyId, "userId" to userId,
            "userType" to userType, "isInvite" to isInvite), callback)

    override fun removeMember(familyId: String?, userId: String?, isInvite: Int, callback: HttpFormatCallback<JsonObject>) =
        post("/smart/family/member/remove", mapOf("familyId" to familyId, "userId" to userId, "isInvite" to isInvite), callback)
}
