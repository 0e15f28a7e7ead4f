/*
 * Declares push setup, gated by a privacy flag, along with the device id, the notification
 * listener and the notification channel settings.
 */
package com.velrivik.httplib.interfaces

import android.app.Application

/**
 * @describe 推送相关
 */
interface ITSmartPush {
    /**
     * 推送初始化，在同意协议隐私之后
     */
    fun init(application: Application, privacy:Boolean)

    fun appPushInit()

    fun getDeviceId():String?

    fun getAliAppID():String


    fun getOnNotificationListener():OnNotificationListener?

    fun setOnNotificationListener(listener:OnNotificationListener?)

    fun setChannelName(channelName:String)

    fun setChannelId(channelId:String)

    fun getChannelId(): String

    fun setChannelDescription(channelDescription:String)

    fun release()
}
