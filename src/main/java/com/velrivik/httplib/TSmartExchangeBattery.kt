/*
 * Builds the app's battery-swap network calls: station and cabinet lookups, battery and package
 * listings, swap/rent/return commands, package and deposit orders, and payment parameters. Each
 * method copies its arguments into a fresh parameter map, leaving out optional values that are
 * null, and posts it through the inherited doPost to a path under the device API base taken from
 * TSmartEnvironment. The caller's callback receives the parsed result, and the returned
 * IHttpAction stands for the request. The class keeps no fields of its own, and callers reach it
 * through the shared instance in the companion object.
 */
package com.velrivik.httplib

import android.content.Context

import com.google.gson.JsonObject
import com.velrivik.httplib.api.BaseApi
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
import com.velrivik.httplib.interfaces.ITSmartExchangeBattery

import kotlin.LazyThreadSafetyMode

/**
 * Holds no per-call state, so the single instance can serve any number of requests; every request
 * shares the device API base it reads from TSmartEnvironment at call time.
 */
class TSmartExchangeBattery : BaseApi(), ITSmartExchangeBattery {
    companion object {
        /**
         * The instance is created lazily under a lock, so threads racing on first access still get
         * the same object. The getter is renamed on the JVM because its default name would be
         * getInstance(), which would clash with the explicit function below.
         */
        @get:JvmName("instanceValue") val instance: ITSmartExchangeBattery by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TSmartExchangeBattery() }

