/*
 * Builds a tab-driven pager of 24 monthly riding-record pages, running from 23 months ago up to
 * the current month. Each page is a RidingRecordsFragment given the vehicle id and its own
 * Calendar moved back by that page's month offset. The titles go to the tab layout in the same
 * order, so tab index and page index match. The pager opens on the last page, which is the current
 * month.
 */
package com.velrivik.electriccarlib.ui.records

import android.util.Log
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.setViewPager
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.ActivityPageAdapter
import com.velrivik.electriccarlib.databinding.ActivityRidingRecordsBinding
import java.text.SimpleDateFormat
import java.util.Calendar

class RidingRecordsActivity : BaseActivity<ActivityRidingRecordsBinding, BaseViewModel>() {
    override fun initViewBinding(): ActivityRidingRecordsBinding {
        return ActivityRidingRecordsBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.car_riding_records))

        val vin = intent.getStringExtra("id") ?: ""

        val fragments = mutableListOf<RidingRecordsFragment>()
        val titleNames = mutableListOf<String>()

        // x counts months back, so the lists run oldest to newest: x = 23 goes to index 0 and x =
        // 0 goes to index 23.
        for (x in 23 downTo 0) {
            // A fresh Calendar each pass, because each fragment stores its own instance. Shifting
            // one shared Calendar would also add up the offsets.
            val calendar = Calendar.getInstance()
            //对月份操作
            calendar.add(Calendar.MONTH, -x)
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The value 1 (January) picks
            // the second title format.
            val month = calendar.get(Calendar.MONTH) + 1

            val format2 = getString(R.string.car_riding_record_format_2)
            val format = getString(R.string.car_riding_record_format)

            val text = if (0 == x)
                // The current month uses its own fixed title instead of a formatted date.
                getString(R.string.car_riding_record_format_current)
            else if (month == 1)
                SimpleDateFormat(format2).format(calendar.time)
            else
                SimpleDateFormat(format).format(calendar.time)

            Log.i("RidingRecordLog", "text == $text")

            titleNames.add(text)

            fragments.add(RidingRecordsFragment.newInstance(vin, calendar))
        }

        viewBinding.viewPager.adapter = ActivityPageAdapter(this, fragments)
        // Swiping is disabled, so pages change only through tab selection.
        viewBinding.viewPager.setUserInputEnabled(false)
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager, titleNames.toTypedArray())

        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            override fun onTabReselect(position: Int) {

            }

        })
        // Index 23, the current month.
        viewBinding.viewPager.setCurrentItem(fragments.size - 1)
    }

    override fun initLiveData() {

    }
}
