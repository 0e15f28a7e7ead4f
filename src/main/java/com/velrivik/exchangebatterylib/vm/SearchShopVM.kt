/*
 * Searches stores by the text and location held in its public fields, which are set before
 * searchShop is called, and posts the results to storeListLiveData.
 */
package com.velrivik.exchangebatterylib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.StoreEntity

class SearchShopVM : BaseViewModel() {
    val storeListLiveData = MutableLiveData<List<StoreEntity>?>()
    var searchText = ""
    var latitude: Double? = null
    var longitude: Double? = null

    fun searchShop() {
        // With no text and no coordinates, null is posted and no request is made. If only one
        // coordinate is set, the request still goes out with the other null.
        if (searchText.isEmpty() && latitude == null && longitude == null) {
            storeListLiveData.postValue(null)
            return
        }
        TSmartDevice.instance.getStoreList(
            latitude,
            longitude,
            searchText,
            object : HttpUICallback<List<StoreEntity>>(
                storeListLiveData,
                loadingShow
            ) {})
    }
}
