/*
 * Holds the family chosen through init and sends one room's edited name and image for that family
 * to the server, handing familyRoomSettingLiveData to the callback that takes the reply.
 */
package com.velrivik.tsmart.user.vm.family

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.interfaces.TSmartApi

/**
 * 房间设置Model
 */
class RoomSettingActivityVM : BaseViewModel() {
    /** 家庭Model */
    private lateinit var mFamily: FamilyEntity
    val family get() = mFamily

    /** 修改房间的LiveData */
    val familyRoomSettingLiveData = MutableLiveData<JsonObject>()

    fun init(family: FamilyEntity) {
        mFamily = family
    }

    /**
     * 修改房间
     *
     * @param room 	房间Model
     */
    fun familyRoomSetting(room: FamilyRoomEntity) {
        showLoading(true)

        // A room with no image is sent with "1" in its place; init must have run first, since
        // family is read here.
        TSmartApi.TSmartFamily()?.getFamilyRoomSetting(room.id, family.id, room.roomName, room.image ?: "1", object : HttpUICallback<JsonObject>(familyRoomSettingLiveData) {})
    }
}
