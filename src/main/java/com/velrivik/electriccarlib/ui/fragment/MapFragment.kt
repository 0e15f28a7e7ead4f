/*
 * Shows a map of charging stations and stores around the user's position and lets the user open
 * one of them in a navigation app or on its detail screen. onViewCreated binds the map and its
 * listeners, and initData creates the location client. startLocation then requests one fix, and
 * onLocationChanged centres the camera and asks for nearby data through getStationAndStore.
 * showStationMarkers and showStoreMarkers rebuild the two cluster overlays from the entities they
 * receive. Tapping a single marker stores selectedItem and selectedPosition, which
 * onClickNavigation and onClickLocationMessage read later. Because aMap is assigned in
 * onViewCreated, marker and location callbacks must not arrive before it.
 */
package com.velrivik.electriccarlib.ui.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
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
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commondialoglib.dialog.navigation.ChooseNavigationAppDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.databinding.LayoutMapBinding
import com.velrivik.electriccarlib.entity.ClusterItem
import com.velrivik.electriccarlib.entity.ClusterOverlay
import com.velrivik.electriccarlib.entity.StationItem
import com.velrivik.electriccarlib.entity.StoreItem
import com.velrivik.electriccarlib.ui.BaseMapFragment
import com.velrivik.electriccarlib.vm.MapViewMadel
import com.velrivik.httplib.entity.StationEntity
import com.velrivik.httplib.entity.StoreEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The camera-change and POI search callbacks implemented on this class are empty; the listener
 * that regroups clusters is the anonymous one installed in onMapLoaded.
 */
