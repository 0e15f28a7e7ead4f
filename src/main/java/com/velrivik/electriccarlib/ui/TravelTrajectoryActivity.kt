/*
 * Shows a recorded trip on an AMap map. showTrace sends the path points that carry full motion
 * data to LBSTraceClient for correction. It then hands the corrected points, or the raw
 * coordinates if correction fails, to buildLineAndMove. That method draws start and end markers
 * and a polyline, fits the camera to the points and runs a marker along the line once. The map
 * view's lifecycle is forwarded from the activity's own callbacks, and aMap is set only in initUi,
 * so initUi must have run before any trace result arrives.
 */
package com.velrivik.electriccarlib.ui

import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.velrivik.base.utils.DensityUtil
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.databinding.LayoutMapBinding
import com.velrivik.electriccarlib.ui.records.BaseTravelTrajectoryActivity
import com.velrivik.electriccarlib.vm.TravelTrajectoryVM
import com.velrivik.httplib.entity.TravelTrajectoryEntity

class TravelTrajectoryActivity : BaseTravelTrajectoryActivity<LayoutMapBinding, TravelTrajectoryVM>(),
    AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
    /**
     * Assigned in initUi; because it is lateinit, any use before that throws.
     */
    private lateinit var aMap : AMap

    override fun initMapBinding(): LayoutMapBinding {
        return LayoutMapBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view needs the saved state on create, and the later lifecycle overrides forward
        // resume, pause, save and destroy in step so the map follows the activity.
        mapBinding.map.onCreate(savedInstanceState)
    }

    override fun initUi() {
        super.initUi()

        aMap = mapBinding.map.map
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.setOnCameraChangeListener(this)
        aMap.setOnMapLoadedListener(this)

    }

    override fun onResume() {
        super.onResume()
        mapBinding.map.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapBinding.map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapBinding.map.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapBinding.map.onDestroy()
    }

    override fun onCameraChange(p0: CameraPosition?) {

    }

    override fun onCameraChangeFinish(p0: CameraPosition?) {

    }

    override fun onMapLoaded() {

    }

    fun buildLineAndMove(pointList : List<LatLng>?){
        // Null or empty input draws nothing; with a single point only the start marker is placed,
        // because the end check is the else branch of the index-0 check.
        if (pointList.isNullOrEmpty()) return
        val bounds = LatLngBounds.Builder()
        // The line uses the theme color and a width of 4 dp converted to pixels.
        val mOptions : PolylineOptions = PolylineOptions().color(ContextCompat.getColor(this, R.color.theme_color)).width(DensityUtil.dip2fpx(this,4f))
        pointList?.let {
            for((i,latLng) in it.withIndex()){
                if(i == 0){
                    //第一个点为起点
                    aMap.addMarker(MarkerOptions().position(
                        LatLng(latLng.latitude,latLng.longitude)
                    ).icon
                        (BitmapDescriptorFactory.fromResource(R.drawable.map_startblue_icon)
                        )) //地图上的起点图标 可自己修改
                }else if(i == it.size -1){
                    //最后一个点为终点
                    aMap.addMarker(
                        MarkerOptions().position(
                            LatLng(
                                latLng.latitude,
                                latLng.longitude
                            )
                        ).icon
                            (BitmapDescriptorFactory.fromResource(R.drawable.map_endred_icon))
                    ) //地图上的终点图标 可自己修改
                }
                // Every point, start and end included, widens the bounds and extends the line, so
                // the camera fit below covers the whole trip.
                bounds.include(LatLng(latLng.latitude,latLng.longitude))
                mOptions.add(LatLng(latLng.latitude,latLng.longitude))
            }
        }
        aMap.addPolyline(mOptions)
        // Fits the camera to all drawn points, keeping 30 pixels of padding at the edges.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),30))

        val smoothMarker: SmoothMoveMarker = SmoothMoveMarker(aMap)

        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.details_triprecord_navigation_icon))

        // The moving marker starts from the first drawn point; the sublist runs from the index
        // returned in pair.first of the nearest-point lookup to the end of the line.
        val drivePoint: LatLng = mOptions.points[0]

        val pair = SpatialRelationUtil.calShortestDistancePoint(
            mOptions.points, drivePoint
        )

        val subList: List<LatLng> =
            mOptions.points.subList(pair.first.toInt(), mOptions.points.size)

        smoothMarker.setPoints(subList)

        // The whole run along the sublist is spread over this duration, however long the line is.
        smoothMarker.setTotalDuration(12)
        smoothMarker.setMoveListener {
            Log.i("MoveLog","it == $it")
            // When the value passed to the listener reaches 0.0 the run is over and the marker is
            // removed, while the drawn line and start and end markers stay.
            if(it == 0.0){
                smoothMarker.destroy()
            }
        }
        //开始移动
        smoothMarker.startSmoothMove()
    }

    override fun showTrace(path : List<TravelTrajectoryEntity.Path>) {
        val trace = ArrayList<TraceLocation>()
        path.forEachIndexed { i, p ->
            if(p.latitude != null && p.longitude != null){
                // Only points with coordinates, speed, bearing and a nonzero time go to
                // correction; a point missing any of these is dropped from the request.
                if(p.speed != null && p.bearing != null && p.time != null && p.time!=0L) trace.add(TraceLocation(p.latitude.toDouble(),p.longitude.toDouble(),p.speed.toFloat(),p.bearing.toFloat(),p.time))
            }
        }

        val client =  LBSTraceClient.getInstance(this)
        // Results arrive through the listener below; each call of buildLineAndMove adds new
        // overlays without clearing earlier ones.
        client.queryProcessedTrace(2, trace, 1, object : TraceListener{
            override fun onRequestFailed(err: Int, desc: String?) {
                //纠偏失败,直接拿原始点加载轨迹
                val pointList = ArrayList<LatLng>()
                // The fallback needs only coordinates, so it can keep points that were left out of
                // the correction request.
                path.forEachIndexed { i, p ->
                    if(p.latitude != null && p.longitude != null){
                        pointList.add(LatLng(p.latitude.toDouble(),p.longitude.toDouble()))
                    }
                }
                buildLineAndMove(pointList)
            }

            // A null point list from the service makes buildLineAndMove return without drawing
            // anything.
            override fun onFinished(
                lineID: Int,
                pointList: MutableList<LatLng>?,
                distance: Int,
                waitingtime: Int
            ) {
                //轨迹拿到了,可以加载
                buildLineAndMove(pointList)
            }

            // Partial segments are ignored; the line is drawn only from the final list given to
            // onFinished.
            override fun onTraceProcessing(
                lineID: Int,
                index: Int,
                segments: MutableList<LatLng>?
            ) {
                //轨迹还没拿完
            }

        })

    }
}
