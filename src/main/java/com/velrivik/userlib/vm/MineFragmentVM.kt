/*
 * Loads user info and the user's bike, checks whether battery exchange is allowed, and runs a
 * two-step cabinet scan. scanCabinet first checks the scanned cabinet. Only on success does it
 * call getCabinetDetail, whose result goes to cabinetDetailEntityLiveData. A fixed set of failure
 * codes is posted to checkCabinetErrorLiveData for the UI instead of taking the default failure
 * handling. getUserInfo and getMyCar do not call showLoading(true) themselves.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.CabinetEnableEntity
import com.velrivik.httplib.entity.ExchangeBatteryEnableEntity
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction

class MineFragmentVM : BaseViewModel() {

    val myCarLiveData = MutableLiveData<BikeEntity>()

    val checkBeforeScanLiveData = MutableLiveData<ExchangeBatteryEnableEntity>()

    val userInfoLiveData = MutableLiveData<TSUser>()

    val checkCabinetErrorLiveData = MutableLiveData<Int>()


    val cabinetDetailEntityLiveData = MutableLiveData<CabinetDetailEntity>()


    fun getUserInfo() {
        TSmartUser.getInstance()
            .getUserInfo(object : HttpUICallback<TSUser>(userInfoLiveData, loadingShow) {})
    }


    fun getMyCar() {
        TSmartDevice.getInstance()
            .getMyBikeList(object :
                HttpUICallback<List<BikeEntity>>(loadingShow = loadingShow) {

                override fun onSuccess(action: IHttpAction?, data: List<BikeEntity>?) {
                    super.onSuccess(action, data)
                    // Picks the first bike whose flag is 1 and otherwise falls back to the first
                    // bike. For example, flags [0, 1, 1] pick the second bike. An empty or null
                    // list posts null.
                    var know =
                        data?.firstOrNull { it.flag == 1 } ?: run { data?.getOrNull(0) }
                    myCarLiveData.postValue(know)
                }
            })
    }

    fun checkBeforeScan() {
        showLoading(true)
        TSmartExchangeBattery.getInstance().checkExchangeBatteryEnable(object :
            HttpUICallback<ExchangeBatteryEnableEntity>(
                checkBeforeScanLiveData,
                loadingShow
            ) {})
    }


    /**
     *  扫描得到柜机编码，先校验柜机是否可用，再根据编码获取详细信息。
     *
     */
    fun scanCabinet(cabinetCode: String) {
        showLoading(true)
        TSmartExchangeBattery.getInstance()
            .checkCabinetEnable(cabinetCode, 1, object :
                HttpUICallback<CabinetEnableEntity>(loadingShow = loadingShow) {

                override fun onSuccess(action: IHttpAction?, data: CabinetEnableEntity?) {
                    super.onSuccess(action, data)
                    // No second showLoading(true) is issued before the detail request.
                    getCabinetDetail(cabinetCode)
                }

                override fun onFail(action: IHttpAction, message: String?, code: Int) {

                    /**
                     * 以下错误码交给 ui 层处理，其余按默认方式处理
                     */
                    when (code) {
                        // For these codes, loading is turned off here and the code is posted for
                        // the UI, and super.onFail is not called. Every other code goes to
                        // super.onFail.
                        500401, 500407, 500408, 500505, 500409, 500410, 500411 -> {
                            showLoading(false)
                            checkCabinetErrorLiveData.postValue(code)
                        }
                        else -> {
                            super.onFail(action, message, code)
                        }
                    }
                }
            })

    }


    fun getCabinetDetail(code: String) {
        TSmartExchangeBattery.getInstance()
            .getCabinetDetail(code, object :
                HttpUICallback<CabinetDetailEntity>(cabinetDetailEntityLiveData, loadingShow) {})
    }


}
