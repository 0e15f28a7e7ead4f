/*
 * Resolves a family's coordinates to an address for display and uploads the family location with
 * its country and city. getLocation uses the family's stored coordinates when both are present,
 * and otherwise asks AMapManager for the device GPS position. Either way, getAddress
 * reverse-geocodes the pair and posts the result, or null on any failure, to getAddressLiveData.
 * setFamilyLocation geocodes the stored coordinates again only to fill in country and city, then
 * sends them to the server, whose reply lands in setFamilyLocationLiveData.
 */
package com.velrivik.tsmart.user.vm.family

import android.location.Address
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.AMapHttpCallback
import com.velrivik.base.AMapManager
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.utils.AppLanguageUtils

class FamilyLocationActivityVM : BaseViewModel() {

    val getAddressLiveData = MutableLiveData<Address>()
    val setFamilyLocationLiveData = MutableLiveData<JsonObject>()

    /**
     * 获取位置
     */
    fun getLocation(family: FamilyEntity) {
        //先判断家庭是否设置位置，
        if (!TextUtils.isEmpty(family.latotide) && !TextUtils.isEmpty(family.longitude)) {
            getAddress(family.latotide!!.toDouble(), family.longitude!!.toDouble())
        } else {
            //如果没有设置，则获取用户所在位置。
            AMapManager.getInstance()
                .getGPSLocation2(object : AMapManager.AAMapLocationListener {
                    override fun onLocation(latitude: Double, longitude: Double) {
                        getAddress(latitude, longitude)
                    }

                    override fun onFailure() {
                        getAddressLiveData.postValue(null)
                    }
                })
        }
    }

    /**
     * AMapManager.getAddress takes longitude before latitude, so the pair is swapped relative to
     * this method's parameters.
     */
    fun getAddress(latitude: Double, longitude: Double) {
        //根据经纬度获取地址
        AMapManager.getInstance().getAddress(
            AppLanguageUtils.getAppLanguage(),
            longitude,
            latitude,
            object : AMapHttpCallback<Address> {
                override fun onSuccess(t: Address?) {
                    // Overwrites the returned address's coordinates with the queried ones, so
                    // observers see exactly the position that was looked up.
                    t?.setLatitude(latitude)
                    t?.setLongitude(longitude)
                    getAddressLiveData.postValue(t)
                }

                override fun onFailure(code: Int, msg: String) {
                    getAddressLiveData.postValue(null)
                }
            })
    }

    /**
     * 上传位置到服务器
     */
    fun setFamilyLocation(family: FamilyEntity) {
        // If either coordinate is empty, nothing is sent and no loading indicator is shown.
        if (!TextUtils.isEmpty(family.longitude) && !TextUtils.isEmpty(family.latotide)) {
            showLoading(true)
            //先获取到经纬度对应的城市、区
            AMapManager.getInstance().getAddress(
                AppLanguageUtils.getAppLanguage(),
                family.longitude!!.toDouble(),
                family.latotide!!.toDouble(),
                object : AMapHttpCallback<Address> {
                    // City prefers locality and falls back to adminArea; both stay null if the
                    // geocoder returned no address.
                    override fun onSuccess(address: Address?) {
                        //上传服务器
                        TSmartApi.TSmartFamily().familySetLocation(
                            family.id,
                            family.longitude,
                            family.latotide,
                            address?.countryName,
                            address?.locality ?: address?.adminArea,
                            object : HttpUICallback<JsonObject>(setFamilyLocationLiveData) {}
                        )
                    }

                    override fun onFailure(code: Int, msg: String) {
                        //即使获取城市信息失败，也要上传服务器
                        TSmartApi.TSmartFamily().familySetLocation(
                            family.id,
                            family.longitude,
                            family.latotide,
                            null,
                            null,
                            object : HttpUICallback<JsonObject>(setFamilyLocationLiveData) {}
                        )
                    }
                }
            )
        }
    }

}
