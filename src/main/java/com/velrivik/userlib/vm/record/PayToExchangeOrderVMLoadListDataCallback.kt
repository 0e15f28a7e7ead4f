/*
 * Feeds a page of pay-to-exchange orders into the list, failure flag and total count through
 * HttpPageUICallback alone.
 */
package com.velrivik.userlib.vm.record

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpPageUICallback
import com.velrivik.httplib.entity.PayToExchangeOrderEntity

class PayToExchangeOrderVMLoadListDataCallback(
    listData: MutableLiveData<List<PayToExchangeOrderEntity>>,
    loadDefeat: MutableLiveData<Boolean>,
    dataTotal: MutableLiveData<Int>,
) : HttpPageUICallback<PayToExchangeOrderEntity>(listData, loadDefeat, dataTotal)
