/*
 * Gets a one-time AMap location fix, shares it with the search screens through a sticky EventBus
 * SearchEvent, and turns the same point into a short address label. initLocation creates the
 * client, startLocation applies the options and starts it, and onLocationChanged receives the
 * result. The client is released in onDestroy.
 */
package com.velrivik.exchangebatterylib.ui.search

import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery
import com.velrivik.base.BaseViewModel
import com.velrivik.exchangebatterylib.event.SearchEvent

import org.greenrobot.eventbus.EventBus

class SearchActivity : BaseSearchActivity<BaseViewModel>(), AMapLocationListener {

    /**
     * Null until initLocation runs and again after onDestroy. Every use is a safe call, so calls
     * outside that window do nothing.
     */
    private var mlocationClient: AMapLocationClient? = null

    override fun initLiveData() {
    }

    override fun initLocation() {
        // 初始化client
        mlocationClient = AMapLocationClient(applicationContext)
        // 设置定位回调监听
        mlocationClient?.setLocationListener(this)

    }

    /**
     * Stops and destroys the client before super.onDestroy, then clears the field so no later call
     * can reach a released client.
     */
    override fun onDestroy() {
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroy()
    }

    /**
     * initLocation must run first; if the client is still null, no location is requested. The
     * options are rebuilt on each call.
     */
    override fun startLocation() {
        mlocationClient?.setLocationOption(getOption())
        mlocationClient?.startLocation() //启动定位
    }

    private fun getOption(): AMapLocationClientOption {
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption().apply {
            //设置定位模式为高精度模式
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置网络请求超时时间，30000ms
            httpTimeOut = 30000
            //设置是否返回地址信息
            isNeedAddress = true
            //是否开启定位缓存机制以提升再次定位速度
            isLocationCacheEnable = true
            //设置是否只定位一次
            isOnceLocation = true
        }
        return mLocationOption
    }

    /**
     * A null location or any non-zero errorCode goes to the failure branch.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
            Log.e("LocationLog", "定位成功 ${aMapLocation.address} ${aMapLocation.toStr()}")
            latitude = aMapLocation.latitude
            longitude = aMapLocation.longitude
            // Because the event is sticky, a fragment that registers after this post still
            // receives it when it registers. The search text is sent empty.
            EventBus.getDefault().postSticky(SearchEvent(latitude, longitude, ""))


            val geocoderSearch = GeocodeSearch(this)
            val listener = object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {
                    // 1000 表示逆地理编码成功
                    if (rCode == 1000) {
                        val addressShow = result.regeocodeAddress
                        Log.i("MapLog", "address ${addressShow.neighborhood} ${addressShow.building}")

                        val province = addressShow.province//获取省名
                        val city = addressShow.city//获取城市名
                        val district = addressShow.district//获取区县名
                        val township = addressShow.township//获取乡镇名
                        val street = addressShow.streetNumber.street//获取街道
                        val streetNum = addressShow.streetNumber.number//获取门牌号
                        val formatAddress = addressShow.formatAddress //省市区详细地址
                        // Removes the administrative and street parts and keeps only the finer
                        // detail. For example, with province P, city C, district D, township T,
                        // street S and number 5, "PCDTS5Tower" becomes "Tower".
                        var locationText =
                            formatAddress.replace(province, "").replace(city, "")
                                .replace(district, "").replace(street, "").replace(streetNum, "")
                                .replace(township, "")
                        viewBinding.tvLocation.text = locationText
                    }
                }

                override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {
                }
            }
            // Reverse-geocodes the same fix. The result arrives later in onRegeocodeSearched on
            // the listener above.
            geocoderSearch.apply {
                this.setOnGeocodeSearchListener(listener)
                val query = RegeocodeQuery(
                    LatLonPoint(aMapLocation.latitude, aMapLocation.longitude),
                    200f,
                    GeocodeSearch.AMAP
                )
                this.getFromLocationAsyn(query)
            }

        } else {
            Log.e("LocationLog", "定位失败,${aMapLocation?.errorCode}: ${aMapLocation?.errorInfo}")
            // Posted even on failure so subscribers still run a search, using the latitude and
            // longitude already held; this branch leaves them unchanged.
            EventBus.getDefault().postSticky(SearchEvent(latitude, longitude, ""))
            when (aMapLocation?.errorCode) {
                12 -> {
                }
                13 -> {
                }
                0 -> {
                }
                else -> {
                }
            }
        }
    }
}
