/*
 * Loads the user's families into the paged list, supplies default rooms for creating a family,
 * creates a family and answers family invitations. Each server call shows loading and routes its
 * reply into its own LiveData: listData, addFamilyLiveData or familyInviteAcceptLiveData.
 */
package com.velrivik.tsmart.user.vm.family

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.Room
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.user.R

class FamilyManagementActivityVM : BaseListViewModel<FamilyEntity>() {

    val familyInviteAcceptLiveData = MutableLiveData<JsonObject>()
    val addFamilyLiveData: MutableLiveData<JsonObject> = MutableLiveData()

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartApi.TSmartFamily()?.getFamilyList(object : HttpUICallback<List<FamilyEntity>>(listData) {})
    }

    /**
     * Pairs each name in add_rooms with a fixed image code by position. The first name gets "1",
     * the second "3" and the sixth "9", and any name past the sixth gets "1".
     */
    fun getDefaultRoom(context: Context): List<Room> {
        val defaultRooms: MutableList<Room> = mutableListOf()
        val roomNames: Array<String> = context.resources.getStringArray(R.array.add_rooms)
        for (i in roomNames.indices) {
            val room = Room()
            room.roomName = roomNames[i]
            room.image = when (i) {
                0 -> "1"
                1 -> "3"
                2 -> "4"
                3 -> "5"
                4 -> "6"
                5 -> "9"
                else -> "1"
            }
            defaultRooms.add(room)
        }
        return defaultRooms
    }

    /**
     * Uses addFamily221, which takes Room objects rather than the plain name array used by
     * AddFamilyActivityVM.
     */
    fun addFamily(familyName: String, rooms: List<Room>) {
        showLoading(true)
        TSmartApi.TSmartFamily()?.addFamily221(
            familyName,
            rooms,
            object : HttpUICallback<JsonObject>(addFamilyLiveData) {})
    }

    fun familyInviteAccept(inviteId: String, status: Int) {
        showLoading(true)
        TSmartApi.TSmartFamily()?.familyInviteAccept(
            inviteId,
            status,
            object : HttpUICallback<JsonObject>(familyInviteAcceptLiveData) {})
    }
}
