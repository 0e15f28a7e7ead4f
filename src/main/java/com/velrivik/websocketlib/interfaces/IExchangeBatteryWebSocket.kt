/*
 * Contract for adding and removing listeners that receive ProcessInfo updates while a battery swap
 * is running.
 */
package com.velrivik.websocketlib.interfaces

import com.velrivik.websocketlib.callback.ProcessInfoChangeListener

interface IExchangeBatteryWebSocket {
    /**
     * 注册换电进行时信息
     */
    fun registerProcessInfoListener(listener: ProcessInfoChangeListener)
    /**
     * 取消注册换电进行时信息
     */
    fun unregisterProcessInfoListener(listener: ProcessInfoChangeListener)
}
