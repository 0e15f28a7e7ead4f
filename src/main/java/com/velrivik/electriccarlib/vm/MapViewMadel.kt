/*
 * Backs the map screen: each public method starts one request through the TSmartExchangeBattery or
 * TSmartDevice singleton. It hands an HttpUICallback the matching LiveData field plus the shared
 * loadingShow, so most results reach observers through that base callback rather than through code
 * here. Only scanCabinet overrides the callback. It chains a passed cabinet check into
 * getCabinetDetail and routes a fixed set of failure codes to checkCabinetErrorLiveData. No method
 * returns a value, so callers must observe the LiveData fields.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.CabinetEnableEntity
import com.velrivik.httplib.entity.ExchangeBatteryEnableEntity
import com.velrivik.httplib.entity.PackageExpiredEntity
import com.velrivik.httplib.entity.StationEntity
import com.velrivik.httplib.entity.StoreEntity
import com.velrivik.httplib.https.action.IHttpAction

class MapViewMadel : BaseViewModel() {
    val stationMarkersLiveData: MutableLiveData<List<StationEntity>> = MutableLiveData()
    val storeMarkersLiveData: MutableLiveData<List<StoreEntity>> = MutableLiveData()
    val checkCabinetErrorLiveData: MutableLiveData<Int> = MutableLiveData()
    val checkBeforeScanLiveData: MutableLiveData<ExchangeBatteryEnableEntity> = MutableLiveData()
    val cabinetDetailEntityLiveData: MutableLiveData<CabinetDetailEntity> = MutableLiveData()
    val checkPackageExpiredLiveData: MutableLiveData<List<PackageExpiredEntity>> = MutableLiveData()
    val availableSetMealLiveData: MutableLiveData<List<AvailableSetMealEntity>> = MutableLiveData()

    /**
     * 根据当前位置获取附近共享电站
     */
    fun getNearByStation(latitude: Double?, longitude: Double?) {
        TSmartExchangeBattery.getInstance()
            .getStationList(latitude, longitude, null, object :
                HttpUICallback<List<StationEntity>>(stationMarkersLiveData, loadingShow) {

            })
    }

    /**
     * 根据当前位置获取附近门店
     */
    fun getNearByStore(latitude: Double?, longitude: Double?) {
        TSmartDevice.getInstance().getStoreList(latitude, longitude, null, object :
            HttpUICallback<List<StoreEntity>>(storeMarkersLiveData, loadingShow) {

        })
    }

    /**
     * 检测柜子是否可用
     */
    fun scanCabinet(cabinetCode: String) {
        // Loading is switched on before the first request, and the chained getCabinetDetail call
        // reuses the same loadingShow, so one indicator spans both steps.
        showLoading(true)
        TSmartExchangeBattery.getInstance()
            .checkCabinetEnable(
                cabinetCode,
                1,
                object : HttpUICallback<CabinetEnableEntity>(loadingShow = loadingShow) {
                    // The check result itself is not published, since this callback was built
                    // without a LiveData. Success only acts as the gate that starts
                    // getCabinetDetail with the same code, whose result lands in
                    // cabinetDetailEntityLiveData.
                    override fun onSuccess(action: IHttpAction?, data: CabinetEnableEntity?) {
                        super.onSuccess(action, data)
                        getCabinetDetail(cabinetCode)
                    }

                    override fun onFail(action: IHttpAction, message: String?, code: Int) {
                        // Codes in this fixed list are posted to checkCabinetErrorLiveData for the
                        // screen to handle. Loading is switched off by hand here because the base
                        // onFail is skipped. Any code not in the list, for example 500500, goes to
                        // the base onFail unchanged.
                        if (listOf(
                                500401,
                                500407,
                                500408,
                                500505,
                                500409,
                                500410,
                                500411
                            ).contains(code)
                        ) {
                            //已知的柜子错误交给界面处理
                            showLoading(false)
                            checkCabinetErrorLiveData.postValue(code)
                        } else {
                            super.onFail(action, message, code)
                        }
                    }
                })
    }

    /**
     * Called by scanCabinet after a passed check and also callable on its own; unlike scanCabinet
     * and checkBeforeScan, it does not call showLoading itself.
     */
    fun getCabinetDetail(code: String) {
        TSmartExchangeBattery.getInstance()
            .getCabinetDetail(code, object :
                HttpUICallback<CabinetDetailEntity>(cabinetDetailEntityLiveData, loadingShow) {
            })
    }

    /**
     * 扫码校验
     */
    fun checkBeforeScan() {
        // Unlike the station, store, package and set-meal requests, this one turns loading on
        // explicitly before the call.
        showLoading(true)
        TSmartExchangeBattery.getInstance().checkExchangeBatteryEnable(object :
            HttpUICallback<ExchangeBatteryEnableEntity>(checkBeforeScanLiveData, loadingShow) {
        })
    }

    fun checkPackageExpired() {
        TSmartExchangeBattery.getInstance().checkPackageExpired(object :
            HttpUICallback<List<PackageExpiredEntity>>(checkPackageExpiredLiveData, loadingShow) {
        })
    }

    /**
     * The id goes straight to getAvailableSetMeal, and the list arrives in
     * availableSetMealLiveData.
     */
    fun checkMySetMeal(id: String) {
        TSmartExchangeBattery.getInstance().getAvailableSetMeal(id, object :
            HttpUICallback<List<AvailableSetMealEntity>>(availableSetMealLiveData, loadingShow) {

        })
    }

}
