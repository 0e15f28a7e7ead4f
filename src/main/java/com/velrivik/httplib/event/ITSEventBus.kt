/*
 * Publish/subscribe contract where observers subscribe per event-type string and post hands a
 * TSEvent to that type's observers.
 */
package com.velrivik.httplib.event

interface ITSEventBus {

    /**
     * EventBus初始化
     */
    fun init()

    /**
     * EventBus释放
     */
    fun release()

    /**
     * 添加监听
     */
    fun register(eventType: String, observer: TSEventObserver)

    /**
     * 移除监听
     */
    fun unregister(eventType: String, observer: TSEventObserver)

    /**
     * Removes the observer under every event type.
     */
    fun unregister(observer: TSEventObserver)

    /**
     * 移除所有监听
     */
    fun unregisterAll()

    /**
     * 发送消息
     */
    fun post(event: TSEvent)

}
