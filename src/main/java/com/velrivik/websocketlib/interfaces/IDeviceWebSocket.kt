/*
 * Contract for adding and removing listeners that receive device info changes for a device ID.
 */
package com.velrivik.websocketlib.interfaces

import com.velrivik.websocketlib.callback.DeviceInfoChangeListener

interface IDeviceWebSocket {
    /**
     * 注册设备信息
     */
    fun registerDeviceInfo(listener: DeviceInfoChangeListener)
    /**
     * 取消注册设备信息
     */
    fun unregisterDeviceInfo(listener: DeviceInfoChangeListener)
}
