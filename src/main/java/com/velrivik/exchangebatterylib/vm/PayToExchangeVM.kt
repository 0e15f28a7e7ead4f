/*
 * Loads the battery model choices and checks whether a scanned cabinet can be used, and posts the
 * results to LiveData for a page to observe. getChargeList leaves its result to HttpUICallback's
 * default handling. scanCabinet turns on loading itself, then reduces the outcome of the check to
 * a single integer on checkCabinetErrorLiveData.
 */
package com.velrivik.exchangebatterylib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.BatteryModelEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.CabinetEnableEntity
import com.velrivik.httplib.https.action.IHttpAction

class PayToExchangeVM : BaseViewModel() {
    val chargeListLiveData = MutableLiveData<List<BatteryModelEntity>?>()
    val cabinetDetailEntityLiveData = MutableLiveData<CabinetDetailEntity?>()
    /**
     * Holds -1 when the cabinet check succeeds. It holds the server code when the check fails with
     * one of the codes listed in onFail. Any other failure goes to the default handling and leaves
     * this unchanged.
     */
    val checkCabinetErrorLiveData = MutableLiveData<Int>()
    fun getChargeList() {
        TSmartExchangeBattery.instance.getBatteryModelList(
            null, object : HttpUICallback<List<BatteryModelEntity>>(
                chargeListLiveData, loadingShow
            ) {})
    }

    fun scanCabinet(cabinetCode: String) {
        // Loading is turned on before the request starts. On the listed failure codes it is turned
        // off below, because that branch does not call super.onFail.
        showLoading(true)
        TSmartExchangeBattery.instance.checkCabinetEnable(cabinetCode, 1,
            object : HttpUICallback<CabinetEnableEntity>(loadingShow = loadingShow) {
                override fun onSuccess(
                    action: IHttpAction?, data: CabinetEnableEntity?
                ) {
                    super.onSuccess(action, data)
                    checkCabinetErrorLiveData.postValue(-1)
                }

                override fun onFail(action: IHttpAction, message: String?, code: Int) {
                    // cabinet state errors are handed to the page instead of the default failure handling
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
                        showLoading(false)
                        checkCabinetErrorLiveData.postValue(code)
                    } else {
                        super.onFail(action, message, code)
                    }
                }
            })
    }
}
