/*
 * Keeps the app's login state in a lazily created singleton. init must run first: it sets up the
 * environment, the DAO, the global HTTP callback and the event bus, and restores the stored
 * TSUser. Login is a chain. tsLogin posts the credentials, getLoginCallback stores the returned
 * token and operator, getUserInfo fetches the profile, and getUserCallback merges it through
 * saveLoginData before the caller's callback runs. A token-refresh event from the bus triggers
 * tokenRefresh, and logout clears the cached user, the database and the login flag.
 */
package com.velrivik.httplib

import android.app.Application
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.velrivik.httplib.api.BaseApi
import com.velrivik.httplib.callback.GlobalHttpCallback
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.dao.CoreDaoManager
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.entity.TSToken
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.event.TSEvent
import com.velrivik.httplib.event.TSEventBus
import com.velrivik.httplib.event.TSEventObserver
import com.velrivik.httplib.https.TSmartHttpManager
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.interfaces.ITSmartCore
import com.velrivik.httplib.observer.TSKickObserver
import com.velrivik.httplib.utils.MD5
import com.velrivik.httplib.utils.SPHelper

class TSmartCore : BaseApi(), ITSmartCore, TSEventObserver {

    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers share one instance.
         */
        val instance: TSmartCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            TSmartCore()
        }

        /**
         * Java-facing accessor; the JvmName keeps it from clashing with the getter generated for
         * instance.
         */
        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    /**
     * Installed into TSmartHttpManager by init and released by release.
     */
    private val globalHttpCallback = GlobalHttpCallback()
    /**
     * Set true when init finds a stored token or when saveLoginData runs; only clearLoginInfo
     * resets it, and token refresh leaves it unchanged.
     */
    private var isLogged : Boolean = false
    /**
     * The one cached user, read by needLogin, getTSToken and tokenRefresh. It is null after
     * clearLoginInfo or when init finds no DAO session.
     */
    private var tsUser : TSUser ?= null
    private val tsKickObservers : MutableList<TSKickObserver> = mutableListOf()

    override fun init(application: Application, environment: Environment, log: Boolean) {
        TSmartEnvironment.instance.init(application, environment, log)
        CoreDaoManager.init(application)
        TSmartHttpManager.instance.setHttpGlobalCallback(globalHttpCallback)
        TSEventBus.default.init()
        TSEventBus.default.register("EVENT_TYPE_NOTIFY_TOKEN_REFRESH",this)

        // Only the first stored row is used, and an empty table yields a blank TSUser. isLogged
        // and the login event follow only if that row holds a non-empty token.
        tsUser = CoreDaoManager.getDaoSession()?.tsUserDao?.loadAll()?.let {
            (if(it.isNotEmpty()) it[0] else TSUser())?.apply {
                if(!tsToken?.token.isNullOrEmpty()) {
                    this@TSmartCore.isLogged = true
                    TSEventBus.default.post(TSEvent("EVENT_TYPE_APP_LOGIN",this))
                }
            }
        }
    }

    override fun release() {
        globalHttpCallback.release()
        // Observers and the event bus are dropped, but the cached user and isLogged stay as they
        // are.
        tsKickObservers.clear()
        TSEventBus.default.release()
    }

    @Synchronized
    override fun subscribeKickObserver(observer: TSKickObserver) {
        // Duplicate subscriptions are ignored, so an observer is called once per kick however
        // often it subscribes.
        if (!tsKickObservers.contains(observer)) {
            tsKickObservers.add(observer)
        }
    }

    @Synchronized
    override fun unsubscribeKickObserver(observer: TSKickObserver) {
        if (tsKickObservers.contains(observer)) {
            tsKickObservers.remove(observer)
        }
    }

    /**
     * Shares this instance's lock with subscribe and unsubscribe, so other threads cannot change
     * the list during the loop.
     */
    @Synchronized
    override fun notifyKickObserver(message : String?,code: Int) {
        for (observer in tsKickObservers){
            observer.responseKick(message,code)
        }
    }


    override fun appLogout(aliTagDeviceId: String?, callback: HttpFormatCallback<JsonObject>): IHttpAction {
        val request : MutableMap<String, Any?> = mutableMapOf()
        // The request body is empty. The wrapping callback runs the caller's onSuccess first and
        // only then clears the local login state; a failure leaves the state intact.
        return doPost(TSmartEnvironment.instance.userApi, "/appLogout", request,getLogoutCallback(callback))
    }

    override fun tokenRefresh(): IHttpAction {
        val param : MutableMap<String, Any?> = mutableMapOf()
        val header : MutableMap<String, String> = mutableMapOf()
        // The cached refresh token, not the access token, is sent as Authorization.
        header["Authorization"] = tsUser?.tsToken?.refreshToken?:"1"
        Log.i("TokenLog","tokenRefresh")
        return doPost(TSmartEnvironment.instance.userApi, "/appLogin/refreshToken", header, param, true,
            object : HttpFormatCallback<TSToken>(){
                override fun onSuccess(action: IHttpAction, data: TSToken?) {
                    Log.i("TokenLog","更新token onSuccess $tsUser")
                    // The new token replaces the old one in memory and the row is rewritten.
                    // Nothing is stored when tsUser is null, and onFail keeps the old token.
                    tsUser?.apply {
                        Log.i("TokenLog","更新token")
                        tsToken = data
                        CoreDaoManager.getDaoSession()?.tsUserDao?.insertOrReplace(this)
                    }
                    tsUser?.apply {
                        if(tsToken!=null && tsToken?.token != null) {
                            // Re-posting the login event hands subscribers the user carrying the
                            // refreshed token.
                            TSEventBus.default.post(TSEvent("EVENT_TYPE_APP_LOGIN",tsUser))
                        }
                    }
                }

                override fun onFail(action: IHttpAction, message: String?, code: Int) {

                }
            })
    }

    override fun getUserInfo(callback: HttpFormatCallback<TSUser>): IHttpAction {
        val param : MutableMap<String, Any?> = mutableMapOf()
        return doPost(TSmartEnvironment.instance.userApi, "/user/info", param,getUserCallback(callback))
    }

    override fun appPushInit(appId: String, deviceId: String, channel: String?, callback: HttpFormatCallback<JsonObject>): IHttpAction {
        val param : MutableMap<String, Any?> = mutableMapOf()
        param["deviceId"] = deviceId
        param["appId"] = appId
        // channel is added only when non-null, while appType is always 0.
        channel?.apply {
            param["channel"] = this
        }
        param["appType"] = 0
        return doPost(TSmartEnvironment.instance.userApi, "/message/report/deviceId", param,callback)
    }


    override fun needLogin(): Boolean {
        // Returns true for a null user, a null token or an empty refresh token. For example, a
        // null tsUser gives null, which falls to ?: true.
        return tsUser?.tsToken?.refreshToken?.isNullOrEmpty()?:true
    }

    override fun isLogged(): Boolean {
        return isLogged
    }

    /**
     * Read-only property form of getTSToken whose JVM getter is named tsTokenValue.
     */
    @get:JvmName("tsTokenValue") val tsToken: TSToken? get() = getTSToken()

    override fun getTSToken(): TSToken? {
        return tsUser?.tsToken
    }

    override fun getTSUser(): TSUser? {
        return tsUser
    }

    override fun clearLoginInfo() {
        // Clears memory first, then the database, then posts the logout event, so subscribers see
        // an already cleared state.
        tsUser = null
        isLogged = false
        CoreDaoManager.getDaoSession()?.let {
            it.tsUserDao?.deleteAll()
        }
        TSEventBus.default.post(TSEvent("EVENT_TYPE_APP_LOGOUT"))
    }

    private fun saveLoginData(user: TSUser) {
        this.isLogged = true

        //清空数据库
        CoreDaoManager.getDaoSession()?.let {
            // The table is wiped before the merged user is inserted, so one row remains, matching
            // init, which reads row 0.
            it.tsUserDao?.deleteAll()
        }

        // Profile fields are copied onto the cached user instead of replacing it, so the tsToken
        // stored by getLoginCallback survives.
        tsUser = (tsUser ?: TSUser()).apply {
            userId = user.userId
            id = user.id
            logo = user.logo
            area = user.area
            nickName = user.nickName
            telephone = user.telephone
            email = user.email
            packageNum = user.packageNum
            powerNum = user.powerNum
            payDeposit = user.payDeposit
            deposit = user.deposit
            paidAmount = user.paidAmount
            certification = user.certification
            realName = user.realName
            identityNo = user.identityNo
        }
        //插入用户数据
        CoreDaoManager.getDaoSession()?.let {
            it.tsUserDao?.insertOrReplace(tsUser)
        }
        tsUser?.apply {
            // The login event needs a token, but isLogged is already true above even without one.
            if(tsToken!=null && tsToken?.token != null) {
                TSEventBus.default.post(TSEvent("EVENT_TYPE_APP_LOGIN",tsUser))
            }
        }
    }

    /**
     * The caller's callback is carried into getUserInfo, so on success the caller hears back only
     * after the profile request; a token failure goes to it directly.
     */
    private fun getLoginCallback(operator: OperatorEntity?, callback: HttpFormatCallback<TSUser>): HttpFormatCallback<TSToken> {
        return object : HttpFormatCallback<TSToken>() {
            override fun onSuccess(action: IHttpAction, data: TSToken?) {
                //1.保存Token信息
                tsUser = (tsUser ?: TSUser()).apply {
                    // Only the token is set here; other fields of an existing user stay until
                    // saveLoginData overwrites them.
                    tsToken = data
                }
                //2.保存运营商信息
                operator?.apply {
                    // The operator is persisted as JSON, and its id becomes the environment's
                    // operator id for later requests.
                    SPHelper.instance.setOperator(Gson().toJson(this))
                    TSmartEnvironment.instance.setOperatorId(this.id)
                }
                //3.获取用户信息
                getUserInfo(callback)
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                callback.onFail(action,message,code)
            }
        }
    }

    private fun getUserCallback(callback: HttpFormatCallback<TSUser>?): HttpFormatCallback<TSUser> {
        return object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) {
                //4.数据持久化
                saveLoginData(data ?: TSUser())
                //5.Observer更新
                callback?.onSuccess(action,data)
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                callback?.onFail(action,message,code)
            }
        }
    }

    private fun getLogoutCallback(callback: HttpFormatCallback<JsonObject>?): HttpFormatCallback<JsonObject> {
        return object : HttpFormatCallback<JsonObject>() {
            override fun onSuccess(action: IHttpAction, data: JsonObject?) {
                callback?.onSuccess(action,data)
                clearLoginInfo()
            }
            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                callback?.onFail(action, message, code)
            }
        }
    }

    override fun tsLogin(
            operator: OperatorEntity?,
            userName : String,
            password: String,
            isCode : Boolean,
            callback: HttpFormatCallback<TSUser>
    ): IHttpAction {
        val header : MutableMap<String, String> = mutableMapOf()
        // The FirmId header is sent only when an operator is given.
        operator?.apply {
            header["FirmId"] = this.id
        }
        val param : MutableMap<String, Any?> = mutableMapOf()
        param["username"] = userName
        // In code mode the value is sent as-is under "code"; otherwise only its MD5 hash is sent
        // as the password.
        if(isCode){
            param["code"] = password
        }else{
            param["password"] = MD5.encryptMD5(password)
        }

        return doPost(TSmartEnvironment.instance.userApi, "/appLogin/login",header, param,false,getLoginCallback(operator,callback))
    }

    override fun onEvent(event: TSEvent) {
        // Only the token-refresh event is handled, the one type init registers for; any other
        // event is ignored.
        if(event.eventType == "EVENT_TYPE_NOTIFY_TOKEN_REFRESH"){
            tokenRefresh()
            return
        }
    }

}
