/*
 * Callback through which a device ID and its new device info are reported.
 */
package com.velrivik.websocketlib.callback

import com.velrivik.websocketlib.entity.DeviceInfoEntity

interface DeviceInfoChangeListener {
    /**
     * 设备信息变化回调
     * @param deviceInfo 设备信息
     */
    fun onDeviceInfoChange(deviceId: String, deviceInfo: DeviceInfoEntity)
}
