/*
 * Declares the account layer: user observers, verification codes, registration and login, profile
 * and password edits, repair orders, third-party binding, account deletion and token state. Each
 * request method takes a typed callback and returns an IHttpAction, except tokenRefresh, which
 * takes none. notifyUserObserver pushes a TSUser, or null, to the subscribed observers, and
 * isLogged, getTSUser and needLogin read local state without a request.
 */
package com.velrivik.httplib.interfaces

import android.content.Context

import com.google.gson.JsonObject
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.callback.HttpPageDataCallback
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.entity.AccountDeleteAbleEntity
import com.velrivik.httplib.entity.DistinctEntity
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity
import com.velrivik.httplib.entity.RepairOrderEntity
import com.velrivik.tsmart.cloud.entity.ThirdUserInfo
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.entity.UserArea
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.observer.TSUserObserver

import org.json.JSONObject

interface ITSmartUser {

    fun init(context: Context)

    /**
     * Observers added here receive the values passed to notifyUserObserver until they are removed.
     */
    fun subscribeUserObserver(observer: TSUserObserver)

    fun unsubscribeUserObserver(observer: TSUserObserver)

    /**
     * data may be null, so observers need to handle a missing user.
     */
    fun notifyUserObserver(data: TSUser?)

    /**
     * Both the list and the callback's value type are nullable.
     */
    fun getOperatorList(callback: HttpFormatCallback<List<OperatorEntity>?>): IHttpAction

    /**
     * The code is sent for the given operator, and checkCode later takes the same userName and
     * type.
     */
    fun getCode(
        operatorId: String,
        userName: String,
        type: VerificationCodeType,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun checkCode(
        userName: String,
        code: String,
        type: VerificationCodeType,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun register(
        operatorId: String,
        code: String,
        userName: String,
        password: String,
        countryId: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun fetchPassword(
        userName: String,
        code: String,
        password: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    /**
     * Same signature as ITSmartCore.tsLogin; isCode tells whether password holds a verification
     * code.
     */
    fun appLogin(
        operator: OperatorEntity?,
        userName: String,
        password: String,
        isCode: Boolean,
        callback: HttpFormatCallback<TSUser>
    ): IHttpAction

    /**
     * This overload takes a possibly null push device id, and the one below takes none.
     */
    fun appLogout(aliTagDeviceId: String?, callback: HttpFormatCallback<JsonObject>): IHttpAction

    fun appLogout(callback: HttpFormatCallback<JsonObject>): IHttpAction

    fun saveLoginTime(callback: HttpFormatCallback<JsonObject>): IHttpAction

    fun certification(
        name: String,
        idNumber: String,
        callback: HttpFormatCallback<Boolean>
    ): IHttpAction

    fun checkQuickLogin(
        userName: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun getRepairOrderList(
        status: Int,
        page: Int,
        limit: Int,
        callback: HttpPageDataCallback<RepairOrderEntity>
    ): IHttpAction

    fun feedback(
        img: String,
        content: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun modifyPassword(
        userName: String,
        code: String,
        password: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun modifyAccount(
        userName: String,
        code: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun createRepairOrder(
        productType: Int,
        faultType: Int,
        mac: String,
        describe: String,
        img: String,
        orderId: String?,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun repairOrderDetail(
        id: Long,
        callback: HttpFormatCallback<RepairOrderDetailEntity>
    ): IHttpAction

    fun activateRepairOrder(
        id: Long,
        productType: Int,
        faultType: Int,
        mac: String,
        describe: String,
        img: String,
        orderId: String?,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun getDistinctList(parentId: String, callback: HttpFormatCallback<List<DistinctEntity>>): IHttpAction

    /**
     * There are two overloads: this one takes a nickname and a UserArea, and the one below takes
     * address parts as Strings, all of them nullable.
     */
    fun editAccountInfo(
        nickName: String?,
        area: UserArea?,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun getUserInfo(callback: HttpFormatCallback<TSUser>): IHttpAction

    fun editAccountInfo(
        address: String?,
        province: String?,
        city: String?,
        prefecture: String?,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun accountDelete(callback: HttpFormatCallback<JsonObject>): IHttpAction

    fun accountDeleteCheck(callback: HttpFormatCallback<AccountDeleteAbleEntity>): IHttpAction

    fun isAccountDelete(callback: HttpFormatCallback<JsonObject>): IHttpAction

    /**
     * type is a String here, while unbindThirdAccount takes an Int type.
     */
    fun thirdBindAfterLogin(
        thirdId: String,
        type: String,
        thirdToken: String,
        thirdName: String,
        thirdHeadImg: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction

    fun unbindThirdAccount(
        type: Int,
        callback: HttpFormatCallback<JsonObject>
    ):IHttpAction

    /**
     * The third-party accounts bound to the login (type 1 QQ, 2 WeChat, and the name on each).
     */
    fun thirdAccountInfo(callback: HttpFormatCallback<List<ThirdUserInfo>>): IHttpAction

    /**
     * Has no callback, so its result can only be seen through the returned IHttpAction or later
     * token state.
     */
    fun tokenRefresh(): IHttpAction

    /**
     * 是否已经登录
     */
    fun isLogged(): Boolean

    /**
     * 获取TSUser
     */
    fun getTSUser(): TSUser?

    /**
     * 是否需要重新登录
     */
    fun needLogin(): Boolean

    /**
     * The callback carries an org.json JSONObject, unlike the Gson JsonObject used by the other
     * calls.
     */
    fun modifyHeadImage(headImage:String,callback: HttpFormatCallback<JSONObject>):IHttpAction

    fun getAddress(province:String,city:String,prefecture:String,callback: HttpFormatCallback<JsonObject>):IHttpAction

    /**
     * Pairs with init.
     */
    fun release()
}
