/*
 * Backs a screen that renames or dissolves one group. init looks the group up by id and keeps it,
 * and the rename and dissolve requests then use that stored group's id, so init must run first.
 * Results reach the screen through the two LiveData fields.
 */
package com.velrivik.devicelist.vm.group

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.interfaces.TSmartApi

class GroupMoreActivityVM : BaseViewModel() {

    /**
     * Posted with the new name only after the server accepts the rename, so observers receive the
     * name that was sent.
     */
    val groupNameEditLiveData = MutableLiveData<String>()
    val groupDissolveLiveData = MutableLiveData<JsonObject>()

    private var mTBGroup: TBGroup? = null
    fun init(groupId: String) {
        mTBGroup = TSmartApi.TSmartGroup()?.let {
            it.getGroupByGroupId(groupId)
        }
    }

    fun getGroup() = mTBGroup

    val family: FamilyEntity
        get() {
            val family = TSmartApi.TSmartFamily()!!
            return family.currentFamily
        }

    fun groupNameEdit(groupName: String) {
        showLoading(true)
        // When init found no group, no rename request is sent.
        mTBGroup?.also { group ->
            TSmartApi.TSmartGroup()!!.groupNameEdit(group.id, groupName,
                object : HttpUICallback<JsonObject>() {
                    override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                        showLoading(false)
                        groupNameEditLiveData.postValue(groupName)
                    }
                })
        }
    }

    fun groupDissolve() {
        TSmartApi.TSmartGroup()!!.groupDissolve(
            mTBGroup?.id,
            object : HttpUICallback<JsonObject>(groupDissolveLiveData) {
            })
    }
}
