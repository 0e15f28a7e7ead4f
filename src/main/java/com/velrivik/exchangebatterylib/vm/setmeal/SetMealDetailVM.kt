/*
 * Fetches a set-meal detail by id and a list of TSProtocol entries through shared HTTP singletons.
 * Each request gets an HttpUICallback built from the matching LiveData and getLoadingShow(), and
 * the UI observes that LiveData for the result.
 */
package com.velrivik.exchangebatterylib.vm.setmeal

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.entity.SetMealDetailEntity
import com.velrivik.httplib.entity.TSProtocol

class SetMealDetailVM : BaseViewModel() {

    val protocolLiveData = MutableLiveData<List<TSProtocol>>()

    val setMealDetailLiveData = MutableLiveData<SetMealDetailEntity>()

    fun getSetMealDetail(id: String) {
        TSmartExchangeBattery.getInstance().getSetMealDetail(id,
            object : HttpUICallback<SetMealDetailEntity>(setMealDetailLiveData, getLoadingShow()) {

            })
    }

    fun getProtocol() {
        // The loading indicator is switched on before this request starts; getSetMealDetail skips
        // this step and only passes getLoadingShow() to its callback.
        showLoading(true)
        TSmartOther.getInstance().protocolList(object :
            HttpUICallback<List<TSProtocol>>(protocolLiveData, getLoadingShow()) {

        })
    }

}
