/*
 * Holds one family and one of its members for a member-detail screen, and sends rename, user-type
 * and removal requests for that member through TSmartApi.TSmartFamily(). init must run first,
 * because every request reads familyId and userId from the stored member. Each request turns the
 * loading indicator on and hands its outcome to a LiveData that the screen observes.
 */
package com.velrivik.tsmart.user.vm.family

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class FamilyMemberActivityVM : BaseViewModel() {

    private lateinit var mFamilyEntity: FamilyEntity
    private lateinit var mFamilyMemberEntity: FamilyMemberEntity
    val editMemberNameLiveData = MutableLiveData<String>()
    val setUserTypeLiveData = MutableLiveData<Boolean>()
    val removeMemberLiveData = MutableLiveData<JsonObject>()

    /**
     * Until this runs, getFamily and getMember throw UninitializedPropertyAccessException, because
     * both fields are lateinit.
     */
    fun init(family: FamilyEntity, member:FamilyMemberEntity) {
        mFamilyEntity = family
        mFamilyMemberEntity = member
    }

    fun getFamily(): FamilyEntity {
        return mFamilyEntity
    }

    fun getMember(): FamilyMemberEntity {
        return mFamilyMemberEntity
    }

    fun editMemberName(memberName: String) {
        showLoading(true)
        // The last flag is 1 only when the member's userType is 2, and userType 0 or 1 gives 0;
        // setUserType and removeMember repeat the same mapping.
        TSmartApi.TSmartFamily().editMemberName(
            memberName,
            getMember().familyId,
            getMember().userId,
            if (getMember().userType == 2) 1 else 0,
            object : HttpUICallback<JsonObject>() {
                override fun onSuccess(action: IHttpBaseTask, data: JsonObject) {
                    super.onSuccess(action, data)
                    // Posts the name that was sent, not anything read from the response.
                    editMemberNameLiveData.postValue(memberName)
                }
            }
        )
    }

    fun setUserType(checked: Boolean) {
        showLoading(true)
        // The third argument is the inverse of checked: true sends 0 and false sends 1.
        TSmartApi.TSmartFamily().setUserType(
            getMember().userId,
            getMember().familyId,
            if (checked) 0 else 1,
            if (getMember().userType == 2) 1 else 0,
            object : HttpUICallback<JsonObject>() {
                override fun onSuccess(action: IHttpBaseTask, data: JsonObject) {
                    super.onSuccess(action, data)
                    setUserTypeLiveData.postValue(checked)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errorCode: Int, errorMsg: String) {
                    super.onFailure(iHttpBaseTask, errorCode, errorMsg)
                    // A failure posts null, so observers of this Boolean LiveData see three cases:
                    // true, false, or null for a failed request.
                    setUserTypeLiveData.postValue(null)
                }
            }
        )
    }

    fun removeMember() {
        showLoading(true)
        TSmartApi.TSmartFamily().removeMember(
            getMember().familyId,
            getMember().userId,
            if (getMember().userType == 2) 1 else 0,
            object : HttpUICallback<JsonObject>(removeMemberLiveData) {}
        )
    }

}
