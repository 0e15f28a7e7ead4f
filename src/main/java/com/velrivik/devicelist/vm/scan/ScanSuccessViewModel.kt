package com.velrivik.devicelist.vm.scan

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.interfaces.TSmartApi

/**
 * Answers a scanned share code: logs the user in on the TV that showed it (type 2), or joins the
 * family it invites to (type 3). A refusal with one of the codes the fail screen explains goes out
 * as that code; any other refusal as the cloud's message.
 */
class ScanSuccessViewModel : BaseViewModel() {
    val loginTvResultLiveData = MutableLiveData<JsonObject>()
    val joinFamilyResultLiveData = MutableLiveData<JsonObject>()
    val joinFamilyFailLiveData = MutableLiveData<Int>()
    val joinFamilyFailLiveData2 = MutableLiveData<String>()
    val loginTvFailLiveData = MutableLiveData<Int>()

    fun scanLoginTV(inviteId: String) {
        showLoading(true)
        TSmartApi.TSmartUser().scanLoginTV(inviteId, object : HttpUICallback<JsonObject>(loginTvResultLiveData) {
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) {
                showLoading(false)
                loginTvFailLiveData.postValue(code)
            }
        })
    }

    fun scanJoinFamily(inviteId: String) {
        showLoading(true)
        TSmartApi.TSmartFamily().familyInviteAccept(inviteId, 1, object : HttpUICallback<JsonObject>(joinFamilyResultLiveData) {
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) {
                showLoading(false)
                if (code in EXPLAINED_CODES) {
                    joinFamilyFailLiveData.postValue(code)
                } else {
                    joinFamilyFailLiveData2.postValue(message)
                }
            }
        })
    }

    companion object {
        /** Invalid code, already joined, inviting oneself: the fail screen has words for these. */
        private val EXPLAINED_CODES = setOf(200140, 200143, 200146)
    }
}
