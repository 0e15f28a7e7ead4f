/*
 * Shows one station's details with the same flow as the store screen. The id and distance come
 * from the intent, StationDetailVM loads the station, and stationDetailLiveData fills the views
 * and stores the entity for the call and navigation buttons. Beyond the name, address, images,
 * status and hours, it feeds two grids: a two-column grid holding the cabinet and empty values,
 * and a three-column grid holding three voltage values. Each grid adds an 8dp right gap to every
 * item and an 8dp left gap to its first item only.
 */
package com.velrivik.exchangebatterylib.ui.search

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.commondialoglib.dialog.navigation.ChooseNavigationAppDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.CabinetInfoAdapter
import com.velrivik.exchangebatterylib.adapter.EnableBatteryAdapter
import com.velrivik.exchangebatterylib.adapter.ImageAdapter
import com.velrivik.exchangebatterylib.databinding.ActivityStationDetailsBinding
import com.velrivik.exchangebatterylib.vm.StationDetailVM
import com.velrivik.httplib.entity.StationDetailEntity
import com.youth.banner.indicator.RectangleIndicator

class StationDetailsActivity : BaseActivity<ActivityStationDetailsBinding, StationDetailVM>() {

    /**
     * Caller-supplied distance. A value of 0.0, which is also the default when the extra is
     * missing, hides the distance text.
     */
    private var distance = 0.0
    /**
     * Last non-null entity delivered by the view model. It stays null until the first load, so
     * both action buttons do nothing before then.
     */
    private var stationDetailEntity: StationDetailEntity? = null
    override fun initViewBinding(): ActivityStationDetailsBinding =
        ActivityStationDetailsBinding.inflate(layoutInflater)

    /**
     * Lazy, so the adapter is created on its first use in initUi rather than when the activity
     * object is constructed. It receives the cabinet and empty pair.
     */
    private val cabinetInfoAdapter by lazy {
        CabinetInfoAdapter(this)
    }
    /**
     * Lazy like cabinetInfoAdapter. It receives the three voltage values.
     */
    private val enableBatteryAdapter by lazy {
        EnableBatteryAdapter(this)
    }

    override fun initUi() {
        hintStatusBar()
        hintTitleView()
        viewBinding.rcvCabinetInfo.adapter = cabinetInfoAdapter
        // Two columns let the two cabinet values sit side by side in one row.
        viewBinding.rcvCabinetInfo.layoutManager = GridLayoutManager(this@StationDetailsActivity, 2)
        viewBinding.rcvCabinetInfo.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item gets 8dp on its right, and only adapter position 0 also gets 8dp on
                // its left. Example: item 0 has 8dp on both sides, while item 1 has it only on the
                // right.
                outRect.right = DensityUtil.dip2px(this@StationDetailsActivity, 8f)
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtil.dip2px(this@StationDetailsActivity, 8f)
                }
            }
        })
        viewBinding.rcvEnableBattery.adapter = enableBatteryAdapter
        viewBinding.rcvEnableBattery.layoutManager =
            GridLayoutManager(this@StationDetailsActivity, 3)
        viewBinding.rcvEnableBattery.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = DensityUtil.dip2px(this@StationDetailsActivity, 8f)
                // This follows the same spacing rule as the cabinet grid: only position 0 gets the
                // extra left gap.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtil.dip2px(this@StationDetailsActivity, 8f)
                }
            }
        })
        viewBinding.btnBack.setOnClickListener(this)
        viewBinding.btnCall.setOnClickListener(this)
        viewBinding.btnNavigation.setOnClickListener(this)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_back -> {
                onBackPressed()
            }

            R.id.btn_call -> {
                stationDetailEntity?.apply {
                    // A null phone leaves the button without effect. ACTION_DIAL only opens the
                    // dialer with the number filled in.
                    phone?.let {
                        // 用intent启动拨打电话
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it}"))
                        startActivity(intent)
                    }
                }
            }

            R.id.btn_navigation -> {
                stationDetailEntity?.apply {
                    // The dialog is built from the loaded station's latitude, longitude and name.
                    ChooseNavigationAppDialog(
                        this@StationDetailsActivity,
                        latitude,
                        longitude,
                        stationName
                    )
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // A missing id becomes an empty string and is still sent to getDetail.
        val id = intent.getStringExtra("id") ?: ""
        distance = intent.getDoubleExtra("distance", 0.0)
        vm.getDetail(id)
    }

    override fun initLiveData() {
        vm.stationDetailLiveData.observe(this) { stationDetailEntity ->
            stationDetailEntity?.apply {
                this@StationDetailsActivity.stationDetailEntity = this
                // Here the images come from the image field. Null or empty shows the placeholder
                // instead of the banner.
                val urls = image?.toList() ?: listOf()
                if (urls.isEmpty()) {
                    viewBinding.ivNoImage.visibility = View.VISIBLE
                } else {
                    viewBinding.ivNoImage.visibility = View.GONE
                    viewBinding.banner.addBannerLifecycleObserver(this@StationDetailsActivity)
                        .setAdapter(ImageAdapter(this@StationDetailsActivity, urls))
                        .setIndicator(RectangleIndicator(this@StationDetailsActivity))
                }
                viewBinding.tvShopName.text = stationName
                viewBinding.tvShopAddress.text = address
                // Status 1 is in operation. Any other value shows the in-maintenance text in grey,
                // unlike the store screen's out-of-operation text.
                when (businessStatus) {
                    1 -> {
                        viewBinding.tvOperationStatus.setTextColor(
                            ContextCompat.getColor(
                                this@StationDetailsActivity,
                                R.color.function_green
                            )
                        )
                        viewBinding.tvOperationStatus.setText(R.string.map_in_operation)
                        viewBinding.tvOperationStatus.setBackgroundResource(R.drawable.shape_for_3300cc88_corner_4)
                    }

                    else -> {
                        viewBinding.tvOperationStatus.setTextColor(
                            ContextCompat.getColor(
                                this@StationDetailsActivity,
                                R.color.color_text_hint
                            )
                        )
                        viewBinding.tvOperationStatus.setText(R.string.map_in_maintenance)
                        viewBinding.tvOperationStatus.setBackgroundResource(R.drawable.shape_for_f5f7fc_radius_4)
                    }
                }
                // Example: a distance of 0.0 shows only workTime. Any other distance appends two
                // spaces, the distance label, a colon and the text from TBomsUtils.formatDistance.
                viewBinding.tvOperationTimeAndDistance.text =
                    if (this@StationDetailsActivity.distance == 0.0) {
                        workTime
                    } else {
                        workTime + "  " + getString(R.string.map_distance) + ":" + TBomsUtils.formatDistance(
                            this@StationDetailsActivity.distance
                        )
                    }
                // Logs the cabinet and empty values under the DetailLog tag before they reach the
                // adapter.
                Log.i("DetailLog", "$cabinet $empty")
                // The list order is cabinet first, then empty. It is passed again on each non-null
                // emission.
                cabinetInfoAdapter.updateList(arrayListOf(cabinet, empty))
                // The voltage values are passed in the order 72, 60, 48, filling the three columns
                // of the grid.
                enableBatteryAdapter.updateList(
                    arrayListOf(
                        batteryVoltage72,
                        batteryVoltage60,
                        batteryVoltage48
                    )
                )
            }
        }
    }

}
