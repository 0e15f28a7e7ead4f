/*
 * Builds the selectable room list for a new family from the rooms string array, then creates the
 * family on the server from the names the user picked. loadListData fills listData, the screen
 * toggles isSelected on those entities, getRoomNames collects the chosen names, and addFamily
 * sends them. The reply is posted to addFamilyLiveData.
 */
package com.velrivik.tsmart.user.vm.family

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.user.R

class AddFamilyActivityVM : BaseViewModel() {

    var listData: MutableLiveData<List<FamilyRoomEntity>> = MutableLiveData()
    val addFamilyLiveData: MutableLiveData<JsonObject> = MutableLiveData()

    fun loadListData(context: Context) {
        val rooms = context.resources.getStringArray(R.array.rooms)
        var newRooms: MutableList<FamilyRoomEntity> = mutableListOf()
        for (index in rooms.indices) {
            val entity = FamilyRoomEntity()
            entity.roomName = rooms[index]
            // Image is the zero-based position, so the first room gets "0" and the third gets "2".
            entity.image = index.toString()
            newRooms.add(entity)
        }
        listData.postValue(newRooms)
    }

    fun addFamily(familyName: String, rooms: Array<String>) {
        showLoading(true)
        TSmartApi.TSmartFamily()?.addFamily(
            familyName,
            rooms,
            object : HttpUICallback<JsonObject>(addFamilyLiveData) {})
    }

    /**
     * Keeps list order; with nothing selected it returns an empty array.
     */
    fun getRoomNames(localRooms: List<FamilyRoomEntity>): Array<String> {
        val roomNames: MutableList<String> = mutableListOf()
        for (room in localRooms) {
            if (room.isSelected) {
                roomNames.add(room.roomName)
            }
        }
        return roomNames.toTypedArray()
    }
}
