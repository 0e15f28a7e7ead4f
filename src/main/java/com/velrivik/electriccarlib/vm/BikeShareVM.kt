/*
 * Shares a bike with an account, or changes the permissions of an existing share.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.httplib.TSmartDevice

class BikeShareVM : BaseViewModel() {

    /**
     * Both share and modifyAuth hand their replies here, so an observer cannot tell which request
     * a reply belongs to.
     */
    val shareBikeResultLiveData = MutableLiveData<JsonObject>()

    fun share(bikeId: String, account: String, authList: String) {
        showLoading(true)
        TSmartDevice.instance.shareBike(bikeId, account, authList, ShareCallback(shareBikeResultLiveData, loadingShow))
    }

    fun modifyAuth(bikeId: String, userId: String, authList: String) {
        showLoading(true)
        TSmartDevice.instance.modifyShareAuth(bikeId, userId, authList, ModifyAuthCallback(shareBikeResultLiveData, loadingShow))
    }
}
