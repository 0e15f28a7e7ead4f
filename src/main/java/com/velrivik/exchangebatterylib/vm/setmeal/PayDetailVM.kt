/*
 * Creates set-meal and deposit orders and fetches payment parameters for several payment channels.
 * Every method turns loading on, then calls TSmartExchangeBattery with a callback that gets
 * getLoadingShow() and its own LiveData field. Callers should therefore observe the field that
 * matches the call they made.
 */
package com.velrivik.exchangebatterylib.vm.setmeal

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.CreateOrderEntity
import com.velrivik.httplib.entity.DepositOrderEntity
import com.velrivik.httplib.entity.WxPayParamEntity

class PayDetailVM : BaseViewModel() {

    /**
     * This is the target of createOrder only. Payment parameters arrive in separate fields.
     */
    val orderLiveData = MutableLiveData<CreateOrderEntity>()

    val payParamLiveData = MutableLiveData<WxPayParamEntity>()
    /**
     * This field and the two below hold plain strings, while payParamLiveData holds a
     * WxPayParamEntity.
     */
    val aliPayParamLiveData = MutableLiveData<String>()
    val xenditPayParam = MutableLiveData<String>()
    val adyenPayParam = MutableLiveData<String>()

    val depositOrderLiveData = MutableLiveData<DepositOrderEntity>()

    /**
     * 创建订单
     */
    fun createOrder(id: String) {
        showLoading(true)
        TSmartExchangeBattery.getInstance().createOrder(id, object : HttpUICallback<CreateOrderEntity>(orderLiveData, getLoadingShow()) {})
    }

    /**
     * 获取微信支付参数
     */
    fun getWxPayParam(id: String, type: Int) {
        // The type argument is forwarded unchanged to the request. getAliPayParam takes the same
        // id and type pair.
        showLoading(true)
        TSmartExchangeBattery.getInstance()
            .getWxPayParam(id, type, object : HttpUICallback<WxPayParamEntity>(payParamLiveData, getLoadingShow()) {})
    }

    /**
     * 获取支付宝支付参数
     */
    fun getAliPayParam(id: String, type: Int) {
        showLoading(true)
        TSmartExchangeBattery.getInstance()
            .getAliPayParam(id, type, object : HttpUICallback<String>(aliPayParamLiveData, getLoadingShow()) {})
    }

    fun getXenditPayParam(id: String) {
        showLoading(true)
        TSmartExchangeBattery.getInstance()
            .getXenditPayParam(id, object : HttpUICallback<String>(xenditPayParam, getLoadingShow()) {})
    }

    fun getAdyenPayParam(id: String, url: String) {
        // Of the channels here, only this one also sends a url with the id.
        showLoading(true)
        TSmartExchangeBattery.getInstance()
            .getAdyenPayParam(id, url, object : HttpUICallback<String>(adyenPayParam, getLoadingShow()) {})
    }

    /**
     * 创建押金订单
     */
    fun createDepositOrder() {
        // Unlike createOrder, this takes no id. Its result targets depositOrderLiveData.
        showLoading(true)
        TSmartExchangeBattery.getInstance().createDepositOrder(object : HttpUICallback<DepositOrderEntity>(depositOrderLiveData, getLoadingShow()) {})
    }
}
