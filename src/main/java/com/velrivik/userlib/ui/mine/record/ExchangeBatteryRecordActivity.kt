/*
 * Shows the user's battery exchange records as a refreshable list, with a two-tab header that
 * switches the search type the view model queries. initData starts on search type 3, the same
 * value tab 0 sets, so the first load matches the tab shown first. Selecting tab 1 switches to
 * type 12, and every tab change calls refreshList to reload the list through the view model.
 */
package com.velrivik.userlib.ui.mine.record

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.ExchangeBatteryRecordAdapter
import com.velrivik.userlib.entity.TabEntity
import com.velrivik.userlib.vm.record.ExchangeBatteryRecordVM

class ExchangeBatteryRecordActivity : BaseListActivity<ExchangeBatteryRecordVM, ExchangeBatteryRecordEntity>() {

    override fun initUi() {
        super.initUi()
        setTitle(R.string.mine_exchange_battery_record)
        layoutCenter?.setBackgroundResource(R.color.colorBg)
    }

    override fun initData() {
        // Must run before refreshList so the first request already carries the search type of the
        // default first tab.
        vm.setSearchType(3)
        refreshList()
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        val topView = layoutInflater.inflate(R.layout.layout_order_list_top, null)
        val tabLayout = topView.findViewById<CommonTabLayout>(R.id.tab_layout)
        val tabList = arrayListOf<CustomTabEntity>()
        tabList.add(TabEntity(getString(R.string.order_working)))
        tabList.add(TabEntity(getString(R.string.order_finished)))
        tabLayout.setTabData(tabList)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    // 进行中订单
                    0 -> {
                        vm.setSearchType(3)
                    }
                    // 已完成订单
                    1 -> {
                        vm.setSearchType(12)
                    }
                }
                refreshList()
            }

            // Tapping the tab that is already selected does nothing, so the list is not reloaded.
            override fun onTabReselect(position: Int) {
            }
        })
        addEmptyView(R.layout.layout_empty)
        addContentHeader(topView)
    }

    override fun initListAdapter(): BaseRvAdapter<ExchangeBatteryRecordEntity> {
        return ExchangeBatteryRecordAdapter(this)
    }
}
