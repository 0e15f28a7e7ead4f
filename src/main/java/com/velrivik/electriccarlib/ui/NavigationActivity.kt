/*
 * Shows the bike's position on an AMap map, looks up its district and address, and locates the
 * phone once to draw a dotted line and the straight-line distance between the two. The target
 * comes from the inherited latitude and longitude and is fixed in initData. initData also wires
 * the map listeners and creates the location client before asking for permissions. startLocation
 * then runs a single high-accuracy fix, and onLocationChanged places the user's marker, frames
 * both points and stops the client. Buttons recenter on either point or open a navigation app
 * chooser, and the MapView receives each lifecycle call it needs.
 */
package com.velrivik.electriccarlib.ui

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.DensityUtil
import com.velrivik.commondialoglib.dialog.navigation.ChooseNavigationAppDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.databinding.ActivityNavigationBinding
import com.velrivik.electriccarlib.imp.GetPositionCallback
import com.velrivik.electriccarlib.ui.car.BaseNavigationActivity
import com.velrivik.electriccarlib.utils.MyMapUtils
import com.velrivik.electriccarlib.vm.NavigationVM
import com.velrivik.lib.itv.TSAttribute

/**
 * 导航到车辆位置
 * AMapLocationListener  该接口用以接收异步返回的定位结果
 */
