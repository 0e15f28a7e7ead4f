/*
 * Backs the area-editing screen. modifyArea sends a UserArea through editAccountInfo, and
 * getUserInfo fetches the account. Each method hands its own LiveData and the loading flag to an
 * HttpUICallback.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.entity.UserArea

class EditUsingPlaceVM : BaseViewModel() {
    val modifyAreaResult = MutableLiveData<JsonObject>()
    val userInfoLiveData = MutableLiveData<TSUser>()

    fun modifyArea(area: UserArea) {
        showLoading(true)
        // Passes null as the first argument, so only the area goes with this request.
        TSmartUser.getInstance().editAccountInfo(null, area,
            object : HttpUICallback<JsonObject>(modifyAreaResult, getLoadingShow()) {})
    }

    fun getUserInfo() {
        TSmartUser.getInstance()
            .getUserInfo(object : HttpUICallback<TSUser>(userInfoLiveData, getLoadingShow()) {})
    }
}
