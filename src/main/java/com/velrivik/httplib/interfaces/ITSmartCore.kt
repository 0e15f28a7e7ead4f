/*
 * Declares the app's core account entry point: setup with an Application, environment and log
 * flag, observers for kicked-out sessions, login, logout, push registration and token refresh
 * requests, and local checks of the stored token and user. Each request method returns an
 * IHttpAction and reports through its callback.
 */
package com.velrivik.httplib.interfaces

import android.app.Application

import com.google.gson.JsonObject
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.entity.TSToken
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.observer.TSKickObserver

interface ITSmartCore {

    /**
     * The environment and log flag are given once here, so this call presumably comes before the
     * request methods.
     */
    fun init(application: Application, environment: Environment, log: Boolean)

    /**
     * The subscribe and unsubscribe calls pair up around an observer's lifetime.
     */
    fun subscribeKickObserver(observer: TSKickObserver)

    fun unsubscribeKickObserver(observer: TSKickObserver)

    /**
     * Gives observers the message and code of a kick event.
     */
    fun notifyKickObserver(message: String?, code: Int)

    /**
     * 移动端登录
     */
    fun tsLogin(
        operator: OperatorEntity?,
        userName: String,
        password: String,
        isCode: Boolean,
        callback: HttpFormatCallback<TSUser>
    ): IHttpAction

    /**
     * 移动端登出
     */
    fun appLogout(aliTagDeviceId: String?, callback: HttpFormatCallback<JsonObject>): IHttpAction

    /**
     * 阿里推送初始化之后，将设备id，渠道号等上传到服务端
     */
    fun appPushInit(
        appId: String,
        deviceId: String,
        channel: String?,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    /**
     * Token刷新
     */
    fun tokenRefresh(): IHttpAction;

    /**
     * 获取用户数据
     */
    fun getUserInfo(callback: HttpFormatCallback<TSUser>): IHttpAction

    /**
     * 是否已经登录
     */
    fun isLogged(): Boolean

    /**
     * 获取Token
     */
    fun getTSToken(): TSToken?

    /**
     * 获取用户信息
     */
    fun getTSUser(): TSUser?

    /**
     * 是否需要重新登录
     */
    fun needLogin(): Boolean

    //清除用户信息
    fun clearLoginInfo()

    /**
     * 资源释放
     */
    fun release()
}
