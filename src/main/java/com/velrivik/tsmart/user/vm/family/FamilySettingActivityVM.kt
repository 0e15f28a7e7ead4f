/*
 * Backs a family settings screen by loading the family's member list, location and device count,
 * and by sending rename and leave requests for the FamilyEntity given to init. loadListData fires
 * the three loads together, so their results reach separate LiveData fields in whatever order the
 * server answers. The location load chains into an address lookup through AMapManager.
 * familyLocation is kept so that the failure path of that lookup can still post the raw location.
 * init must run before any load, since every request reads the family id.
 */
package com.velrivik.tsmart.user.vm.family

import android.content.Context
import android.location.Address
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.AMapHttpCallback
import com.velrivik.base.AMapManager
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyLocation
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.utils.AppLanguageUtils

class FamilySettingActivityVM : BaseListViewModel<FamilyMemberEntity>() {

    private lateinit var mContext: Context
    private lateinit var mFamily:FamilyEntity
    var selfLiveData= MutableLiveData<FamilyMemberEntity>()
    var editFamilyNameLiveData = MutableLiveData<String>()
    var leaveFamilyLiveData =MutableLiveData<JsonObject>()
    var unableLeaveFamilyLiveData =MutableLiveData<Boolean>()
    var deviceNumLiveData =MutableLiveData<Int>()
    var getFamilyLocationLiveData =MutableLiveData<FamilyLocation>()
    var familyLocation: FamilyLocation? = null
    var getFamilyAddressLiveData =MutableLiveData<Address>()

    fun init(context: Context, family:FamilyEntity){
        mContext=context
        mFamily=family
    }

    fun getFamily(): FamilyEntity {
        return mFamily
    }

    /**
     * Each refresh re-requests all three sets of data, not just the member list.
     */
    override fun loadListData(index: Int) {
        super.loadListData(index)
        getFamilyMemberList()
        getFamilyLocation()
        getFamilyDeviceCount()
    }

    private fun getFamilyMemberList(){
        TSmartApi.TSmartFamily()?.getFamilyMemberList(getFamily().id,object :
            HttpUICallback<List<FamilyMemberEntity>>(
                listData
            ){
            override fun onSuccess(
                action: IHttpBaseTask,
                data: List<FamilyMemberEntity>
            ) {
                // The member matching the logged-in user
                selfLiveData.postValue(data.find {
                    it.userId==TSmartApi.TSmartUser()?.loginUser()?.userId
                })
                super.onSuccess(action, data)
            }
        })
    }

    fun editFamilyName(familyName: String) {
        showLoading(true)
        TSmartApi.TSmartFamily()?.editFamilyName(familyName,getFamily().id,object : HttpFormatCallback<JsonObject>(){
            override fun onSuccess(action: IHttpBaseTask?, data: JsonObject?) {
                showLoading(false)
                // Updates the FamilyEntity passed to init in place, so anything holding the same
                // object sees the new name.
                getFamily().familyName = familyName
                editFamilyNameLiveData?.postValue(familyName)
            }
            override fun onFailure(p0: IHttpBaseTask?, p1: Int, p2: String?) {
                showLoading(false)
                // A failure with a null message hides the loader without showing a toast.
                p2?.also { showToast(it) }
            }
        })
    }

    fun leaveFamily() {
        // A flag of 0 skips the request entirely and reports the family as one that cannot be
        // left.
        if (getFamily().flag != 0){
            showLoading(true)
            TSmartApi.TSmartFamily()?.leaveFamily(getFamily().id,object : HttpUICallback<JsonObject>(leaveFamilyLiveData){
                override fun onFailure(p0: IHttpBaseTask?, p1: Int, p2: String) {
                    // Error code 200144 goes to the same unable-to-leave signal as flag 0, and
                    // every other code falls back to the base failure handling.
                    if (p1 == 200144){
                        unableLeaveFamilyLiveData.postValue(true)
                    }else{
                        super.onFailure(p0, p1, p2)
                    }
                }
            })
        }else{
            unableLeaveFamilyLiveData.postValue(true)
        }
    }

    private fun getFamilyDeviceCount() {
        TSmartApi.TSmartFamily()?.getFamilyDeviceCount(getFamily().id,null,object : HttpUICallback<Int>(deviceNumLiveData){})
    }

    fun getFamilyLocation() {
        TSmartApi.TSmartFamily()?.getFamilyLocation(getFamily().id,object : HttpUICallback<FamilyLocation>(getFamilyLocationLiveData){
            override fun onSuccess(
                action: IHttpBaseTask,
                data: FamilyLocation
            ) {
                // Stored before the lookup starts, so the lookup's failure path has a location to
                // post.
                familyLocation=data
                // With both coordinates present, getFamilyLocationLiveData is posted only if the
                // address lookup fails; otherwise the address arrives through getFamilyAddressLiveData.
                if (!TextUtils.isEmpty(data.longitude) && !TextUtils.isEmpty(data.latitude)){
                    getFamilyAddress(data.longitude!!.toDouble(),data.latitude!!.toDouble())
                }else{
                    super.onSuccess(action, data)
                }
            }
        })
    }

    private fun getFamilyAddress(lng: Double,lat:Double){
        AMapManager.getInstance().getAddress(AppLanguageUtils.getAppLanguage(),lng, lat, object : AMapHttpCallback<Address> {

            override fun onSuccess(results: Address?) {
                // The lookup may return a null Address, which is posted as it is.
                getFamilyAddressLiveData.postValue(results)
            }

            // A failed lookup posts the saved location instead.
            override fun onFailure(code: Int, err: String) {
                familyLocation?.let { getFamilyLocationLiveData.postValue(it) }
            }
        })
    }
}
