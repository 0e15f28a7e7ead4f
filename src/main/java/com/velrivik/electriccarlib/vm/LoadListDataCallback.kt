/*
 * Paged callback for bike models that hands listData, loadingData and totalData to
 * HttpPageUICallback. BikeImageVM passes its loadDefeat flag as loadingData.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpPageUICallback
import com.velrivik.httplib.entity.BikeModelEntity

class LoadListDataCallback(
    listData: MutableLiveData<List<BikeModelEntity>>,
    loadingData: MutableLiveData<Boolean>,
    totalData: MutableLiveData<Int>
) : HttpPageUICallback<BikeModelEntity>(listData, loadingData, totalData)
