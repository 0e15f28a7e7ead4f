/*
 * Contract for a websocket client: init with a context and an environment, connect with a token,
 * subscribe by ID, and register status listeners; unsubscribe takes no ID.
 */
package com.velrivik.websocketlib.interfaces

import android.content.Context

import com.velrivik.websocketlib.callback.WSStatusListener
import com.velrivik.websocketlib.constant.WSEnvironment

interface IBaseWebSocket {
    /**
     * 初始化
     */
    fun init(context: Context, environment: WSEnvironment)

    /**
     * 连接
     */
    fun connect(token: String)

    /**
     * 订阅
     */
    fun subscribe(id: String)

    /**
     * 取消订阅
     */
    fun unsubscribe()

    /**
     * 断开连接
     */
    fun disconnect()

    /**
     * 订阅连接状态变化
     */
    fun subscribeConnectedStatusChange(listener: WSStatusListener)

    /**
     * 取消连接状态变化订阅
     */
    fun unsubscribeConnectedStatusChange(listener: WSStatusListener)
}
