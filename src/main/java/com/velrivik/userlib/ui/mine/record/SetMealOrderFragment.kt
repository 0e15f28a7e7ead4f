/*
 * Lists meal-plan orders and opens a detail screen for the one the user taps. initUi styles the
 * list container, xrvListOtherSet attaches the click handler, and initData triggers the first load
 * through refreshList.
 */
package com.velrivik.userlib.ui.mine.record

import android.content.Intent
import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.DensityUtil
import com.velrivik.httplib.entity.SetMealOrderEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.SetMealOrderListAdapter
import com.velrivik.userlib.vm.record.SetMealOrderListVM

class SetMealOrderFragment : BaseListFragment<SetMealOrderListVM, SetMealOrderEntity>() {
    override fun initUi() {
        super.initUi()

        xrvListContentContainer?.run {
            setBackgroundResource(R.color.colorBg)
            setPadding(0, DensityUtil.dip2px(requireContext(), 8f), 0, 0)
        }
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()

        listAdapter.setOnRvItemClickListener { view, position ->
            listAdapter.getItem(position)?.let {
                Intent(requireContext(), OrderDetailsActivity::class.java).run {
                    putExtra("id", it.id)
                    startActivity(this)
                }
            }
        }
    }

    override fun initData() {
        refreshList()
    }

    override fun initListAdapter(): BaseRvAdapter<SetMealOrderEntity> = SetMealOrderListAdapter(requireContext())
}
