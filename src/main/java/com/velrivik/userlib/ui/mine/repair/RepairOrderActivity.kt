/*
 * Hosts two repair order lists behind tabs, one for processing orders and one for completed
 * orders. Each tab drives a pager page, and the add button opens a new repair request.
 */
package com.velrivik.userlib.ui.mine.repair

import android.content.Intent
import android.view.View
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.ViewPageAdapter
import com.velrivik.userlib.databinding.ActivityRepairOrderBinding
import com.velrivik.userlib.entity.TabEntity

class RepairOrderActivity : BaseActivity<ActivityRepairOrderBinding, BaseViewModel>() {

    override fun initViewBinding() = ActivityRepairOrderBinding.inflate(layoutInflater)

    override fun initLiveData() {
    }

    override fun initUi() {
        showTitle(getString(R.string.mine_repair_order))
        val titles = arrayListOf<CustomTabEntity>(
            TabEntity(getString(R.string.mine_processing)),
            TabEntity(getString(R.string.mine_completed))
        )
        // List order matches tab order. Position 0 is type 1, processing, and position 1 is type
        // 2, completed. A tab index is therefore used directly as the page index.
        val fragments = ArrayList<RepairOrderListFragment>()
        fragments.add(RepairOrderListFragment.newInstance(1))
        fragments.add(RepairOrderListFragment.newInstance(2))
        viewBinding.viewPage.adapter = ViewPageAdapter(this, fragments)
        // Swiping is disabled, so pages change only through the tab listener and the tabs cannot
        // fall out of sync.
        viewBinding.viewPage.isUserInputEnabled = false
        //设置数据
        viewBinding.tabLayout.setTabData(titles)
        //设置切换监听
        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing false switches pages at once, with no scroll animation.
                viewBinding.viewPage.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewBinding.btnAdd.setOnClickListener(this)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_add -> {
                startActivity(Intent(this, AskForRepairActivity::class.java))
            }
        }
    }
}
