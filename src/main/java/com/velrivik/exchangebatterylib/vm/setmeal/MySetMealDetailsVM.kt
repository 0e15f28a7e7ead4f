/*
 * Requests the details of one set-meal order by its id. The callback is given orderDetailsLiveData
 * as its target along with the view model's loading state.
 */
package com.velrivik.exchangebatterylib.vm.setmeal

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.MySetMealDetailsEntity

class MySetMealDetailsVM : BaseViewModel() {

    val orderDetailsLiveData = MutableLiveData<MySetMealDetailsEntity>()

    fun getOrderDetails(orderId: String) {
        TSmartExchangeBattery.getInstance().getOrderDetails(orderId, object : HttpUICallback<MySetMealDetailsEntity>(orderDetailsLiveData, getLoadingShow()) {})
    }
}
