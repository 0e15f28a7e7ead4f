/*
 * A single shared device-status socket: each message is parsed as a JSON object and kept only when
 * its deviceId equals the currently subscribed id. Its data string is then read by Gson with
 * ITVGsonTypeAdapter.FACTORY into a DeviceInfoEntity and given to every registered
 * DeviceInfoChangeListener. The Holder object creates the instance once, on first access.
 */
package com.velrivik.websocketlib

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.velrivik.httplib.utils.ITVGsonTypeAdapter
import com.velrivik.websocketlib.callback.DeviceInfoChangeListener
import com.velrivik.websocketlib.entity.DeviceInfoEntity
import com.velrivik.websocketlib.interfaces.IDeviceWebSocket
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class DeviceWebSocket private constructor() : BaseWebSocket(), IDeviceWebSocket {

    companion object {
        val instance: DeviceWebSocket
            get() = Holder.instance
        /**
         * The JVM name differs because the instance property already yields a getInstance()
         * getter.
         */
        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    private object Holder {
        val instance = DeviceWebSocket()
    }

    private val deviceInfoChangeListenerList = CopyOnWriteArrayList<DeviceInfoChangeListener>()

    override fun registerDeviceInfo(listener: DeviceInfoChangeListener) {
        deviceInfoChangeListenerList.addIfAbsent(listener)
    }

    override fun unregisterDeviceInfo(listener: DeviceInfoChangeListener) {
        deviceInfoChangeListenerList.remove(listener)
    }

    override fun handleMessage(message: String?) {
        if (message == null) return
        // Text that is not a JSON object makes this throw JSONException, and then no listener is
        // called.
        val messageJson = JSONObject(message)
        val data = messageJson.optString("data")
        // A missing deviceId reads as an empty string, which never equals a null subscribeId, so
        // messages that arrive before subscribe are dropped.
        val deviceId = messageJson.optString("deviceId")
        if (deviceId != subscribeId) return
        // A new Gson with the custom adapter factory is built for every message.
        val deviceInfoEntity = GsonBuilder()
            .registerTypeAdapterFactory(ITVGsonTypeAdapter.FACTORY)
            .create()
            .fromJson<DeviceInfoEntity>(data, object : TypeToken<DeviceInfoEntity>() {}.type)
        for (listener in deviceInfoChangeListenerList) {
            listener.onDeviceInfoChange(deviceId!!, deviceInfoEntity!!)
        }
    }
}