class NavigationActivity :BaseNavigationActivity<ActivityNavigationBinding, NavigationVM>()
    ,AMap.OnCameraChangeListener
    ,AMap.OnMapLoadedListener
    ,AMapLocationListener //改变的监听
{
 override fun updateUiByAttributes(pointData: Map<Int, TSAttribute>) {
  } //声明一个地图的变量
    // Assigned in initData; the click handler and the map and location callbacks all use it, so it
    // must not be read earlier.
    private lateinit var  aMap:AMap
    //声明AMapLocationClient类对象，定位发起端
    private var mlocationClient: AMapLocationClient? = null
    //我的位置
    private  var myLocation: AMapLocation? =null
    //车的目的地
    private var destination: LatLng? = null

    override  fun initViewBinding(): ActivityNavigationBinding {
        return ActivityNavigationBinding.inflate(layoutInflater)
    }

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive the activity's lifecycle calls; this line and the resume,
        // pause, save and destroy overrides below forward them.
        viewBinding.mapView.onCreate(savedInstanceState)
    }

    override  fun initData() {
        super.initData()
        // Set before the map listeners are registered, so onMapLoaded can place the car marker.
        destination= LatLng(latitude,longitude)
       aMap=viewBinding.mapView.map
        //地图的显示页面
        aMap.uiSettings.isZoomControlsEnabled=false   //隐藏缩小或放大的按钮
        aMap.setOnCameraChangeListener(this)//改变
        aMap.setOnMapLoadedListener(this)
        //是否可显示定位蓝点并进行定位
        aMap.isMyLocationEnabled = false
        // The built-in blue dot is off because the own-position marker is drawn by hand in
        // onLocationChanged. The client is only created here and is started later in
        // startLocation.
        initLocation()
        //权限请求
        requestPermission()
    }

    override fun initLocation() {
        // Application context is passed, so the client is not given this activity as its context.
        mlocationClient = AMapLocationClient(this.applicationContext)
        mlocationClient?.setLocationListener(this)
    }

    override  fun initUi() {
        showBack()
        showTitle(getString(R.string.car_positioning))
        // A time of 0 is treated as unknown and leaves the label unchanged.
        if (carLocationTime != 0L) {
            viewBinding.tvLastLocationTime.text = "${getString(R.string.car_last_location_time)} ${BaseUtil.dateFormat(carLocationTime, "yyyy/MM/dd HH:mm:ss")}"
        }

        // The lookup's result comes back through the callback, which fills the district and
        // address labels.
        MyMapUtils.getPosition(this, latitude, longitude, object : GetPositionCallback {
            override fun onResult(district: String, address: String) {
                viewBinding.tvDistrict.text = district
                viewBinding.tvAddress.text = address
            }
        })

        // All four buttons route to onClickView; ids without a branch there get only the handling
        // done by super.onClickView.
        viewBinding.btnMine.setOnClickListener(this)
        viewBinding.btnDestination.setOnClickListener(this)
        viewBinding.btnNavigation.setOnClickListener(this)
        viewBinding.btnFindCarWhistle.setOnClickListener(this)
    }


    /**
     * 请求权限判断完成后 后续操作
     */
    override  fun startLocation() {
        // A fresh single-shot option set is applied right before each start.
        mlocationClient?.setLocationOption(getOption())
        mlocationClient?.startLocation()
    }

    /**
     * 点击事件
     */
    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            //我的位置
            R.id.btn_mine -> {
                // Does nothing until a fix has succeeded; it recenters and keeps the current zoom.
                myLocation?.let {
                    val ll = LatLng(it.latitude, it.longitude)
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, aMap.cameraPosition.zoom))
                }
            }
            //车的位置
            R.id.btn_destination -> {
                destination?.let {
                    val ll = LatLng(it.latitude, it.longitude)
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, aMap.cameraPosition.zoom))
                }
            }
            //开启导航
            R.id.btn_navigation -> {
                destination?.let {
                    // Passes the car's coordinates and the bike's name to the navigation app
                    // chooser.
                    ChooseNavigationAppDialog(this, it.latitude, it.longitude ,bikeEntity.name)
                }
            }
        }
    }
    /**
     * 获取定位的配置参数
     */
    private fun getOption(): AMapLocationClientOption {
        // Requests a single fix with no cache, a reverse-geocoded address and a 30000 ms network
        // timeout; onLocationChanged also stops the client after a success.
        val option = AMapLocationClientOption()
        // 设置定位模式为高精度模式
        option.locationMode= AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置的超时时间,单位毫秒
        option.httpTimeOut = 30000
        //设置返回逆地理地址信息
        option.isNeedAddress = true
        //不使用缓存定位
        option.isLocationCacheEnable = false
        //单次定位
        option.isOnceLocation = true
        return option
    }


    override fun onResume() {
        super.onResume()
        viewBinding.mapView.onResume()
    }

    override  fun onPause() {
        super.onPause()
        viewBinding.mapView.onPause()
    }

    override  fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewBinding.mapView.onSaveInstanceState(outState)
    }

    override  fun onDestroy() {
        // The location client is stopped and released before super.onDestroy, and the MapView is
        // destroyed last.
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroy()
        viewBinding.mapView.onDestroy()
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
    }
    /**
     * 地图完成加载后，在地图上绘制起始点。
     */
    override fun onMapLoaded() {
        // Draws the car marker at destination once the map has finished loading.
        destination?.let {
            //设置不固定的位图
            val bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.positioning_motorcycle_icon_small)
            //设置在地图上显示的参数构造者
            val markerOptions1 = MarkerOptions().position(LatLng(it.latitude, it.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap1))

            //在Amap上添加标记
            aMap.addMarker(markerOptions1)
        }
    }

    /**
     * 定位结果的回调
     * @param aMapLocation:返回的定位信息，参见{@link AMapLocation}
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // Only errorCode 0 counts as success. A null result or any other code is just logged, and
        // the single-shot request is not retried.
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                //定位成功后
                Log.e("LocationLog", "定位成功")

                // Stored so the my-location button can recenter on it.
                myLocation = aMapLocation
                val bitmap = BitmapFactory.decodeResource(resources, R.drawable.details_triprecord_me_icon)

                //设置在地图上显示的参数构造者
                val markerOptions = MarkerOptions().position(LatLng(aMapLocation.latitude, aMapLocation.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                //在Amap上添加标记
                aMap.addMarker(markerOptions)

                //定位之后把地图的位置更改为定位的点
                aMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(LatLng(aMapLocation.latitude, aMapLocation.longitude),
                        16f)
                )

                //设定两条途径
                destination?.let {
                    //存储
                    val points = arrayListOf<LatLng>()
                    // points[0] is the phone and points[1] is the car, and showDistance relies on
                    // this order.
                    points.add(LatLng(aMapLocation.latitude, aMapLocation.longitude))
                    points.add(LatLng(it.latitude, it.longitude))

                    //解析导航线
                    val polylineOption = PolylineOptions().addAll(points)

                    // Draws a dotted line, 3 dp wide and in the theme colour, between the two
                    // points.
                    aMap.addPolyline(
                        polylineOption.width(DensityUtil.dip2fpx(this, 3f).toFloat())
                            .setDottedLine(true)
                            .setDottedLineType(1)
                            .color(ContextCompat.getColor(this, R.color.theme_color))
                    )

                    //计算上方地图的位置和放大倍数
                    val bounds = LatLngBounds.Builder().apply {
                        // The bounds cover both points, so the camera frames the phone and the car
                        // together.
                        include(points[0])
                        include(points[1])
                    }.build()
                    // Animates from the zoom-16 centred view set above to a frame holding both
                    // points, with 100 px padding.
                    aMap.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            bounds,
                            100
                        )
                    )

                    //显示距离
                    showDistance(points[0].latitude, points[0].longitude, points[1].latitude, points[1].longitude)
                }


                //停止定位
                mlocationClient?.stopLocation()
        } else {
                //定位失败
                Log.e(
                    "LocationLog", "定位失败," + aMapLocation?.errorCode + ": " +
                            aMapLocation?.errorInfo
                )
        }
    }

    /**
     * 显示距离
     */
    @SuppressLint("SetTextI18n")
    private fun showDistance(
        locationLatitude: Double,
        locationLongitude: Double,
        latitude: Double,
        longitude: Double
    ) {
        // Per the interface, the result is in metres.
        val distance =
            MyMapUtils.calculateLineDistance(locationLatitude, locationLongitude,latitude, longitude)
        // Under 1000 m it shows whole metres, truncated, so 850.7 gives 850. Otherwise it shows
        // kilometres to two decimals, so 2345 gives 2.35.
        val text = if (distance < 1000) {
            distance.toInt().toString() + getString(R.string.car_unit_m)
        } else {
            String.format("%.2f", distance / 1000) + getString(R.string.car_unit_km)
        }
        viewBinding.tvDistance.text = getString(R.string.car_distance_tips) + text
    }
}
