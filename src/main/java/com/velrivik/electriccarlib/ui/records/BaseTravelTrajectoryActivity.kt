/*
 * Shows one trip's trajectory. The page requests the trip named by the "id" extra from the view
 * model. It also places a map view, supplied by the subclass through initMapBinding, inside
 * layoutMap. When the view model's data arrives, the page fills in the time range, speed, distance
 * and duration, and passes the route to the subclass's showTrace.
 */
package com.velrivik.electriccarlib.ui.records

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.BaseUtil
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.databinding.ActivityTravelTrajectoryBinding
import com.velrivik.electriccarlib.vm.TravelTrajectoryVM
import com.velrivik.httplib.entity.TravelTrajectoryEntity

/**
 * 行车轨迹页面
 */
abstract class BaseTravelTrajectoryActivity<MB : ViewBinding, VM : TravelTrajectoryVM> : BaseActivity<ActivityTravelTrajectoryBinding, VM>() {

    /**
     * Lazy, so initMapBinding runs on first access (in initUi), not when the activity is
     * constructed.
     */
    protected val mapBinding by lazy { initMapBinding() }

    override fun initViewBinding(): ActivityTravelTrajectoryBinding {
        return ActivityTravelTrajectoryBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes an empty string, which is still sent to the view model.
        vm.getTravelTrajectory(intent.getStringExtra("id") ?: "")
    }

    override fun initUi() {
        showTitle(getString(R.string.car_travel_trajectory))
        showLeft(R.drawable.login_back_icon_black)

        if (null != mapBinding) {
            val view = mapBinding.root
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            Log.i("BaseLog", "addView")
            // The map view fills the whole container in both directions.
            viewBinding.layoutMap.addView(view, params)

        } else {
            playToast("getLayoutId返回的布局不存在")
        }
    }

    abstract fun initMapBinding(): MB

    abstract fun showTrace(path: List<TravelTrajectoryEntity.Path>)

    override fun onClickView(v: View) {
        super.onClickView(v)

    }

    override fun initLiveData() {
        vm.travelTrajectoryData.observe(this) {
            if (null != it) {
                // Date and hour:minute parts are split out for both ends so the range can skip
                // repeating the date.
                val startTimeDate = BaseUtil.formatChange(it.startTime, "yyyy/MM/dd", "yyyy-MM-dd HH:mm:ss")
                val endTimeDate = BaseUtil.formatChange(it.endTime, "yyyy/MM/dd", "yyyy-MM-dd HH:mm:ss")
                val startTimeHourMunite = BaseUtil.formatChange(it.startTime, "HH:mm", "yyyy-MM-dd HH:mm:ss")
                val endTimeHourMunite = BaseUtil.formatChange(it.endTime, "HH:mm", "yyyy-MM-dd HH:mm:ss")

                // Same-day trip reads "date 08:10~09:30". A trip crossing midnight shows the date
                // on both ends, as "date1 23:40~date2 00:15".
                viewBinding.tvTime.text = if (startTimeDate == endTimeDate) "$startTimeDate $startTimeHourMunite~$endTimeHourMunite"
                else "$startTimeDate $startTimeHourMunite~$endTimeDate $endTimeHourMunite"

                // A null speed or mileage shows as 0.0 or 0.00. Speed has one decimal and distance
                // has two, formatted with the default locale.
                viewBinding.tvAverageSpeed.text = String.format("%.1f", it.avgSpeed?.toDouble() ?: 0.0)
                viewBinding.tvTrajectoryDistance.text = String.format("%.2f", it.mileage?.toDouble() ?: 0.0)
                viewBinding.tvWorkDuration.text = BaseUtil.timeFormat(it.time)

                // With fewer than two points there is no line to draw, so showTrace is not called.
                if (it.path.size >= 2)
                    showTrace(it.path)
            }
        }
    }
}
