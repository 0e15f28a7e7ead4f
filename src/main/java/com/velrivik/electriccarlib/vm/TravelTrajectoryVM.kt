/*
 * Fetches the travel trajectory for one id through TSmartDevice and publishes it to
 * travelTrajectoryData. Loading is shown first, and loadingShow is passed to the callback together
 * with the target LiveData.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.TravelTrajectoryEntity

class TravelTrajectoryVM :BaseViewModel(){
    val travelTrajectoryData = MutableLiveData<TravelTrajectoryEntity>()

    fun getTravelTrajectory(id:String){
        showLoading(true)
        TSmartDevice.instance.getTravelTrajectory(id,object :
            HttpUICallback<TravelTrajectoryEntity>(travelTrajectoryData,loadingShow){

        })
    }

}
