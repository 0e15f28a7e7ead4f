/*
 * Account deletion view model. deleteAccount performs the deletion and checkDeleteAccountEnable
 * asks whether deletion is allowed. Each turns loading on, then passes the TSmartUser singleton a
 * HttpUICallback bound to its LiveData and to loadingShow, so the response and the loading state
 * come back through those.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.AccountDeleteAbleEntity

class AccountAndSafeVM : BaseViewModel() {
    val deleteAbleLiveData = MutableLiveData<AccountDeleteAbleEntity>()
    var deleteResult = MutableLiveData<JsonObject>()

    fun deleteAccount() {
        showLoading(true)
        TSmartUser.getInstance()
            .accountDelete(object : HttpUICallback<JsonObject>(deleteResult, loadingShow) {})
    }

    fun checkDeleteAccountEnable() {
        showLoading(true)
        TSmartUser.getInstance()
            .accountDeleteCheck(object :
                HttpUICallback<AccountDeleteAbleEntity>(deleteAbleLiveData, loadingShow) {})
    }
}
