/*
 * Loads bike models page by page and assigns a chosen model to a bike.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.BikeModelEntity

class BikeImageVM : BaseListViewModel<BikeModelEntity>() {

    val setBikeModelLiveData = MutableLiveData<JsonObject>()

    /**
     * The base method runs first. The page is then requested using the base class's pageSize, with
     * listData, loadDefeat and dataTotal passed to the callback.
     */
    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartDevice.instance.getBikeModelList(
            pageIndex,
            pageSize,
            LoadListDataCallback(listData, loadDefeat, dataTotal)
        )
    }

    /**
     * Loading is shown before the request, and SetBikeModelCallback receives loadingShow.
     */
    fun setBikeModel(id: String, modelId: String) {
        showLoading(true)
        TSmartDevice.instance.setBikeModel(id, modelId, SetBikeModelCallback(setBikeModelLiveData, loadingShow))
    }
}
