/*
 * Shows the paid-exchange order list and starts payment for rows the user taps. The base list
 * class drives the flow: initUi styles the list container, initListAdapter supplies the row
 * adapter, xrvListOtherSet wires the click handlers, and initData loads the first page through
 * refreshList.
 */
package com.velrivik.userlib.ui.mine.record

import android.view.View
import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.httplib.entity.PayToExchangeOrderEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.PayToExchangeOrderListAdapter
import com.velrivik.userlib.vm.record.PayToExchangeOrderVM

class PayToExchangeOrderFragment : BaseListFragment<PayToExchangeOrderVM, PayToExchangeOrderEntity>() {
    override fun initData() {
        refreshList()
    }

    override fun initUi() {
        super.initUi()

        // The container is nullable, so styling is skipped when it is absent; the 8dp top padding
        // is converted to pixels for the current screen density.
        xrvListContentContainer?.run {
            setBackgroundResource(R.color.colorBg)
            setPadding(0, DensityUtil.dip2px(requireContext(), 8f), 0, 0)
        }
    }

    override fun initListAdapter(): BaseRvAdapter<PayToExchangeOrderEntity> = PayToExchangeOrderListAdapter(requireContext())

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()

        listAdapter?.setOnRvItemClickListener { view, position ->
            listAdapter.getItem(position)?.run {
                // Only unpaid orders (status 2) can be paid from the list
                if(payStatus == 2) {
                    // Along with the order's id and price, the tapped entity itself is passed as
                    // the last argument; the order-type label comes from a string resource.
                    RouterRuler.getInstance().startPayActivity(
                        requireContext(),
                        getString(R.string.mine_order_type_2),
                        id,
                        3,
                        price,
                        this
                    )
                }
            }
        }

        listAdapter?.setOnRvViewInItemClickListener(object : BaseRvAdapter.OnRvViewInItemClickListener {
            override fun onViewInItemClick(v: View?, position: Int) {
            }
        }, R.id.unpay)
    }
}
