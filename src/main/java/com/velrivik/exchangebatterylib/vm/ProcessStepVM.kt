/*
 * Runs a battery exchange, borrow or return session. It listens to the shared
 * ExchangeBatteryWebSocket for connection state and process updates, and it starts each operation
 * over HTTP. init registers this view model for both kinds of socket event, and release removes
 * those registrations in reverse order, so the two calls belong together around connect,
 * subscribe, unsubscribe and disconnect. The socket is a singleton, so its connection and
 * subscription are shared beyond this instance.
 */
package com.velrivik.exchangebatterylib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.TSmartUser
import com.velrivik.websocketlib.ExchangeBatteryWebSocket
import com.velrivik.websocketlib.callback.ProcessInfoChangeListener
import com.velrivik.websocketlib.callback.WSStatusListener
import com.velrivik.websocketlib.entity.ProcessInfo

class ProcessStepVM : BaseViewModel(), WSStatusListener, ProcessInfoChangeListener {
    /**
     * Set to true only by connect when no token is stored, so the page can ask the user to log in;
     * nothing here sets it back to false.
     */
    val needLoginLiveData = MutableLiveData<Boolean>()
    val wsConnectedLiveData = MutableLiveData<Boolean>()
    val processInfoLiveData = MutableLiveData<ProcessInfo?>()

    //换电、借电、还电的开始结果
    val startResultLiveData = MutableLiveData<String?>()

    fun init() {
        ExchangeBatteryWebSocket.instance.subscribeConnectedStatusChange(this)
        ExchangeBatteryWebSocket.instance.registerProcessInfoListener(this)
    }

    fun release() {
        ExchangeBatteryWebSocket.instance.unregisterProcessInfoListener(this)
        ExchangeBatteryWebSocket.instance.unsubscribeConnectedStatusChange(this)
    }

    fun connect() {
        // If the user, tsToken or token is null, this is null and the login branch is taken
        // instead of a connection attempt.
        val token = TSmartUser.instance.getTSUser()?.tsToken?.token
        if (token == null) {
            needLoginLiveData.postValue(true)
        } else {
            ExchangeBatteryWebSocket.instance.connect(token)
        }
    }

    fun subscribe(id: String) {
        ExchangeBatteryWebSocket.instance.subscribe(id)
    }

    fun unsubscribe() {
        ExchangeBatteryWebSocket.instance.unsubscribe()
    }

    fun disconnect() {
        ExchangeBatteryWebSocket.instance.disconnect()
    }

    override fun onOpen() {
        wsConnectedLiveData.postValue(true)
    }

    /**
     * onClose and onError both post false, so observers see one disconnected state whatever the
     * cause.
     */
    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        wsConnectedLiveData.postValue(false)
    }

    override fun onError(ex: Exception?) {
        wsConnectedLiveData.postValue(false)
    }

    /**
     * postValue hands the update to main-thread observers, whichever thread the socket reports
     * from.
     */
    override fun onProcessInfoChange(processInfo: ProcessInfo) {
        processInfoLiveData.postValue(processInfo)
    }

    fun exchangeBattery(
        arkCode: String,
        replacePackageId: String,
        packageId: String,
        batteryNum: Int,
        type: Int,
    ) {
        // exchangeBattery, borrowBattery and returnBattery all report to startResultLiveData, so
        // an observer cannot tell from the LiveData alone which call a value answers.
        TSmartExchangeBattery.instance.exchangeBattery(
            arkCode,
            replacePackageId, packageId,
            batteryNum, type, object : HttpUICallback<String>(
                startResultLiveData, loadingShow
            ) {})
    }

    fun borrowBattery(
        arkCode: String,
        replacePackageId: String,
        packageId: String,
        batteryNum: Int,
        type: Int
    ) {
        TSmartExchangeBattery.instance.borrowBattery(
            arkCode,
            replacePackageId,
            packageId, batteryNum, type, object : HttpUICallback<String>(
                startResultLiveData, loadingShow
            ) {})
    }

    fun returnBattery(arkCode: String, batteryNum: Int) {
        TSmartExchangeBattery.instance.returnBattery(
            arkCode, batteryNum, object : HttpUICallback<String>(
                startResultLiveData, loadingShow
            ) {})
    }
}