        /**
         * Returns the same lazily created object as instance, for Java-style callers.
         */
        fun getInstance(): ITSmartExchangeBattery = instance
    }

    override fun init(context: Context) {

    }

    override fun release() {

    }

    /**
     * Each coordinate and the search text are sent only when non-null. Passing a latitude without
     * a longitude sends just the one key, so the request carries only half a position.
     */
    override fun getStationList(
        latitude: Double?,
        longitude: Double?,
        search: String?,
        callback: HttpFormatCallback<List<StationEntity>>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        latitude?.let { map["latitude"] = it }
        longitude?.let { map["longitude"] = it }
        search?.let { map["search"] = search }
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/home/site/list", map, callback)
    }

    override fun getStationDetail(
        id: String,
        callback: HttpFormatCallback<StationDetailEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        // The caller's id is sent under the key stationId, unlike the package and order lookups,
        // which use id.
        map["stationId"] = id
        return doPost(
            TSmartEnvironment.getInstance().getDeviceApi(),
            "/home/site/detail",
            map,
            callback
        )
    }

    /**
     * Sends an empty body, so the server decides from the request alone; the answer is typed as
     * ExchangeBatteryEnableEntity.
     */
    override fun checkExchangeBatteryEnable(callback: HttpFormatCallback<ExchangeBatteryEnableEntity>): IHttpAction {
        val map = mutableMapOf<String, Any>()
        return doPost(
            TSmartEnvironment.getInstance().getDeviceApi(),
            "/power/check/before",
            map,
            callback
        )
    }

    /**
     * Both the cabinet code and the numeric type are always sent; the type is passed through as
     * given.
     */
    override fun checkCabinetEnable(
        arkCode: String,
        type: Int,
        callback: HttpFormatCallback<CabinetEnableEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["arkCode"] = arkCode
        map["type"] = type
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/power/check", map, callback)
    }

    override fun getSetMealList(
        type: Int,
        modelId: String,
        callback: HttpFormatCallback<List<SetMealEntity>>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        // The caller's type goes out under the key packageType, the same key getBatteryModelList
        // uses for its optional filter.
        map["packageType"] = type
        map["modelId"] = modelId
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/package/list", map, callback)
    }

    override fun getMyBatteryList(callback: HttpFormatCallback<List<BatteryEntity>>): IHttpAction {
        val map = mutableMapOf<String, Any>()
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/power/list", map, callback)
    }

    override fun getBatteryModelList(
        packageType: Int?,
        callback: HttpFormatCallback<List<BatteryModelEntity>>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        // Without a packageType the body is empty, so the request carries no filter at all.
        packageType?.let { map["packageType"] = packageType }
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/powerModel/list", map, callback)
    }

    override fun getSetMealDetail(
        id: String,
        callback: HttpFormatCallback<SetMealDetailEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/package/detail", map, callback)
    }

    override fun createOrder(
        id: String,
        callback: HttpFormatCallback<CreateOrderEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/package/order/create", map, callback)
    }

    override fun getWxPayParam(
        orderId: String,
        orderType: Int,
        callback: HttpFormatCallback<WxPayParamEntity>
    ): IHttpAction {
        // Sends no payType key; getAliPayParam posts to the same path with the same fields plus
        // payType, which is the only thing separating the two requests.
        val map = mutableMapOf<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/order/payParam/", map, callback)
    }

    override fun getAliPayParam(
        orderId: String,
        orderType: Int,
        callback: HttpFormatCallback<String>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType
        // The fixed payType value is the one difference from the body getWxPayParam builds.
        map["payType"] = 2
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/order/payParam/", map, callback)
    }

    override fun getXenditPayParam(
        orderId: String,
        callback: HttpFormatCallback<String>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["orderId"] = orderId
        // The order type depends on the stored user: 1 only when payDeposit equals 1, otherwise 2.
        // A missing user, a null payDeposit or any other value all give 2.
        map["orderType"] = if (TSmartUser.getInstance().getTSUser()?.payDeposit == 1) 1 else 2
        // The redirect target is fixed here, whereas getAdyenPayParam takes it from its caller.
        map["successRedirectUrl"] = "https://inner.cloud.example:743/oms-front/admin/#/login"
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/xendit/order/payParam", map, callback)
    }

    override fun getAdyenPayParam(
        orderId: String,
        url: String,
        callback: HttpFormatCallback<String>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["orderId"] = orderId
        // Chooses the order type from the stored user the same way as getXenditPayParam; only the
        // redirect comes from the url argument.
        map["orderType"] = if (TSmartUser.getInstance().getTSUser()?.payDeposit == 1) 1 else 2
        map["successRedirectUrl"] = url
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/adyen/order/payParam", map, callback)
    }

    override fun setOrderPaySuccess(
        orderId: String,
        callback: HttpFormatCallback<JsonObject>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        // The order id is put into the path rather than the body, which stays empty. An empty
        // orderId therefore posts to a path ending in a slash.
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/order/pay/success/$orderId", map, callback)
    }

    override fun getAvailableSetMeal(
        id: String,
        callback: HttpFormatCallback<List<AvailableSetMealEntity>>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/available/package/list", map, callback)
    }

    override fun getMySetMeal(
        pageNum: Int,
        pageSize: Int,
        callback: HttpPageDataCallback<AvailableSetMealEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["page"] = pageNum
        map["limit"] = pageSize
        // The page request maps pageNum to page and pageSize to limit; the same pair of keys
        // appears in every paged list call below.
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/user/package/list", map, callback)
    }

    override fun getCabinetDetail(
        arkCode: String,
        callback: HttpFormatCallback<CabinetDetailEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["arkCode"] = arkCode
        // Stamps the requested cabinet code onto the result as its sn before passing it on
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/ark/getByCode", map, object : HttpFormatCallback<CabinetDetailEntity>() {
            override fun onSuccess(action: IHttpAction?, data: CabinetDetailEntity?) {
                // When the server returns no data, the safe call skips the assignment and the
                // caller gets null. Otherwise sn is overwritten with the code that was looked up.
                data?.sn = arkCode
                callback.onSuccess(action, data)
            }

            // Failures are forwarded unchanged, so the caller sees the same message and code as
            // with a direct callback.
            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                callback.onFail(action, message, code)
            }
        })
    }

    override fun exchangeBattery(
        arkCode: String,
        replacePackageId: String,
        packageId: String,
        batteryNum: Int,
        type: Int?,
        callback: HttpFormatCallback<String>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["arkCode"] = arkCode
        map["replacePackageId"] = replacePackageId
        // packageId is left out only when type is exactly 2. For example, type=2 sends no
        // packageId, while type=null or type=1 sends it.
        if (type == null || type != 2) {
            map["packageId"] = packageId
        }
        map["replaceNum"] = batteryNum
        // A null type is sent as 1, so the server always receives a type; this matches the
        // packageId rule, where null is treated like 1.
        map["type"] = type ?: 1
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/replaceBattery", map, callback)
    }

    override fun borrowBattery(
        arkCode: String,
        replacePackageId: String,
        packageId: String,
        batteryNum: Int,
        type: Int?,
        callback: HttpFormatCallback<String>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["arkCode"] = arkCode
        map["replacePackageId"] = replacePackageId
        // The count goes out under rentNum here, while exchangeBattery names the same argument
        // replaceNum and returnBattery uses powerNum.
        map["rentNum"] = batteryNum
        map["type"] = type ?: 1
        // Uses the same rule as exchangeBattery: packageId is omitted only for type 2. Whether
        // this runs before or after the type line makes no difference to the map's contents.
        if (type == null || type != 2) {
            map["packageId"] = packageId
        }
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/rentBattery", map, callback)
    }

    override fun returnBattery(
        arkCode: String,
        batteryNum: Int,
        callback: HttpFormatCallback<String>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["arkCode"] = arkCode
        // The number of batteries goes out under powerNum, with no package fields.
        map["powerNum"] = batteryNum
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/returnBattery", map, callback)
    }

    override fun exchangeBatteryRecord(
        status: Int?,
        pageNum: Int,
        pageSize: Int,
        callback: HttpPageDataCallback<ExchangeBatteryRecordEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        // Without a status the request carries no status filter, leaving only the paging keys.
        status?.let { map["status"] = status }
        map["page"] = pageNum
        map["limit"] = pageSize
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/swapOrder/list", map, callback)
    }

    override fun setMealOrderList(
        pageNum: Int,
        pageSize: Int,
        callback: HttpPageDataCallback<SetMealOrderEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["page"] = pageNum
        map["limit"] = pageSize
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/user/packageOrder/list", map, callback)
    }

    override fun getOrderDetails(
        orderId: String,
        callback: HttpFormatCallback<MySetMealDetailsEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        // The orderId argument is sent under the key id.
        map["id"] = orderId
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/packageOrder/detail", map, callback)
    }

    override fun payToExchangeOrderList(
        pageNum: Int,
        pageSize: Int,
        callback: HttpPageDataCallback<PayToExchangeOrderEntity>
    ): IHttpAction {
        val map = mutableMapOf<String, Any>()
        map["page"] = pageNum
        map["limit"] = pageSize
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/user/chargeOrder/list", map, callback)
    }

    override fun checkPackageExpired(callback: HttpFormatCallback<List<PackageExpiredEntity>>): IHttpAction {
        val map = mutableMapOf<String, Any>()
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/package/reminder", map, callback)
    }

    override fun bondRefund(callback: HttpFormatCallback<String>): IHttpAction {
        val map = mutableMapOf<String, Any>()
        // Takes no arguments and sends an empty body, so the server identifies what to refund from
        // the request alone.
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/xendit/order/refund", map, callback)
    }

    override fun depositRefund(callback: HttpFormatCallback<String>): IHttpAction {
        val map = mutableMapOf<String, Any>()
        // Like bondRefund, posts an empty body; only the path separates the two.
        return doPost(TSmartEnvironment.getInstance().getDeviceApi(), "/deposit/refund", map, callback)
    }

    /**
     * Creates the deposit order whose result is typed as DepositOrderEntity; the body sent is
     * empty.
     */
    override fun createDepositOrder(callback: HttpFormatCallback<DepositOrderEntity>): IHttpAction {
        val map = mutableMapOf<String, Any>()
        return doPost(
            TSmartEnvironment.getInstance().getDeviceApi(),
            "/deposit/order/create",
            map,
            callback
        )
    }
}
