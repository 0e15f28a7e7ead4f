/*
 * Sends the unbind, rename and firmware-lookup requests for a bike. Each method shows loading
 * first and hands the reply to its own LiveData.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.BikeFirmwareVersionEntity

class BikeDetailsVM : BaseBikeControlVM() {

    val unbindResultLiveData = MutableLiveData<JsonObject>()

    val editNameResultLiveData = MutableLiveData<JsonObject>()

    val bikeFirmwareVersionLiveData = MutableLiveData<List<BikeFirmwareVersionEntity>>()

    /**
     * The callback gets loadingShow along with the result LiveData, so it can end the loading
     * state started here. editName and getBikeFirmwareVersion follow the same pattern.
     */
    fun unbind(id: String) {
        showLoading(true)
        TSmartDevice.instance.unbind(id, UnbindCallback(unbindResultLiveData, loadingShow))

    }

    fun editName(id: String, name: String) {
        showLoading(true)
        TSmartDevice.instance.editBikeName(id, name, EditNameCallback(editNameResultLiveData, loadingShow))
    }

    fun getBikeFirmwareVersion(id: String) {
        showLoading(true)
        TSmartDevice.instance.getBikeFirmwareVersionInfo(id, FirmwareVersionCallback(bikeFirmwareVersionLiveData, loadingShow))
    }
}
