package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.BikeDetailEntity
import com.velrivik.httplib.https.action.IHttpAction

/**
 * Binds a bike by its device code (IMEI), then reads the new bike's details for the choice of its
 * model; when they cannot be read, myBikeLiveData gets null.
 */
class AddCarVM : BaseViewModel() {

    /** The id of the bike bound. */
    val addDeviceResultLiveData = MutableLiveData<String>()

    val myBikeLiveData = MutableLiveData<BikeDetailEntity>()

    fun addCar(code: String, name: String) {
        showLoading(true)
        TSmartDevice.instance.addBike(code, name, object : HttpUICallback<String>(addDeviceResultLiveData, loadingShow) {
            override fun onSuccess(action: IHttpAction?, data: String?) {
                super.onSuccess(action, data)
                data?.let { getBikeDetail(it) }
            }
        })
    }

    private fun getBikeDetail(id: String) {
        TSmartDevice.instance.getBikeDetail(id, object : HttpUICallback<BikeDetailEntity>(myBikeLiveData, loadingShow) {})
    }
}
