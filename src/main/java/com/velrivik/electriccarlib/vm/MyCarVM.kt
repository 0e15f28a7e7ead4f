package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.httplib.https.action.IHttpAction

/**
 * The user's bikes (one page: /bike/list has no paging), setting the default one and unbinding one.
 */
class MyCarVM : BaseListViewModel<BikeEntity>() {

    val setDefaultLiveData = MutableLiveData<JsonObject>()

    /**
     * The share flag of the bike let go: 1 when the user left a share, 0 when the bike was unbound.
     */
    val unbindResultLiveData = MutableLiveData<Int>()

    override fun loadListData(pageIndex: Int) {
        TSmartDevice.instance.getMyBikeList(object : HttpUICallback<List<BikeEntity>>(listData, loadingShow) {})
    }

    fun setDefault(id: String) {
        showLoading(true)
        TSmartDevice.instance.setDefaultBike(id, object : HttpUICallback<JsonObject>(setDefaultLiveData, loadingShow) {})
    }

    /**
     * The same call unbinds an owned bike and leaves a shared one.
     */
    fun unbind(id: String, share: Int) {
        showLoading(true)
        TSmartDevice.instance.unbind(id, object : HttpUICallback<JsonObject>(loadingShow = loadingShow) {
            override fun onSuccess(action: IHttpAction?, data: JsonObject?) {
                super.onSuccess(action, data)
                unbindResultLiveData.postValue(share)
            }
        })
    }
}
