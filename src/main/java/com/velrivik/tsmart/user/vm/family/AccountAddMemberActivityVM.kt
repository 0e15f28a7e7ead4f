/*
 * Holds the family that a member is being added to and sends the add-member request for it, with
 * the server reply going to accountAddMemberLiveData. init must run before accountAddMember,
 * because reading the lateinit family earlier throws.
 */
package com.velrivik.tsmart.user.vm.family

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class AccountAddMemberActivityVM : BaseViewModel() {

    private lateinit var mFamily: FamilyEntity
    val accountAddMemberLiveData: MutableLiveData<JsonObject> = MutableLiveData()

    fun init(family: FamilyEntity) {
        mFamily = family;
    }

    fun getFamily(): FamilyEntity {
        return mFamily
    }

    /**
     * Administrator maps to role 0 and any other member to 1. The API takes the account before the
     * name, the reverse of this method's parameters.
     */
    fun accountAddMember(memberName: String, memberAccount: String, isAdministrator: Boolean) {
        showLoading(true)
        TSmartApi.TSmartFamily()?.accountAddMember(
            getFamily().id,
            memberAccount,
            memberName,
            if(isAdministrator) 0 else 1,
            object : HttpUICallback<JsonObject>(accountAddMemberLiveData) {})
    }

}
