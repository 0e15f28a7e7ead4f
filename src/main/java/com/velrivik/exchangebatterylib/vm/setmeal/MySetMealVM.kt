/*
 * Pages through the user's available set meals and handles returning after a cabinet code is
 * scanned. A return runs two requests in order: an enable check, then a cabinet detail fetch that
 * starts only when the check succeeds. Listed error codes from the check go to
 * checkCabinetErrorLiveData for the UI.
 */
package com.velrivik.exchangebatterylib.vm.setmeal

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.CabinetEnableEntity
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.base.HttpPageUICallback

class MySetMealVM : BaseListViewModel<AvailableSetMealEntity>() {

    /**
     * Holds the raw code from the enable check, but only when it is one of the listed cabinet
     * codes.
     */
    val checkCabinetErrorLiveData = MutableLiveData<Int>()
    val returnCabinetDetailEntityLiveData = MutableLiveData<CabinetDetailEntity>()

    override fun loadListData(pageIndex: Int) {
        // The base class does its paging work before the request. The page callback then receives
        // listData, loadDefeat and dataTotal.
        super.loadListData(pageIndex)
        TSmartExchangeBattery.getInstance()
            .getMySetMeal(pageIndex, pageSize, object : HttpPageUICallback<AvailableSetMealEntity>(listData, loadDefeat, dataTotal) {})
    }

    fun returnScanCabinet(cabinetCode: String) {
        showLoading(true)
        // There is no LiveData target here, so the enable result is not kept, and success only
        // starts the detail fetch.
        TSmartExchangeBattery.getInstance().checkCabinetEnable(cabinetCode, 2, object : HttpUICallback<CabinetEnableEntity>(null, getLoadingShow()) {
            override fun onSuccess(action: IHttpAction?, data: CabinetEnableEntity?) {
                super.onSuccess(action, data)
                returnGetCabinetDetail(cabinetCode)
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                // These cabinet error codes are handed to the UI instead of the default failure handling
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
                    // This path skips super.onFail, so loading is cleared by hand. For example,
                    // 500409 ends here, while 500402 falls through to super.onFail.
                    showLoading(false)
                    checkCabinetErrorLiveData.postValue(code)
                } else {
                    super.onFail(action, message, code)
                }
            }
        })
    }

    fun returnGetCabinetDetail(code: String) {
        TSmartExchangeBattery.getInstance().getCabinetDetail(code, object : HttpUICallback<CabinetDetailEntity>(returnCabinetDetailEntityLiveData, getLoadingShow()) {})
    }
}
