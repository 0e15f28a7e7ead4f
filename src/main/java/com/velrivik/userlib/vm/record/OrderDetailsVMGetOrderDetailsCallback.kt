/*
 * Delivers an order-details response into the caller's LiveData and loading flag via
 * HttpUICallback, unchanged.
 */
package com.velrivik.userlib.vm.record

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.entity.MySetMealDetailsEntity

class OrderDetailsVMGetOrderDetailsCallback(
    data: MutableLiveData<MySetMealDetailsEntity>,
    loadingShow: MutableLiveData<Boolean>,
) : HttpUICallback<MySetMealDetailsEntity>(data, loadingShow)
