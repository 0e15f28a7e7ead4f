/*
 * Delivers a user-info response into the caller's LiveData and loading flag through
 * HttpUICallback, unchanged.
 */
package com.velrivik.userlib.vm.deposit

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.entity.TSUser

class BondVMGetUserInfoCallback(
    data: MutableLiveData<TSUser>,
    loadingShow: MutableLiveData<Boolean>,
) : HttpUICallback<TSUser>(data, loadingShow)
