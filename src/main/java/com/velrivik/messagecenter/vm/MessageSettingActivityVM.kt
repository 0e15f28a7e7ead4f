/*
 * Reads and changes push-notification switches. All three setters call one setMessageSwitch
 * endpoint and pick the switch by the index 0, 1 or 2. Each call passes its own LiveData to the
 * HttpUICallback, so each result can be observed separately. The setters show loading first, but
 * the getter does not.
 */
package com.velrivik.messagecenter.vm

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.interfaces.TSmartApi

class MessageSettingActivityVM : BaseViewModel() {
    /**
     * Switch states come back as a map from String keys to Int values.
     */
    val getMessageSwitchStatusLiveData = MutableLiveData<Map<String, Int>?>()
    val allSwitchLiveData = MutableLiveData<JsonObject?>()
    val sysSwitchLiveData = MutableLiveData<JsonObject?>()
    val familySwitchLiveData = MutableLiveData<JsonObject?>()

    /**
     * 网络请求,获取推送开关的状态
     */
    fun getMessageSwitchStatus() {
        TSmartApi.TSmartMessage()
            .getMessageSwitch(object : HttpUICallback<Map<String, Int>?>(getMessageSwitchStatusLiveData) {})
    }

    /**
     * 网络请求,设置整体推送开关
     */
    fun allSwitch(status: Boolean) {
        showLoading(true)
        // The Boolean is turned into a code, with true sending 0 and false sending 1. For example,
        // allSwitch(true) calls setMessageSwitch(0, 0).
        TSmartApi.TSmartMessage().setMessageSwitch(0, if (status) 0 else 1,
            object :HttpUICallback<JsonObject?>(allSwitchLiveData){}
        )
    }

    /**
     * 网络请求,设置系统推送开关
     */
    fun sysSwitch(status: Boolean) {
        showLoading(true)
        TSmartApi.TSmartMessage()
            .setMessageSwitch(1, if (status) 0 else 1, object :
                HttpUICallback<JsonObject?>(sysSwitchLiveData) {})
    }

    /**
     * 网络请求,设置家庭推送开关
     */
    fun familySwitch(status: Boolean) {
        showLoading(true)
        TSmartApi.TSmartMessage()
            .setMessageSwitch(2, if (status) 0 else 1, object :
                HttpUICallback<JsonObject?>(familySwitchLiveData) {})
    }
}
