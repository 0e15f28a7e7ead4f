/*
 * Routes a protocol-list response into the given LiveData and loading flag, relying entirely on
 * HttpUICallback.
 */
package com.velrivik.userlib.vm.deposit

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.entity.TSProtocol

class DepositVMGetProtocolCallback(
    data: MutableLiveData<List<TSProtocol>>,
    loadingShow: MutableLiveData<Boolean>,
) : HttpUICallback<List<TSProtocol>>(data, loadingShow)
