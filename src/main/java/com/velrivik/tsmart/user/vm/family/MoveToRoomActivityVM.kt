/*
 * Loads the current family's room list and moves the device ids given to init into an existing
 * room or a newly named one. The family is read from TSmartApi.TSmartFamily().getCurrentFamily()
 * on every call rather than stored, and both move requests report to moveToRoomLiveData.
 */
package com.velrivik.tsmart.user.vm.family

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class MoveToRoomActivityVM : BaseListViewModel<FamilyRoomEntity>() {

    /**
     * Sent unchanged to both move requests; init must set it before either one runs, or the
     * lateinit access throws.
     */
    private lateinit var mDeviceIds: String
    val moveToRoomLiveData = MutableLiveData<JsonObject>()

    fun init(deviceIds: String) {
        mDeviceIds = deviceIds
    }

    override fun loadListData(index: Int) {
        super.loadListData(index)
        TSmartApi.TSmartFamily()?.getFamilyRoomList(getFamily().id,object : HttpUICallback<List<FamilyRoomEntity>>(listData){})
    }

    fun getFamily(): FamilyEntity {
        return TSmartApi.TSmartFamily().getCurrentFamily()
    }

    fun moveToRoom(room: FamilyRoomEntity) {
        showLoading(true)
        TSmartApi.TSmartDevice()?.familyRoomDeviceAdd(
            getFamily().id,
            room.id,
            mDeviceIds,
            object : HttpUICallback<JsonObject>(moveToRoomLiveData) {
            })
    }

    /**
     * Shares moveToRoomLiveData with moveToRoom, so an observer cannot tell which of the two
     * requests produced a result.
     */
    fun moveToNewRoom(roomName: String) {
        showLoading(true)
        TSmartApi.TSmartDevice()?.deviceMoveToNewRoom(
            getFamily().id,
            roomName,
            mDeviceIds,
            object : HttpUICallback<JsonObject>(moveToRoomLiveData) {
            }
        )
    }

}
