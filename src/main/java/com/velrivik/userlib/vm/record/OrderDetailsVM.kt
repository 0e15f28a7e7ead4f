/*
 * Fetches a single order's details by id into orderDetailsLiveData, handing loadingShow to the
 * callback without switching loading on first.
 */
package com.velrivik.userlib.vm.record

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.MySetMealDetailsEntity

class OrderDetailsVM : BaseViewModel() {
    val orderDetailsLiveData = MutableLiveData<MySetMealDetailsEntity>()

    /**
     * orderId is passed through unchecked to getOrderDetails.
     */
    fun getOrderDetails(orderId: String) {
        TSmartExchangeBattery.getInstance().getOrderDetails(
            orderId,
            OrderDetailsVMGetOrderDetailsCallback(orderDetailsLiveData, loadingShow)
        )
    }
}
