/*
 * Singleton client for user-account calls. Most methods build an optional FirmId header and a body
 * map, then post it through BaseApi's doPost to TSmartEnvironment's userApi base. Login, logout,
 * token refresh, login state and the cached TSUser are delegated to TSmartCore. Several profile
 * calls wrap the caller's callback: on success they push TSmartCore's cached user to subscribed
 * TSUserObservers before forwarding the result, and on failure they forward it unchanged. The
 * observer list is the only state kept here, guarded by the instance monitor and emptied by
 * release().
 */
package com.velrivik.httplib

import android.content.Context
import android.os.Build

import com.google.gson.JsonObject
import com.velrivik.httplib.api.BaseApi
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.callback.HttpPageDataCallback
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.entity.AccountDeleteAbleEntity
import com.velrivik.httplib.entity.DistinctEntity
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity
import com.velrivik.httplib.entity.RepairOrderEntity
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.entity.UserArea
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.interfaces.ITSmartUser
import com.velrivik.httplib.observer.TSUserObserver
import com.velrivik.httplib.utils.MD5
import com.velrivik.tsmart.cloud.entity.ThirdUserInfo

import org.json.JSONObject

/**
 * Implements ITSmartUser on top of BaseApi, so every endpoint call returns the IHttpAction from
 * doPost or from TSmartCore.
 */
class TSmartUser: BaseApi(), ITSmartUser {

    companion object{
        /**
         * The SYNCHRONIZED lazy delegate builds the instance on first access only, even when
         * several threads read it at once.
         */
        val instance:TSmartUser by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TSmartUser()
        }

        /**
         * The instance property already produces a JVM getter named getInstance, so this function
         * is renamed for Java to avoid a signature clash; both return the same object.
         */
        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    /**
     * Does nothing; the context is not used.
     */
    override fun init(context: Context) {
    }

    /**
     * Drops every subscriber, so later notifications reach no one until observers subscribe again.
     */
    override fun release() {
        tsUserObservers.clear()
    }

    /**
     * Kept in subscription order; subscribeUserObserver keeps each observer in it at most once.
     */
    private val tsUserObservers:MutableList<TSUserObserver> = mutableListOf()

    /**
     * Subscribing an observer that is already present is a no-op, so it is notified once per
     * notification, not twice.
     */
    @Synchronized
    override fun subscribeUserObserver(observer: TSUserObserver) {
        if (!tsUserObservers.contains(observer)){
            tsUserObservers.add(observer)
        }
    }

    /**
     * Unsubscribing an observer that was never added is a no-op.
     */
    @Synchronized
    override fun unsubscribeUserObserver(observer: TSUserObserver) {
        if (tsUserObservers.contains(observer)){
            tsUserObservers.remove(observer)
        }
    }

    @Synchronized
    override fun notifyUserObserver(data: TSUser?) {
        // Iterating over a copy lets an observer unsubscribe from inside responseUser. The monitor
        // is reentrant, so that call on the same thread would otherwise change the list mid-loop
        // and throw ConcurrentModificationException.
        tsUserObservers.toList().forEach { t ->
            t.responseUser(data)
        }
    }

    override fun getOperatorList(callback: HttpFormatCallback<List<OperatorEntity>?>):IHttpAction {
        // The firm list is scoped by the environment's enterpriseId, sent under the key firmId.
        val params = mutableMapOf<String, Any>(
            "firmId" to TSmartEnvironment.instance.enterpriseId
        )
        return doPost(TSmartEnvironment.instance.userApi,"/firm/list",params,callback)
    }

    override fun appLogin(operator: OperatorEntity?, userName: String, password: String, isCode: Boolean, callback: HttpFormatCallback<TSUser>): IHttpAction {
        return TSmartCore.instance.tsLogin(operator, userName, password, isCode, callback)
    }

    override fun getCode(operatorId: String, userName: String, type: VerificationCodeType, callback: HttpFormatCallback<JsonObject>): IHttpAction {
        // The FirmId header is added only for a non-blank operatorId; with "" or spaces the
        // request goes out with no headers.
        val header = mutableMapOf<String, String>().apply {
            if (operatorId.isNotBlank()){
                put("FirmId",operatorId)
            }
        }
        val body = mutableMapOf<String, Any>(
            "username" to userName,
            "type" to type.type
        )
        // Uses the header-taking doPost overload with tokenRefresh passed as false, like register.
        return doPost(TSmartEnvironment.instance.userApi,"/appLogin/getCode",header,body,tokenRefresh = false,callback = callback)
    }

