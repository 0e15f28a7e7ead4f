/*
 * Feeds a page of exchange records into the list, failure flag and total count through
 * HttpPageUICallback, with no overrides.
 */
package com.velrivik.userlib.vm.record

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpPageUICallback
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity

class ExchangeBatteryRecordVMLoadListDataCallback(
    listData: MutableLiveData<List<ExchangeBatteryRecordEntity>>,
    loadDefeat: MutableLiveData<Boolean>,
    dataTotal: MutableLiveData<Int>,
) : HttpPageUICallback<ExchangeBatteryRecordEntity>(listData, loadDefeat, dataTotal)
