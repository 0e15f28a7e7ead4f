/*
 * Searches stations by the text and coordinates held in its public fields and posts the results to
 * stationListLiveData through HttpUICallback.
 */
package com.velrivik.exchangebatterylib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.StationEntity

class SearchStationVM : BaseViewModel() {
    val stationListLiveData = MutableLiveData<List<StationEntity>?>()
    var searchText = ""
    var latitude: Double? = null
    var longitude: Double? = null

    fun searchStation() {
        // An empty text with both coordinates null clears the list by posting null and skips the
        // request. Any one of these being set sends the request.
        if (searchText.isEmpty() && latitude == null && longitude == null) {
            stationListLiveData.postValue(null)
            return
        }
        TSmartExchangeBattery.instance.getStationList(
            latitude,
            longitude,
            searchText,
            object : HttpUICallback<List<StationEntity>>(
                stationListLiveData,
                loadingShow
            ) {})
    }
}
