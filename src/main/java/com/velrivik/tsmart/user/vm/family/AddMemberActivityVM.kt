/*
 * Lists recently seen members through the paged list base class and adds one of them to the family
 * set by init, which must run before accountAddMember. The member list goes to listData and the
 * add result goes to accountAddMemberLiveData.
 */
package com.velrivik.tsmart.user.vm.family

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class AddMemberActivityVM : BaseListViewModel<FamilyMemberEntity>() {

    private lateinit var mFamily: FamilyEntity
    val accountAddMemberLiveData: MutableLiveData<JsonObject> = MutableLiveData()

    fun init(family: FamilyEntity) {
        mFamily = family
    }

    fun getFamily(): FamilyEntity {
        return mFamily
    }

    /**
     * pageIndex is only handed to the base class; the recent-member request takes no page.
     */
    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartApi.TSmartFamily()?.recentMember(object :
            HttpUICallback<List<FamilyMemberEntity>>(listData) {})
    }

    /**
     * Phone is used whenever it is non-null, even if empty, and email only when phone is null.
     * Administrator maps to 0 and others to 1.
     */
    fun accountAddMember(entity: FamilyMemberEntity, isAdministrator: Boolean) {
        showLoading(true)
        TSmartApi.TSmartFamily()?.accountAddMember(
            getFamily().id,
            entity.phone ?: entity.email,
            entity.nickNameInFamily,
            if (isAdministrator) 0 else 1,
            object : HttpUICallback<JsonObject>(accountAddMemberLiveData) {})
    }

}
