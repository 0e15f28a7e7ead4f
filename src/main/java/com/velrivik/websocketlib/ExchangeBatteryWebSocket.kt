/*
 * A single shared battery-exchange socket: each message's deviceId is checked against the
 * subscribed id, and on a match its data string is read by plain Gson into a ProcessInfo and given
 * to every registered ProcessInfoChangeListener. On a mismatch, both ids are logged instead. Any
 * exception during parsing or while notifying listeners is caught and printed, so a bad message
 * never leaves handleMessage.
 */
package com.velrivik.websocketlib

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrivik.websocketlib.callback.ProcessInfoChangeListener
import com.velrivik.websocketlib.entity.ProcessInfo
import com.velrivik.websocketlib.interfaces.IExchangeBatteryWebSocket
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class ExchangeBatteryWebSocket private constructor() : BaseWebSocket(),
    IExchangeBatteryWebSocket {

    companion object {
        val instance: ExchangeBatteryWebSocket
            get() = Holder.instance
    }

    private object Holder {
        val instance = ExchangeBatteryWebSocket()
    }

    private val processInfoChangeListenerList = CopyOnWriteArrayList<ProcessInfoChangeListener>()
    override fun registerProcessInfoListener(listener: ProcessInfoChangeListener) {

        processInfoChangeListenerList.addIfAbsent(listener)
    }

    override fun unregisterProcessInfoListener(listener: ProcessInfoChangeListener) {

        processInfoChangeListenerList.remove(listener)
    }

    override fun handleMessage(message: String?) {

        if (message == null) return
        try {
            val messageJson = JSONObject(message)
            val data = messageJson.optString("data")
            val deviceId = messageJson.optString("deviceId")
            // Before any subscribe, subscribeId is null while a missing deviceId reads as "", so
            // such messages take the mismatch branch.
            if (subscribeId == deviceId) {
                // Gson returns null for an empty data string; the !! below then throws, and the
                // catch prints it without calling any listener.
                val processInfo = Gson()
                    .fromJson<ProcessInfo>(
                        data,
                        object : TypeToken<ProcessInfo>() {}.type
                    )
                for (processInfoChangeListener in processInfoChangeListenerList) {
                    processInfoChangeListener.onProcessInfoChange(processInfo!!)
                }
            } else {
                Log.i("WebSocketLog", "$subscribeId $deviceId id 不一致")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
