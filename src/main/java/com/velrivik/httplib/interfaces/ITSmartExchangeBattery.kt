/*
 * Declares the battery-swap and payment layer. It covers cabinets and stations, packages ("set
 * meals") and their orders, deposits and refunds, exchange, borrow and return of batteries, and
 * payment parameters for several providers. Each request method takes a typed callback and returns
 * an IHttpAction. Paged lists use HttpPageDataCallback with pageNum and pageSize, and the rest use
 * HttpFormatCallback. Payment calls take an orderId that the order-creating calls hand back
 * through their callbacks.
 */
package com.velrivik.httplib.interfaces

import android.content.Context

import com.google.gson.JsonObject
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.callback.HttpPageDataCallback
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.BatteryEntity
import com.velrivik.httplib.entity.BatteryModelEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.CabinetEnableEntity
import com.velrivik.httplib.entity.CreateOrderEntity
import com.velrivik.httplib.entity.DepositOrderEntity
import com.velrivik.httplib.entity.ExchangeBatteryEnableEntity
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity
import com.velrivik.httplib.entity.MySetMealDetailsEntity
import com.velrivik.httplib.entity.PackageExpiredEntity
import com.velrivik.httplib.entity.PayToExchangeOrderEntity
import com.velrivik.httplib.entity.SetMealDetailEntity
import com.velrivik.httplib.entity.SetMealEntity
import com.velrivik.httplib.entity.SetMealOrderEntity
import com.velrivik.httplib.entity.StationDetailEntity
import com.velrivik.httplib.entity.StationEntity
import com.velrivik.httplib.entity.WxPayParamEntity
import com.velrivik.httplib.https.action.IHttpAction

interface ITSmartExchangeBattery {

    fun init(context: Context)

    /**
     * Unlike the other payment calls, this one also takes a url and returns its parameters as a
     * String.
     */
    fun getAdyenPayParam(orderId: String, url: String, callback: HttpFormatCallback<String>): IHttpAction

    fun getXenditPayParam(orderId: String, callback: HttpFormatCallback<String>): IHttpAction

    fun bondRefund(callback: HttpFormatCallback<String>): IHttpAction

    fun depositRefund(callback: HttpFormatCallback<String>): IHttpAction

    fun setOrderPaySuccess(orderId: String, callback: HttpFormatCallback<JsonObject>): IHttpAction

    /**
     * type defaults to 1, but because callback comes after it, a caller must pass callback by name
     * to leave type out, as in exchangeBattery(a, b, c, 2, callback = cb), which gives type 1.
     */
    fun exchangeBattery(
        arkCode: String,
        replacePackageId: String,
        packageId: String,
        batteryNum: Int,
        type: Int? = 1,
        callback: HttpFormatCallback<String>
    ): IHttpAction

    fun checkExchangeBatteryEnable(
        callback: HttpFormatCallback<ExchangeBatteryEnableEntity>
    ): IHttpAction

    /**
     * A null status leaves the records unfiltered by status at this signature.
     */
    fun exchangeBatteryRecord(
        status: Int?,
        pageNum: Int,
        pageSize: Int,
        callback: HttpPageDataCallback<ExchangeBatteryRecordEntity>
    ): IHttpAction

    fun getCabinetDetail(arkCode: String, callback: HttpFormatCallback<CabinetDetailEntity>): IHttpAction

    /**
     * The Int type here has no default, unlike exchangeBattery and borrowBattery.
     */
    fun checkCabinetEnable(
        arkCode: String,
        type: Int,
        callback: HttpFormatCallback<CabinetEnableEntity>
    ): IHttpAction

    /**
     * Alipay parameters come back as a String, while WeChat's come back as a WxPayParamEntity;
     * both take an orderType.
     */
    fun getAliPayParam(orderId: String, orderType: Int, callback: HttpFormatCallback<String>): IHttpAction

    fun getWxPayParam(
        orderId: String,
        orderType: Int,
        callback: HttpFormatCallback<WxPayParamEntity>
    ): IHttpAction

    fun getAvailableSetMeal(id: String, callback: HttpFormatCallback<List<AvailableSetMealEntity>>): IHttpAction

    fun getMyBatteryList(callback: HttpFormatCallback<List<BatteryEntity>>): IHttpAction

    /**
     * packageType may be null.
     */
    fun getBatteryModelList(packageType: Int?, callback: HttpFormatCallback<List<BatteryModelEntity>>): IHttpAction

    /**
     * Shares the entity type used by getAvailableSetMeal, but is paged.
     */
    fun getMySetMeal(
        pageNum: Int,
        pageSize: Int,
        callback: HttpPageDataCallback<AvailableSetMealEntity>
    ): IHttpAction

    /**
     * Returns a CreateOrderEntity whose order can then be paid through the get...PayParam calls.
     */
    fun createOrder(id: String, callback: HttpFormatCallback<CreateOrderEntity>): IHttpAction

    fun getStationList(
        latitude: Double?,
        longitude: Double?,
        search: String?,
        callback: HttpFormatCallback<List<StationEntity>>
    ): IHttpAction

    fun getStationDetail(id: String, callback: HttpFormatCallback<StationDetailEntity>): IHttpAction

    fun getSetMealList(
        type: Int,
        modelId: String,
        callback: HttpFormatCallback<List<SetMealEntity>>
    ): IHttpAction

    fun getSetMealDetail(id: String, callback: HttpFormatCallback<SetMealDetailEntity>): IHttpAction

    /**
     * Same parameters and default type as exchangeBattery, with the same need to name callback
     * when type is left out.
     */
    fun borrowBattery(
        arkCode: String,
        replacePackageId: String,
        packageId: String,
        batteryNum: Int,
        type: Int? = 1,
        callback: HttpFormatCallback<String>
    ): IHttpAction

    /**
     * Takes only the cabinet code and a count, with no package ids.
     */
    fun returnBattery(arkCode: String, batteryNum: Int, callback: HttpFormatCallback<String>): IHttpAction

    fun checkPackageExpired(callback: HttpFormatCallback<List<PackageExpiredEntity>>): IHttpAction

    fun createDepositOrder(callback: HttpFormatCallback<DepositOrderEntity>): IHttpAction

    /**
     * Package orders and pay-to-exchange orders are paged as two separate lists.
     */
    fun setMealOrderList(pageNum: Int, pageSize: Int, callback: HttpPageDataCallback<SetMealOrderEntity>): IHttpAction

    fun payToExchangeOrderList(pageNum: Int, pageSize: Int, callback: HttpPageDataCallback<PayToExchangeOrderEntity>): IHttpAction

    fun getOrderDetails(orderId: String, callback: HttpFormatCallback<MySetMealDetailsEntity>): IHttpAction

    /**
     * Pairs with init.
     */
    fun release()
}
