package com.velrivik.userlib.vm.record

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.entity.CabinetDetailEntity

//归还电池-获取换电柜详情回调
class MyBatteryVMReturnGetCabinetDetailCallback(
    data: MutableLiveData<CabinetDetailEntity>,
    loadingShow: MutableLiveData<Boolean>,
) : HttpUICallback<CabinetDetailEntity>(data, loadingShow)
