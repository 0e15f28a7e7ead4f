/*
 * Backs a room list screen for one family: init stores the family, each list load requests that
 * family's rooms, and deleteRoom reports through deleteRoomLiveData the id of the room removed, or
 * null when removal failed.
 */
package com.velrivik.tsmart.user.vm.family

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class RoomManagementActivityVM : BaseListViewModel<FamilyRoomEntity>() {
    /**
     * Only init sets this field, and reading family before init throws, so init must run before
     * loadListData.
     */
    private lateinit var mFamily: FamilyEntity
    val family get() = mFamily

    /**
     * 删除房间的LiveData
     *
     * @return 返回已删除房间的RoomID
     */
    var deleteRoomLiveData = MutableLiveData<String>()

    fun init(family: FamilyEntity) {
        mFamily = family
    }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        // The page index goes only to the superclass; the request asks for the family's whole room
        // list, and the safe call skips it when TSmartFamily() returns null.
        TSmartApi.TSmartFamily()?.getFamilyRoomList(family.id, object : HttpUICallback<List<FamilyRoomEntity>>(listData) {})
    }

    /**
     * 删除房间（通过RoomId）
     */
    fun deleteRoom(roomId: String) {
        showLoading(true)
        TSmartApi.TSmartFamily().deleteRoom(roomId, object : HttpUICallback<JsonObject>() {

            override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: JsonObject) {
                super.onSuccess(iHttpBaseTask, data)
                deleteRoomLiveData.postValue(roomId)
            }

            override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errorCode: Int, errorMsg: String) {
                super.onFailure(iHttpBaseTask, errorCode, errorMsg)
                deleteRoomLiveData.postValue(null)
            }

        })
    }
}
