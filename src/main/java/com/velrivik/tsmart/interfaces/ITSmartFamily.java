package com.velrivik.tsmart.interfaces;

import com.google.gson.JsonObject;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.tsmart.cloud.entity.FamilyEntity;
import com.velrivik.tsmart.cloud.entity.FamilyLocation;
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity;
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity;
import com.velrivik.tsmart.cloud.entity.Room;
import com.velrivik.tsmart.cloud.entity.WeatherEntity;

import java.util.List;

/**
 * The family part of {@link TSmartApi}: the user's families and invitations, the current family, rooms,
 * members, location and weather. isInvite is 1 when the member is an invited account that has not
 * joined yet (member userType 2), otherwise 0.
 */
public interface ITSmartFamily {

    /**
     * The family the user works in: the one last chosen by {@link #setCurrentFamilyId} if the last family
     * list still holds it, otherwise the first family of that list the user has joined; null before a
     * list arrived or when the user has no family.
     */
    FamilyEntity getCurrentFamily();

    void setCurrentFamilyId(String familyId);

    /**
     * The families the user belongs to and those they are invited to (flag 2).
     */
    HttpTask getFamilyList(HttpFormatCallback<List<FamilyEntity>> callback);

    HttpTask addFamily(String familyName, String[] roomNames, HttpFormatCallback<JsonObject> callback);

    HttpTask addFamily221(String familyName, List<Room> rooms, HttpFormatCallback<JsonObject> callback);

    HttpTask editFamilyName(String familyName, String familyId, HttpFormatCallback<JsonObject> callback);

    HttpTask leaveFamily(String familyId, HttpFormatCallback<JsonObject> callback);

    /**
     * accept 1 joins the family, 2 refuses.
     */
    HttpTask familyInviteAccept(String inviteId, int accept, HttpFormatCallback<JsonObject> callback);

    HttpTask getFamilyLocation(String familyId, HttpFormatCallback<FamilyLocation> callback);

    HttpTask familySetLocation(String familyId, String longitude, String latitude, String country, String city,
                               HttpFormatCallback<JsonObject> callback);

    HttpTask getFamilyWeather(String familyId, HttpFormatCallback<WeatherEntity> callback);

    /**
     * The text of the family's join code (type 1: join as a member).
     */
    HttpTask familyQrCodeGet(String familyId, int type, HttpFormatCallback<String> callback);

    /**
     * The number of devices of the family, or of one of its rooms.
     */
    HttpTask getFamilyDeviceCount(String familyId, String roomId, HttpFormatCallback<Integer> callback);

    HttpTask getFamilyRoomList(String familyId, HttpFormatCallback<List<FamilyRoomEntity>> callback);

    /**
     * Saves a room: a new one when roomId is null, otherwise the room's name and picture.
     */
    HttpTask getFamilyRoomSetting(String roomId, String familyId, String roomName, String image,
                                  HttpFormatCallback<JsonObject> callback);

    HttpTask deleteRoom(String roomId, HttpFormatCallback<JsonObject> callback);

    HttpTask getFamilyMemberList(String familyId, HttpFormatCallback<List<FamilyMemberEntity>> callback);

    /**
     * The people of the user's families other than the user, most recently added first.
     */
    HttpTask recentMember(HttpFormatCallback<List<FamilyMemberEntity>> callback);

    /**
     * Invites the account (phone or email) to the family as administrator (userType 0) or member (1).
     */
    HttpTask accountAddMember(String familyId, String account, String memberName, int userType,
                              HttpFormatCallback<JsonObject> callback);

    HttpTask editMemberName(String memberName, String familyId, String userId, int isInvite,
                            HttpFormatCallback<JsonObject> callback);

    /**
     * userType 0 administrator, 1 member.
     */
    HttpTask setUserType(String userId, String familyId, int userType, int isInvite,
                         HttpFormatCallback<JsonObject> callback);

    HttpTask removeMember(String familyId, String userId, int isInvite, HttpFormatCallback<JsonObject> callback);
}
