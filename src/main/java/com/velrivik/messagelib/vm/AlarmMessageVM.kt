/*
 * Backs the alarm-message list. It holds the date formatters and the running lastDate that
 * AlarmMessageLoadListCallback reads while grouping entries by day. It also sends delete, clear,
 * set-default-bike and bike-detail requests through the shared device client and posts the results
 * to LiveData. Setting a default bike with navigation 1 chains into a detail fetch, which
 * subscribes the bike's device id on the web socket.
 */
package com.velrivik.messagelib.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.AlarmMessageEntity
import com.velrivik.httplib.entity.BikeDetailEntity
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.websocketlib.DeviceWebSocket
import java.text.SimpleDateFormat
import java.util.Locale

class AlarmMessageVM : BaseListViewModel<AlarmMessageEntity>() {

    val myBikeLiveData: MutableLiveData<BikeDetailEntity> = MutableLiveData<BikeDetailEntity>()

    val delMessageResult: MutableLiveData<JsonObject> = MutableLiveData<JsonObject>()
    val setDefaultLiveData = MutableLiveData<Int>()

    /**
     * oldFormat parses the full start timestamp, newFormat turns it into the day-with-weekday
     * header, and timeFormat turns it into the time of day.
     */
    val oldFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val newFormat = SimpleDateFormat("yyyy-MM-dd E", Locale.getDefault())
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * Holds the day of the most recent header and is carried across pages, so a day split over two
     * pages still gets a single header.
     */
    var lastDate: String = ""
    override fun loadListData(page: Int) {
        super.loadListData(page)
        // Bike support is disabled in this build, so no alarm messages are requested
        Log.i("MessageLog", "BuildConfig.SUPPROT_BIKE == false")
    }

    fun delMessage(ids: List<String>) {
        TSmartDevice.getInstance()
            .delAlarmMessage(ids, object : HttpUICallback<JsonObject>(delMessageResult, getLoadingShow()) {

            })
    }

    /**
     * Posts to the same delMessageResult as delMessage, so one observer handles both single and
     * full deletion.
     */
    fun clearMessage() {
        TSmartDevice.getInstance()
            .clearAlarmMessage(object : HttpUICallback<JsonObject>(delMessageResult, getLoadingShow()) {

            })
    }

    /**
     * The navigation value reaches setDefaultLiveData only after the request succeeds; a value of
     * 1 also fetches the bike detail for the same id.
     */
    fun setDefault(id: String, navigation: Int) {
        showLoading(true)
        TSmartDevice.getInstance()
            .setDefaultBike(id, object : HttpUICallback<JsonObject>(loadingShow = getLoadingShow()) {
                override fun onSuccess(action: IHttpAction, data: JsonObject) {
                    super.onSuccess(action, data)
                    setDefaultLiveData.postValue(navigation)
                    if (navigation == 1) getBikeDetail(id)
                }
            })

    }

    fun getBikeDetail(id: String) {
        TSmartDevice.getInstance()
            .getBikeDetail(id, object : HttpUICallback<BikeDetailEntity>(myBikeLiveData, getLoadingShow()) {
                override fun onSuccess(action: IHttpAction, data: BikeDetailEntity?) {
                    super.onSuccess(action, data)
                    if (data != null) {
                        DeviceWebSocket.getInstance().subscribe(data.deviceId.toString())
                    }
                }

                override fun onFail(action: IHttpAction, message: String, code: Int) {
                    super.onFail(action, message, code)
                }
            })
    }
}
