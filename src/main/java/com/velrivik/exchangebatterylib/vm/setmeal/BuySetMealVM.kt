/*
 * Loads battery models and then the set meals for a chosen model. Both requests are filtered by
 * the same type field, and each writes to its own LiveData.
 */
package com.velrivik.exchangebatterylib.vm.setmeal

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.BatteryModelEntity
import com.velrivik.httplib.entity.SetMealEntity

class BuySetMealVM : BaseViewModel() {

    /**
     * Both requests send this value, so set it before calling either method; it starts at 1.
     */
    var type: Int = 1

    val batteryModelLiveData = MutableLiveData<List<BatteryModelEntity>>()

    val setMealLiveData = MutableLiveData<List<SetMealEntity>>()

    fun getBatteryModel() {
        TSmartExchangeBattery.getInstance()
            .getBatteryModelList(type, object : HttpUICallback<List<BatteryModelEntity>>(batteryModelLiveData, getLoadingShow()) {})
    }

    fun getSetMealList(batteryModelId: String) {
        // An empty list is posted first so that meals from an earlier model are cleared before the
        // new result arrives.
        setMealLiveData.postValue(ArrayList())
        TSmartExchangeBattery.getInstance()
            .getSetMealList(type, batteryModelId, object : HttpUICallback<List<SetMealEntity>>(setMealLiveData, getLoadingShow()) {})
    }
}
