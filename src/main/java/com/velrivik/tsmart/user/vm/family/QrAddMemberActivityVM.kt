/*
 * Keeps the family whose QR code is shown, requests that code as soon as init supplies the family,
 * and reports it through familyQrCodeGetLiveData.
 */
package com.velrivik.tsmart.user.vm.family

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class QrAddMemberActivityVM : BaseViewModel() {

    private lateinit var mFamily: FamilyEntity
    val familyQrCodeGetLiveData = MutableLiveData<String>()

    fun init(family: FamilyEntity) {
        mFamily = family
        familyQrCodeGet()
    }

    fun getFamily(): FamilyEntity {
        return mFamily
    }

    fun familyQrCodeGet(){
        // Can be called again to fetch the code again for the same family id.
        TSmartApi.TSmartFamily()?.familyQrCodeGet(getFamily().id,1,object :
            HttpUICallback<String>(familyQrCodeGetLiveData){})
    }

}
