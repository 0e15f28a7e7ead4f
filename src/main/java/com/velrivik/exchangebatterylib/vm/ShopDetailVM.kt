/*
 * Fetches one store's details by id and posts them to storeDetailLiveData through HttpUICallback's
 * default handling, with the loading state tied to loadingShow.
 */
package com.velrivik.exchangebatterylib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.StoreDetailEntity

class ShopDetailVM : BaseViewModel() {
    val storeDetailLiveData = MutableLiveData<StoreDetailEntity?>()
    fun getDetail(id: String) {
        TSmartDevice.instance.getStoreDetail(id,
            object : HttpUICallback<StoreDetailEntity>(storeDetailLiveData, loadingShow) {})
    }
}
