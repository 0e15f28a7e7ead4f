/*
 * Loads the user's batteries as one unpaged list and drives a scan-to-return flow:
 * checkCabinetEnable validates the scanned code, and only on success is the cabinet detail fetched
 * into returnCabinetDetailEntityLiveData. Failure codes from a fixed set go to
 * checkCabinetErrorLiveData with loading cleared here; other failures are left to the base
 * callback.
 */
package com.velrivik.userlib.vm.record

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.BatteryEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.CabinetEnableEntity
import com.velrivik.httplib.https.action.IHttpAction

class MyBatteryVM : BaseListViewModel<BatteryEntity>() {

    /**
     * Receives the code when the cabinet check fails with one of the listed codes.
     */
    val checkCabinetErrorLiveData = MutableLiveData<Int>()

    val returnCabinetDetailEntityLiveData = MutableLiveData<CabinetDetailEntity>()

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        // pageIndex and pageSize are not sent, so every call returns the full list in one
        // response.
        TSmartExchangeBattery.getInstance()
            .getMyBatteryList(object : HttpFormatCallback<List<BatteryEntity>>() {
                override fun onSuccess(action: IHttpAction?, data: List<BatteryEntity>?) {
                    // A null response counts as 0 items; otherwise total is the list size, e.g. 4
                    // batteries gives 4.
                    total = data?.size ?: 0
                    // Posts null rather than 0 when data is null, unlike total above.
                    dataTotal.postValue(data?.size)
                    listData.postValue(data)
                }

                // Failures set loadDefeat, and listData keeps its previous
                // value.
                override fun onFail(
                    action: IHttpAction,
                    message: String?,
                    code: Int,
                ) {
                    loadDefeat.postValue(true)
                }
            })
    }

    /**
     * 扫码归还电池
     * */
    fun returnScanCabinet(cabinetCode: String) {
        showLoading(true)
        TSmartExchangeBattery.getInstance().checkCabinetEnable(cabinetCode, 2,
            object : HttpUICallback<CabinetEnableEntity>(null, loadingShow) {
                override fun onSuccess(action: IHttpAction?, data: CabinetEnableEntity?) {
                    super.onSuccess(action, data)
                    // The detail request starts only after the check succeeds, reusing the same
                    // cabinet code.
                    returnGetCabinetDetail(cabinetCode)
                }

                override fun onFail(action: IHttpAction, message: String?, code: Int) {
                    // Codes in this list are diverted to checkCabinetErrorLiveData; any other
                    // code, e.g. 500400, goes to super.onFail.
                    if (listOf(500401, 500407, 500408, 500505, 500409, 500410, 500411).contains(code)) {
                        // The base onFail is skipped for these codes, so loading is switched off
                        // here directly.
                        showLoading(false)
                        checkCabinetErrorLiveData.postValue(code)
                    } else {
                        super.onFail(action, message, code)
                    }
                }
            })
    }

    /**
     * 归还电池-获取换电柜详情
     * */
    fun returnGetCabinetDetail(code: String) {
        // Does not call showLoading itself; when reached from returnScanCabinet, loading was
        // already switched on there.
        TSmartExchangeBattery.getInstance().getCabinetDetail(code,
            MyBatteryVMReturnGetCabinetDetailCallback(returnCabinetDetailEntityLiveData, loadingShow))
    }
}
