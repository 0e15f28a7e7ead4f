/*
 * Fetches one repair order's details by id, showing loading first and handing the request a
 * callback built on repairOrderDetailLiveData and loadingShow, where the detail is meant to
 * arrive.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.RepairOrderDetailEntity

/**
 * 维修详情ViewModel
 */
class RepairDetailsVM : BaseViewModel() {
    val repairOrderDetailLiveData = MutableLiveData<RepairOrderDetailEntity>()

    fun getOrderDetails(id: Long) {
        showLoading(true)
        TSmartUser.instance.repairOrderDetail(
            id,
            object : HttpUICallback<RepairOrderDetailEntity>(repairOrderDetailLiveData, loadingShow) {}
        )
    }
}
