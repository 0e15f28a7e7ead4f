/*
 * Hosts two order fragments in a pager driven by a tab bar: tab 0 shows SetMealOrderFragment and
 * tab 1 PayToExchangeOrderFragment, and picking a tab jumps to the page with the same index.
 */
package com.velrivik.userlib.ui.mine.record

import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.ViewPageAdapter
import com.velrivik.userlib.databinding.ActivityMyOrderBinding
import com.velrivik.userlib.entity.TabEntity

class MyOrderActivity : BaseActivity<ActivityMyOrderBinding, BaseViewModel>() {

    override fun initLiveData() {
    }

    override fun initViewBinding(): ActivityMyOrderBinding {
        return ActivityMyOrderBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.mine_my_order))

        val mTabEntities = arrayListOf<CustomTabEntity>()
        mTabEntities.add(TabEntity(getString(R.string.mine_order_type_1)))
        mTabEntities.add(TabEntity(getString(R.string.mine_order_type_2)))
        val fragments = ArrayList<Fragment>()
        fragments.add(SetMealOrderFragment())
        fragments.add(PayToExchangeOrderFragment())
        viewBinding.vpOrder.adapter = ViewPageAdapter(this, fragments)
        // Swiping is disabled, so the tab bar is the only way to change page and the two stay in
        // step.
        viewBinding.vpOrder.isUserInputEnabled = false
        viewBinding.tabLayout.setTabData(mTabEntities)
        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewBinding.vpOrder.setCurrentItem(position,false)
            }
            override fun onTabReselect(position: Int) {
            }
        })
        // The optional tab extra picks the starting page, defaulting to 0; the tab bar and the
        // pager are both set explicitly so they start on the same index, without a page animation.
        val index = intent.getIntExtra("tab",0)
        viewBinding.tabLayout.currentTab = index
        viewBinding.vpOrder.setCurrentItem(index,false)
    }
}
