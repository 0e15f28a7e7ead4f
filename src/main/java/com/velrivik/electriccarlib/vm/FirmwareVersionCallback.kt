/*
 * Callback for the firmware version request, wiring the list of version entries and the loading
 * LiveData into HttpUICallback.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.entity.BikeFirmwareVersionEntity

class FirmwareVersionCallback(
    resultData: MutableLiveData<List<BikeFirmwareVersionEntity>>,
    loadingData: MutableLiveData<Boolean>
) : HttpUICallback<List<BikeFirmwareVersionEntity>>(resultData, loadingData)
