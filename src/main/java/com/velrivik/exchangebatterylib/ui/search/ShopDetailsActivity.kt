/*
 * Shows one store's details. It reads an id and a distance from the launching intent and asks
 * ShopDetailVM to load that store. When storeDetailLiveData delivers a StoreDetailEntity, it fills
 * the screen from it and keeps the entity in a field. The call and navigation buttons read that
 * field, so they do nothing until a load has arrived. The distance travels separately from the
 * entity and is shown only when it is nonzero.
 */
package com.velrivik.exchangebatterylib.ui.search

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.commondialoglib.dialog.navigation.ChooseNavigationAppDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.ImageAdapter
import com.velrivik.exchangebatterylib.databinding.ActivityShopDetailsBinding
import com.velrivik.exchangebatterylib.vm.ShopDetailVM
import com.velrivik.httplib.entity.StoreDetailEntity
import com.youth.banner.indicator.RectangleIndicator

class ShopDetailsActivity : BaseActivity<ActivityShopDetailsBinding, ShopDetailVM>() {

    /**
     * Distance passed in by the caller. A value of 0.0 or -0.0 means nothing is shown after the
     * working hours.
     */
    private var distance = 0.0
    /**
     * Last non-null entity delivered by the view model. It stays null until the first load, and
     * both action buttons check it before acting.
     */
    private var storeDetailEntity: StoreDetailEntity? = null
    override fun initViewBinding(): ActivityShopDetailsBinding =
        ActivityShopDetailsBinding.inflate(layoutInflater)

    override fun initUi() {
        hintStatusBar()
        hintTitleView()
        // All three buttons use this activity as their listener, so every click is routed through
        // onClickView.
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
                storeDetailEntity?.apply {
                    // A null phone leaves the button without effect. ACTION_DIAL only opens the
                    // dialer with the number filled in, so no call permission is needed.
                    phone?.let {
                        // 用intent启动拨打电话
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it}"))
                        startActivity(intent)
                    }
                }
            }

            R.id.btn_navigation -> {
                storeDetailEntity?.apply {
                    // The dialog is built from the loaded latitude, longitude and station name.
                    ChooseNavigationAppDialog(
                        this@ShopDetailsActivity,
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
        // The default is -0.0, which Kotlin's Double == treats as equal to 0.0. A missing extra
        // therefore hides the distance just as 0.0 does.
        distance = intent.getDoubleExtra("distance", -0.0)
        vm.getDetail(id)
    }

    override fun initLiveData() {
        vm.storeDetailLiveData.observe(this) { storeDetailEntity ->
            storeDetailEntity?.apply {
                this@ShopDetailsActivity.storeDetailEntity = this
                // A null urls collection counts as empty. For example, null or zero urls show the
                // placeholder image instead of setting up the banner.
                val urls = urls?.toList() ?: listOf()
                if (urls.isEmpty()) {
                    viewBinding.ivNoImage.visibility = View.VISIBLE
                } else {
                    viewBinding.ivNoImage.visibility = View.GONE
                    viewBinding.banner.addBannerLifecycleObserver(this@ShopDetailsActivity)
                        .setAdapter(ImageAdapter(this@ShopDetailsActivity, urls))
                        .setIndicator(RectangleIndicator(this@ShopDetailsActivity))
                }
                viewBinding.tvShopName.text = stationName
                viewBinding.tvShopAddress.text = address
                // Only status 1 counts as in operation. Any other value gets the grey
                // out-of-operation text and background.
                when (businessStatus) {
                    1 -> {
                        viewBinding.tvOperationStatus.setTextColor(
                            ContextCompat.getColor(
                                this@ShopDetailsActivity,
                                R.color.function_green
                            )
                        )
                        viewBinding.tvOperationStatus.setText(R.string.map_in_operation)
                        viewBinding.tvOperationStatus.setBackgroundResource(R.drawable.shape_for_3300cc88_corner_4)
                    }

                    else -> {
                        viewBinding.tvOperationStatus.setTextColor(
                            ContextCompat.getColor(
                                this@ShopDetailsActivity,
                                R.color.color_text_hint
                            )
                        )
                        viewBinding.tvOperationStatus.setText(R.string.map_out_operation)
                        viewBinding.tvOperationStatus.setBackgroundResource(R.drawable.shape_for_f5f7fc_radius_4)
                    }
                }
                // Example: a distance of 0.0 shows just workTime. Any other value appends two
                // spaces, the distance label, a colon and the text returned by
                // TBomsUtils.formatDistance.
                viewBinding.tvOperationTimeAndDistance.text =
                    if (this@ShopDetailsActivity.distance == 0.0) {
                        workTime
                    } else {
                        workTime + "  " + getString(R.string.map_distance) + ":" + TBomsUtils.formatDistance(
                            this@ShopDetailsActivity.distance
                        )
                    }
                viewBinding.tvDes.text = describe
            }
        }
    }

}
