/*
 * Loads a cabinet's details and checks whether the cabinet can be used, and exposes both results
 * through LiveData. getCabinetDetail relies entirely on HttpUICallback's handling of
 * cabinetDetailEntityLiveData. scanCabinet overrides both success and failure to reduce the
 * outcome to one integer.
 */
package com.velrivik.exchangebatterylib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.CabinetEnableEntity
import com.velrivik.httplib.https.action.IHttpAction

class SelectToExchangeBatteryVM : BaseViewModel() {
    val cabinetDetailEntityLiveData = MutableLiveData<CabinetDetailEntity?>()
    /**
     * -1 means the check passed; any other value is one of the codes listed in onFail. Other
     * failures use the default handling and do not touch this.
     */
    val checkCabinetErrorLiveData = MutableLiveData<Int>()

    fun getCabinetDetail(code: String) {
        TSmartExchangeBattery.instance.getCabinetDetail(
            code, object : HttpUICallback<CabinetDetailEntity>(
                cabinetDetailEntityLiveData, loadingShow
            ) {})
    }

    fun scanCabinet(cabinetCode: String) {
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
                        // This branch skips super.onFail, so the loading that scanCabinet turned
                        // on at its start has to be turned off here.
                        showLoading(false)
                        checkCabinetErrorLiveData.postValue(code)
                    } else {
                        super.onFail(action, message, code)
                    }
                }
            })
    }
}
