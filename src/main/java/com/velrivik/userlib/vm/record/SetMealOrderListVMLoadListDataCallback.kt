/*
 * Feeds a page of set-meal orders into the list, failure flag and total count via
 * HttpPageUICallback alone.
 */
package com.velrivik.userlib.vm.record

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpPageUICallback
import com.velrivik.httplib.entity.SetMealOrderEntity

class SetMealOrderListVMLoadListDataCallback(
    listData: MutableLiveData<List<SetMealOrderEntity>>,
    loadDefeat: MutableLiveData<Boolean>,
    dataTotal: MutableLiveData<Int>,
) : HttpPageUICallback<SetMealOrderEntity>(listData, loadDefeat, dataTotal)
