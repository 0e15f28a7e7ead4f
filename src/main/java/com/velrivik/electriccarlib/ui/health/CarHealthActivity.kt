/*
 * Hosts the car health screen, where two tabs switch a pager between the system check and alarm
 * fragments. The bike in the intent extra "bike" initialises the activity's view model, and both
 * fragments get that same instance from the activity scope. The view model is released when the
 * activity is destroyed. Swiping is disabled, so pages change only through tab selection.
 */
package com.velrivik.electriccarlib.ui.health

import androidx.fragment.app.Fragment
import com.flyco.tablayout.entity.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrivik.base.BaseActivity
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.ActivityPageAdapter
import com.velrivik.electriccarlib.databinding.ActivityCarHealthBinding
import com.velrivik.electriccarlib.vm.CarHealthVM
import com.velrivik.httplib.entity.BikeDetailEntity

class CarHealthActivity : BaseActivity<ActivityCarHealthBinding, CarHealthVM>() {

    /**
     * The order must match the tab titles in initUi, because a tab's position is used directly as
     * the pager index.
     */
    val fragments: List<Fragment> =
        listOf(SystemHealthFragment(), AlarmSystemFragment())

    override fun initViewBinding(): ActivityCarHealthBinding {
        return ActivityCarHealthBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // If the extra is missing, init receives null.
        vm.init(intent.getParcelableExtra<BikeDetailEntity>("bike"))
    }

    override fun initLiveData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model shared with both fragments once the activity is gone.
        vm.release()
    }

    override fun initUi() {
        val title = getString(R.string.car_car_health)
        showTitle(title)

        val mTabEntities = arrayListOf<CustomTabEntity>(
            TabEntity(getString(R.string.car_system_check)),
            TabEntity(getString(R.string.car_alarm_system))
        )

        viewBinding.tabLayout.setTabData(mTabEntities)
        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewBinding.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        val adapter = ActivityPageAdapter(this, fragments)
        viewBinding.viewPager.adapter = adapter
        // With swiping off, the tab strip stays in step with the page, since pager changes are not
        // reported back to it here.
        viewBinding.viewPager.isUserInputEnabled = false
    }
}
