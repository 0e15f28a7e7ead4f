/*
 * Fetches one station's detail by id through the shared TSmartExchangeBattery instance. The
 * request's callback is given stationDetailLiveData as its target and the view model's loading
 * state.
 */
package com.velrivik.exchangebatterylib.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.StationDetailEntity

class StationDetailVM : BaseViewModel() {

    val stationDetailLiveData = MutableLiveData<StationDetailEntity>()

    fun getDetail(id: String) {
        TSmartExchangeBattery.getInstance().getStationDetail(id, object :
            HttpUICallback<StationDetailEntity>(stationDetailLiveData, getLoadingShow()) {})
    }
}