class MapFragment : BaseMapFragment<LayoutMapBinding, MapViewMadel>(),
    AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMapLocationListener,
    PoiSearch.OnPoiSearchListener {

    /**
     * Null until initData runs; destroyed in onDestroyView.
     */
    private var mlocationClient: AMapLocationClient? = null

    /**
     * At most one delayed location retry is kept: a new retry cancels the previous one, and
     * onDestroyView cancels any that is pending.
     */
    private var retryJob: Job? = null

    private lateinit var aMap: AMap

    /**
     * Each show call replaces these overlays, destroying the previous one first.
     */
    private var mStationClusterOverlay: ClusterOverlay? = null
    private var mStoreClusterOverlay: ClusterOverlay? = null
    /**
     * The zoom at which clusters were last regrouped; starting at 0 makes the first finished
     * camera move at a real zoom regroup them.
     */
    private var currentZoom = 0f
    /**
     * The last single station or store tapped; a map tap hides the card but does not clear it.
     */
    private var selectedItem: ClusterItem? = null
    private var selectedPosition: LatLng? = null

    override fun initMapBinding(): LayoutMapBinding {
        return LayoutMapBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initLocation()
    }

    private fun initLocation() {
        // The application context keeps the client from holding a reference to the activity.
        mlocationClient = AMapLocationClient(requireContext().applicationContext)
        mlocationClient?.setLocationListener(this)
    }

    override fun startLocation() {
        // The option is applied again on every start, including delayed retries.
        mlocationClient?.setLocationOption(getOption())
        mlocationClient?.startLocation()
    }

    override fun onClickNavigation() {
        // Nothing happens unless a single marker has been tapped, which sets both values.
        selectedPosition?.let { position ->
            selectedItem?.let { item ->
                var name = ""
                if (item is StationItem) {
                    name = item.stationEntity?.stationName ?: ""
                } else if (item is StoreItem) {
                    name = item.storeEntity?.stationName ?: ""
                }
                ChooseNavigationAppDialog(
                    requireContext(),
                    position.latitude,
                    position.longitude,
                    name
                )
            }
        }
    }

    /**
     * The detail screen that opens depends on the item type, with the id and distance taken from
     * its entity.
     */
    override fun onClickLocationMessage() {
        selectedItem?.let { item ->
            if (item is StationItem) {
                RouterRuler.instance.startStationDetailActivity(
                    requireContext(),
                    item.stationEntity.id,
                    item.stationEntity.distance
                )
            } else if (item is StoreItem) {
                RouterRuler.instance.startShopDetailActivity(
                    requireContext(),
                    item.storeEntity.id,
                    item.storeEntity.distance
                )
            }
        }
    }

    override fun onRequestLocationPermissionSuccess() {
        // With GPS off, the map keeps its default location style.
        if (!isGPSOpen()) return
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.map_myposition_icon)
        aMap.myLocationStyle = MyLocationStyle()
            .myLocationType(5)
            .myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
    }

    private fun getOption(): AMapLocationClientOption {
        // Requests one high-accuracy fix with an address, a 30-second HTTP timeout and cached
        // results allowed; because it is a one-shot request, each retry must call startLocation
        // again.
        return AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            httpTimeOut = 30000
            isNeedAddress = true
            isLocationCacheEnable = true
            isOnceLocation = true
        }
    }

    /**
     * A null list hides nothing: it builds an overlay with no items.
     */
    override fun showStationMarkers(isShow: Boolean, items: List<StationEntity>?) {
        Log.i("MarkersLog", "showStationMarkers $isShow ${items?.size}")
        if (isShow) {
            val stationItems = arrayListOf<StationItem>()
            items?.let { beans ->
                for (station in beans) {
                    val lat = station.latitude
                    val lng = station.longitude
                    val latLng = LatLng(lat, lng)
                    val stationItem = StationItem(station, latLng)
                    stationItems.add(stationItem)
                }
            }
            // The old overlay is destroyed before it is replaced, so its markers do not stay on
            // the map.
            mStationClusterOverlay?.onDestroy()
            mStationClusterOverlay = ClusterOverlay(
                aMap,
                stationItems,
                DensityUtil.dip2px(requireContext(), 32f),
                R.drawable.positioning_device_icon_small,
                R.drawable.map_startblue_icon,
                requireContext()
            )
            // Tap handling: one item selects it, more than five zoom in by one level at the
            // cluster, and two to five animate the camera to fit all their positions.
            mStationClusterOverlay?.setOnClusterClickListener { marker, clusterItems ->
                //点击marker后的逻辑
                if (clusterItems.size == 1) {
                    Log.i("MarkersLog", "单独一个")
                    val item = clusterItems[0]
                    if (item is StationItem) {
                        val target = LatLng(item.position.latitude, item.position.longitude)
                        // Recentres on the station while keeping the current zoom.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, aMap.cameraPosition.zoom))
                        selectedItem = item
                        // Built from the same entity coordinates as the item's position above.
                        selectedPosition = LatLng(item.stationEntity.latitude, item.stationEntity.longitude)
                        onStationClick(item.stationEntity)
                        // Passes the four availability values to the adapter in a fixed order: 72,
                        // 60, 48 and empty.
                        batteryEnableAdapter.updateList(
                            arrayListOf(
                                item.stationEntity.batteryVoltage72,
                                item.stationEntity.batteryVoltage60,
                                item.stationEntity.batteryVoltage48,
                                item.stationEntity.empty
                            )
                        )
                    }
                } else if (clusterItems.size > 5) {
                    // For example, a cluster of eight tapped at zoom 12 centres on the marker at
                    // zoom 13.
                    val zoom = aMap.cameraPosition.zoom + 1
                    aMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(marker.position.latitude, marker.position.longitude),
                            zoom
                        )
                    )
                } else {
                    val builder = LatLngBounds.Builder()
                    for (clusterItem in clusterItems) {
                        builder.include(clusterItem.position)
                    }
                    val latLngBounds = builder.build()
                    // Uses 500 px of padding around the bounds of the two to five items.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 500))
                }
            }
        } else {
            // Hiding destroys the overlay's markers; a later show call builds a new overlay.
            mStationClusterOverlay?.onDestroy()
        }
    }

    /**
     * Follows the same path as the station markers, with store icons and without updating the
     * battery list.
     */
    override fun showStoreMarkers(isShow: Boolean, items: List<StoreEntity>?) {
        Log.i("MarkersLog", "showStoreMarkers $isShow ${items?.size}")
        if (isShow) {
            val storeItems = arrayListOf<StoreItem>()
            items?.let { beans ->
                for (store in beans) {
                    val lat = store.latitude
                    val lng = store.longitude
                    val latLng = LatLng(lat, lng)
                    val stationItem = StoreItem(store, latLng)
                    storeItems.add(stationItem)
                }
            }
            mStoreClusterOverlay?.onDestroy()
            mStoreClusterOverlay = ClusterOverlay(
                aMap,
                storeItems,
                DensityUtil.dip2px(requireContext(), 32f),
                R.drawable.positioning_shop_icon_small,
                R.drawable.map_startpurple_icon,
                requireContext()
            )
            mStoreClusterOverlay?.setOnClusterClickListener { marker, clusterItems ->
                //点击marker后的逻辑
                if (clusterItems.size == 1) {
                    Log.i("MarkersLog", "单独一个")
                    val item = clusterItems[0]
                    if (item is StoreItem) {
                        val target = LatLng(item.position.latitude, item.position.longitude)
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, aMap.cameraPosition.zoom))
                        selectedPosition = LatLng(item.storeEntity.latitude, item.storeEntity.longitude)
                        selectedItem = item
                        // Unlike a station tap, a store tap leaves batteryEnableAdapter unchanged.
                        onStoreClick(item.storeEntity)
                    }
                } else if (clusterItems.size > 5) {
                    val zoom = aMap.cameraPosition.zoom + 1
                    aMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(marker.position.latitude, marker.position.longitude),
                            zoom
                        )
                    )
                } else {
                    val builder = LatLngBounds.Builder()
                    for (clusterItem in clusterItems) {
                        Log.i("MarkersLog", clusterItem.position.toString())
                        builder.include(clusterItem.position)
                    }
                    val latLngBounds = builder.build()
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 500))
                }
            }
        } else {
            mStoreClusterOverlay?.onDestroy()
        }
    }

    /**
     * AMap's MapView needs the fragment's lifecycle events forwarded by hand, here and in the next
     * two overrides.
     */
    override fun onPause() {
        super.onPause()
        mapBinding.map.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapBinding.map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapBinding.map.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The map is destroyed before super so the binding is still usable, and the retry is cancelled
     * so startLocation cannot run on a destroyed client.
     */
    override fun onDestroyView() {
        mapBinding.map.onDestroy()
        retryJob?.cancel()
        mlocationClient?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Replaces the camera listener set to this fragment in onViewCreated.
     */
    override fun onMapLoaded() {
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                if (cameraPosition == null) return
                // Only a zoom change regroups clusters; panning at the same zoom, for example 16
                // to 16, returns here.
                if (currentZoom == cameraPosition.zoom) return
                currentZoom = cameraPosition.zoom
                mStationClusterOverlay?.handlerCameraChangeFinish()
                mStoreClusterOverlay?.handlerCameraChangeFinish()
            }
        })
        // A map tap hides the info card and resets the click animation on both overlays.
        aMap.setOnMapClickListener {
            hideStationMessage()
            mStationClusterOverlay?.playCancelClickAnimation()
            mStoreClusterOverlay?.playCancelClickAnimation()
        }
        // Every marker is offered to both overlays; returning true consumes the click, so the
        // map's default marker handling does not run.
        aMap.setOnMarkerClickListener { marker ->
            mStationClusterOverlay?.handMarkerClick(marker)
            mStoreClusterOverlay?.handMarkerClick(marker)
            true
        }
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // Even when location fails, data is still requested, with null coordinates.
        if (aMapLocation == null || aMapLocation.errorCode != 0) {
            getStationAndStore(null, null)
            Log.e(
                "LocationLog",
                "定位失败," + aMapLocation?.errorCode + ": " + aMapLocation?.errorInfo
            )
            // Only error code 4 schedules a retry.
            if (aMapLocation?.errorCode == 4) {
                retryJob?.cancel()
                // The retry waits 5 seconds on the IO dispatcher in a scope not tied to the
                // fragment, which is why onDestroyView cancels it.
                retryJob = CoroutineScope(Dispatchers.IO).launch {
                    delay(5_000)
                    startLocation()
                }
            }
        } else {
            Log.e(
                "LocationLog",
                "定位成功 ${aMapLocation.latitude} ${aMapLocation.longitude}"
            )
            val latLng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
            // Centres on the fix at zoom 16 before loading the data nearby.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
            getStationAndStore(aMapLocation.latitude, aMapLocation.longitude)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapBinding.map.onCreate(savedInstanceState)
        // aMap is valid only after MapView.onCreate has run.
        aMap = mapBinding.map.map
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.setOnCameraChangeListener(this)
        aMap.setOnMapLoadedListener(this)
        aMap.isMyLocationEnabled = true
    }

    /**
     * Left empty: onMapLoaded installs a different camera listener.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {

    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {

    }

    /**
     * Nothing here starts a POI search, so both search callbacks are empty.
     */
    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {

    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }
}