    override fun checkCode(userName: String, code: String, type: VerificationCodeType, callback: HttpFormatCallback<JsonObject>): IHttpAction {
        // The code type goes under codeType here, while getCode sends the same value under type.
        val params = mutableMapOf<String, Any>(
            "username" to userName,
            "codeType" to type.type,
            "code" to code
        )
        return doPost(TSmartEnvironment.instance.userApi,"/appLogin/checkCode",params,callback)
    }

    override fun appLogout(callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // Same as the two-argument overload with no aliTagDeviceId.
        return appLogout(null, callback)
    }

    override fun appLogout(aliTagDeviceId: String?, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        return TSmartCore.instance.appLogout(aliTagDeviceId, callback)
    }

    override fun tokenRefresh():IHttpAction {
        return TSmartCore.instance.tokenRefresh()
    }

    override fun getUserInfo(callback: HttpFormatCallback<TSUser>):IHttpAction {
        // Wraps the callback so that observers are notified before the caller hears of success.
        return TSmartCore.instance.getUserInfo(object: HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) {
                // Observers receive TSmartCore's cached user, not the data argument; if nothing is
                // cached, no observer is called, but the caller still gets onSuccess.
                getTSUser()?.let {
                    notifyUserObserver(it)
                }
                callback.onSuccess(action, data)
            }

            override fun onFail(action: IHttpAction, message: String, code: Int) {
                callback.onFail(action, message, code)
            }
        })
    }

    override fun modifyAccount(userName: String, code: String, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        val body = mutableMapOf<String, Any>(
            "username" to userName,//用户名称
            "code" to code//验证码
        )
        // After success, observers get the cached user as it stands; the new username is not
        // written into it here.
        return doPost(TSmartEnvironment.instance.userApi,"/user/username/update",body,object: HttpFormatCallback<JsonObject?>(){

            override fun onSuccess(action: IHttpAction, data: JsonObject?) {
                getTSUser()?.let {
                    notifyUserObserver(it)
                }
                callback.onSuccess(action, data)
            }

            override fun onFail(action: IHttpAction, message: String, code: Int) {
                callback.onFail(action, message, code)
            }

        })
    }

    override fun isAccountDelete(callback: HttpFormatCallback<JsonObject>):IHttpAction{
        // Posts an empty body; the answer comes back in the JsonObject.
        val body = mutableMapOf<String, Any>(
        )
        return doPost(TSmartEnvironment.instance.userApi,"/api/account/isDelete",body,callback)
    }

    override fun modifyHeadImage(headImage: String, callback: HttpFormatCallback<JSONObject>):IHttpAction {
        val body = mutableMapOf<String, Any>(
            "headImage" to headImage
        )
        // This call uses org.json JSONObject for its result, unlike the Gson JsonObject used by
        // its neighbours, so has and optString apply below.
        return doPost(TSmartEnvironment.instance.userApi,"/user/headImg/update",body,object: HttpFormatCallback<JSONObject?>(){
            override fun onSuccess(action: IHttpAction, data: JSONObject?) {
                getTSUser()?.let {
                    // Only when the response carries a url field is the cached user's logo
                    // replaced before notifying. For example, data with url "x" sets logo to "x",
                    // and observers then see "x". Without the field, the old logo is kept and
                    // observers are still notified.
                    if (data?.has("url") == true){
                        getTSUser()?.logo = data.optString("url")
                    }
                    notifyUserObserver(it)
                }
                callback.onSuccess(action, data)
            }

            override fun onFail(action: IHttpAction, message: String, code: Int) {
                callback.onFail(action, message, code)
            }
        })
    }

    override fun thirdBindAfterLogin(thirdId: String, type: String, thirdToken: String, thirdName: String, thirdHeadImg: String, callback: HttpFormatCallback<JsonObject>):IHttpAction{
        // All five third-party fields are always sent, even when empty.
        val body = mutableMapOf<String, Any>(
            "type" to type,//类型
            "thirdId" to thirdId,//第三方id
            "thirdToken" to thirdToken,//第三方token
            "thirdName" to thirdName,//昵称
            "thirdHeadImg" to thirdHeadImg//头像
        )
        return doPost(TSmartEnvironment.instance.userApi,"/api/account/thirdAccount/bindAfterLogin",body,callback)
    }

    override fun fetchPassword(userName: String, code: String, password: String, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // The password is passed through MD5.encryptMD5 before it is put in the body, so the plain
        // text is not posted.
        val body = mutableMapOf<String, Any>(
            "username" to userName,
            "password" to MD5.encryptMD5(password),
            "code" to code
        )
        return doPost(TSmartEnvironment.instance.userApi,"/appLogin/changePassword",body,callback)
    }

    override fun getAddress(province: String, city: String, prefecture: String, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // All three region fields are sent as given, empty strings included.
        val body = mutableMapOf<String, Any>(
            "province" to province,
            "city" to city,
            "prefecture" to prefecture
        )
        return doPost(TSmartEnvironment.instance.userApi,"/api/account/address/get",body,callback)
    }

    override fun editAccountInfo(nickName: String?, area: UserArea?, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // Only non-null arguments become body fields, so a null nickName or area leaves that key
        // out; with both null the body is empty.
        val body = mutableMapOf<String, Any>()
        nickName?.let{
            body["nickName"] = it
        }
        area?.let{
            body["area"] = it
        }
        return doPost(TSmartEnvironment.instance.userApi,"/user/info/update",body,object: HttpFormatCallback<JsonObject?>(){
            override fun onFail(action: IHttpAction, message: String, code: Int) {
                callback.onFail(action, message, code)
            }

            override fun onSuccess(action: IHttpAction, data: JsonObject?) {
                // On success the same non-null values are copied into the cached user. apply
                // returns that user, so let notifies observers with the updated object; with no
                // cached user nothing is notified.
                getTSUser()?.apply {
                    nickName?.let {
                        this.nickName = it
                    }
                    area?.let {
                        this.area = it
                    }
                }?.let {
                    notifyUserObserver(it)
                }
                callback.onSuccess(action, data)
            }
        })
    }

    override fun editAccountInfo(address: String?, province: String?, city: String?, prefecture: String?, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // Each null argument is left out of the body; unlike the nickname overload, the cached
        // user is not modified on success, only re-sent to observers.
        val body = mutableMapOf<String, Any>()
        address?.let {
            body["address"] = it
        }
        province?.let {
            body["province"] = it
        }
        city?.let {
            body["city"] = it
        }
        prefecture?.let {
            body["prefecture"] = it
        }
        return doPost(TSmartEnvironment.instance.userApi,"/api/account/address/edit",body,object:
            HttpFormatCallback<JsonObject?>(){
            override fun onSuccess(action: IHttpAction, data: JsonObject?) {
                getTSUser()?.let {
                    notifyUserObserver(it)
                }
                callback.onSuccess(action, data)
            }

            override fun onFail(action: IHttpAction, message: String, code: Int) {
                callback.onFail(action, message, code)
            }
        })
    }

    override fun unbindThirdAccount(type: Int, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // The type is sent as an Int here, while thirdBindAfterLogin takes it as a String.
        val body = mutableMapOf<String, Any>(
            "type" to type
        )
        return doPost(TSmartEnvironment.instance.userApi,"/api/account/thirdAccount/unbind",body,callback)
    }

    override fun thirdAccountInfo(callback: HttpFormatCallback<List<ThirdUserInfo>>): IHttpAction {
        // The empty map's type is inferred from doPost's parameter.
        return doPost(TSmartEnvironment.instance.userApi, "/api/account/thirdAccount/info", mutableMapOf(), callback)
    }

    override fun saveLoginTime(callback: HttpFormatCallback<JsonObject>):IHttpAction {
        val body = mutableMapOf<String, Any>()
        return doPost(TSmartEnvironment.instance.userApi,"/api/account/loginTime/save",body,callback)
    }

    override fun register(operatorId:String, code: String, userName: String, password: String, countryId: String, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // Built the same way as in getCode: FirmId only for a non-blank operatorId.
        val header = mutableMapOf<String, String>().apply {
            if (operatorId.isNotBlank()){
                put("FirmId",operatorId)
            }
        }
        // companyId comes from the environment, not from the caller.
        val body = mutableMapOf<String, Any>(
            "companyId" to TSmartEnvironment.instance.companyId,//公司id
            "countryId" to countryId,//国家id
            "userName" to userName,//用户名
            "password" to MD5.encryptMD5(password),//密码
            "code" to code,//验证码
            "os" to "Android${Build.VERSION.RELEASE}"
        )
        return doPost(TSmartEnvironment.instance.userApi,"/appLogin/register",header,body,tokenRefresh = false,callback = callback)
    }

    override fun accountDeleteCheck(callback: HttpFormatCallback<AccountDeleteAbleEntity>):IHttpAction {
        // Only asks whether deletion is allowed; accountDelete is the call that posts the
        // deletion.
        val body = mutableMapOf<String, Any>()
        return doPost(TSmartEnvironment.instance.userApi,"/user/delete/check",body,callback)
    }

    override fun accountDelete(callback: HttpFormatCallback<JsonObject>):IHttpAction {
        val body = mutableMapOf<String, Any>()
        return doPost(TSmartEnvironment.instance.userApi,"/user/delete",body,callback)
    }

    override fun modifyPassword(userName: String, code: String, password: String, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // Same body shape and MD5 hashing as fetchPassword, but posted to the resetPassword
        // endpoint.
        val body = mutableMapOf<String, Any>(
            "username" to userName,//用户名
            "password" to MD5.encryptMD5(password),//密码
            "code" to code//验证码
        )
        return doPost(TSmartEnvironment.instance.userApi,"/appLogin/resetPassword",body,callback)
    }

    override fun checkQuickLogin(userName: String, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // The check is scoped by the environment's companyId plus the user name.
        val body = mutableMapOf<String, Any>(
            "companyId" to TSmartEnvironment.instance.companyId,//公司id
            "userName" to userName//用户名
        )
        return doPost(TSmartEnvironment.instance.userApi,"/api/account/quick/login/check",body,callback)
    }

    override fun needLogin(): Boolean {
        return TSmartCore.instance.needLogin()
    }

    override fun isLogged(): Boolean {
        return TSmartCore.instance.isLogged()
    }

    /**
     * Both properties read TSmartCore on every access; nothing is cached in this class.
     */
    val tsUser: TSUser? get() = getTSUser()
    /**
     * Its default JVM getter would be getTSUser, which clashes with the function below, so the
     * getter is renamed.
     */
    @get:JvmName("tSUserValue") val tSUser: TSUser? get() = getTSUser()

    override fun getTSUser(): TSUser? {
        return TSmartCore.instance.getTSUser()
    }

    override fun feedback(img: String, content: String, callback: HttpFormatCallback<JsonObject>):IHttpAction{
        val body = mutableMapOf<String, Any>(
            "img" to img,//反馈图
            "content" to content//反馈内容
        )
        return doPost(TSmartEnvironment.instance.userApi,"/feed/back/commit",body,callback)
    }

    override fun getRepairOrderList(status: Int, page: Int, limit: Int, callback: HttpPageDataCallback<RepairOrderEntity>):IHttpAction{
        val body = mutableMapOf<String, Any>(
            "status" to if(status == 1) listOf(0,1) else listOf(2),
            "page" to page,
            "limit" to limit
        )
        return doPost(TSmartEnvironment.instance.userApi,"/repair/report/list",body,callback)
    }

    override fun createRepairOrder(productType: Int, faultType: Int, mac: String, describe: String, img: String, orderId: String?, callback: HttpFormatCallback<JsonObject>):IHttpAction{
        // orderId is optional: it is added only when non-null and otherwise left out of the body.
        val body = mutableMapOf<String, Any>(
            "productType" to productType,
            "faultType" to faultType,
            "mac" to mac,
            "describe" to describe,
            "img" to img
        )
        orderId?.let {
            body["orderId"] = it
        }
        return doPost(TSmartEnvironment.instance.userApi,"/repair/report/commit",body,callback)
    }

    override fun repairOrderDetail(id:Long, callback: HttpFormatCallback<RepairOrderDetailEntity>):IHttpAction{
        val body = mutableMapOf<String, Any>(
            "id" to id
        )
        return doPost(TSmartEnvironment.instance.userApi,"/repair/report/detail",body,callback)
    }

    override fun activateRepairOrder(id: Long, productType: Int, faultType: Int, mac: String, describe: String, img: String, orderId: String?, callback: HttpFormatCallback<JsonObject>):IHttpAction {
        // Same body as createRepairOrder plus the existing order's id, posted to the activate
        // endpoint.
        val body = mutableMapOf<String, Any>(
            "id" to id,
            "productType" to productType,
            "faultType" to faultType,
            "mac" to mac,
            "describe" to describe,
            "img" to img
        )
        orderId?.let {
            body["orderId"] = it
        }
        return doPost(TSmartEnvironment.instance.userApi,"/repair/report/activate",body,callback)
    }

    override fun getDistinctList(parentId: String, callback: HttpFormatCallback<List<DistinctEntity>>):IHttpAction {
        // Children of the given parentId are returned as DistinctEntity items.
        val body = mutableMapOf<String, Any>(
            "parentId" to parentId
        )
        return doPost(TSmartEnvironment.instance.userApi,"/district/list",body,callback)
    }

    override fun certification(name: String, idNumber: String, callback: HttpFormatCallback<Boolean>):IHttpAction {
        // The result is decoded as a Boolean, not as an entity.
        val body = mutableMapOf<String, Any>(
            "name" to name,
            "idNumber" to idNumber
        )
        return doPost(TSmartEnvironment.instance.userApi,"/user/certification",body,callback)
    }
}
