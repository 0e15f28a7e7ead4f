/*
 * Keeps the family chosen for room editing and builds a room list from the rooms string array,
 * posting it to listData for the screen to show.
 */
package com.velrivik.tsmart.user.vm.family

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R

/**
 * @描述: 房间
 */
class AddRoomActivityVM : BaseViewModel() {

    private lateinit var mFamily: FamilyEntity

    /**
     * Must run before getFamily, which otherwise throws on the unset lateinit.
     */
    fun init(family: FamilyEntity) {
        this.mFamily = family;
    }

    fun getFamily(): FamilyEntity {
        return mFamily
    }

    var listData: MutableLiveData<List<FamilyRoomEntity>> = MutableLiveData()

    fun loadListData(context: Context) {
        val rooms = context.resources.getStringArray(R.array.rooms)
        val newRooms: MutableList<FamilyRoomEntity> = mutableListOf()
        for (index in rooms.indices) {
            val entity = FamilyRoomEntity()
            entity.roomName = rooms[index]
            // Unlike AddFamilyActivityVM, image here is one-based: the first room gets "1" and the
            // third gets "3".
            entity.image = (index + 1).toString()
            newRooms.add(entity)
        }
        listData.postValue(newRooms)
    }
}
