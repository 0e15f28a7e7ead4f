/*
 * Marks one alarm message as read by sending its id as a one-element list through the shared
 * device client, with only the loading flag wired.
 */
package com.velrivik.messagelib.vm

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice

class AlarmMessageDetailVM : BaseViewModel() {

    fun setMessageRead(id: String) {
        TSmartDevice.getInstance()
            .readAlarmMessage(listOf(id), object : HttpUICallback<JsonObject>(loadingShow = getLoadingShow()) {

            })
    }
}
