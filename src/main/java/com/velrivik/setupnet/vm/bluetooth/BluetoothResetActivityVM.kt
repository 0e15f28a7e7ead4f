/*
 * Requests the setup-net info for a product and hands the result to setupNetInfoResultLiveData
 * through the callback.
 */
package com.velrivik.setupnet.vm.bluetooth

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.SetupNetEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class BluetoothResetActivityVM: BaseBluetoothActivityVM() {
    var setupNetInfoResultLiveData = MutableLiveData<SetupNetEntity>()

    fun getSetupNetInfo(productId: String){
        // The loading indicator is shown before the request starts.
        showLoading(true)
        TSmartApi.TSmartUser().setupNetInfo_224(productId, object : HttpUICallback<SetupNetEntity>(setupNetInfoResultLiveData) {

        })
    }
}
