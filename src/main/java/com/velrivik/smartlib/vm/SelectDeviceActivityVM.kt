/*
 * Loads the room list of the current family into getFamilyRoomListLiveData. If that request fails
 * with a network-exception or timeout code, it also sets notNetWorkLiveData.
 */
package com.velrivik.smartlib.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.ErrorCode
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class SelectDeviceActivityVM : BaseViewModel() {

    val getFamilyRoomListLiveData = MutableLiveData<List<FamilyRoomEntity>>()

    fun getFamilyRoomList() {
        showLoading(true)
        val tSmartFamily = TSmartApi.TSmartFamily()
        if (tSmartFamily != null) {
            // The family id is read through a second TSmartApi.TSmartFamily() call, not through
            // the null-checked instance.
            tSmartFamily.getFamilyRoomList(TSmartApi.TSmartFamily().currentFamily.id,
                    object : HttpUICallback<List<FamilyRoomEntity>>(getFamilyRoomListLiveData) {
                override fun onFailure(task: IHttpBaseTask?, resultCode: Int, message: String) {
                    super.onFailure(task, resultCode, message)
                    // connection failures mean there is no network
                    if (resultCode == ErrorCode.NET_EXCEPTION || resultCode == ErrorCode.TIMEOUT) {
                        notNetWorkLiveData.postValue(true)
                    }
                }
            })
        }
    }

    /**
     * Only ever set to true in this class and never reset, so once it is true it stays true.
     */
    val notNetWorkLiveData = MutableLiveData<Boolean>()

}
