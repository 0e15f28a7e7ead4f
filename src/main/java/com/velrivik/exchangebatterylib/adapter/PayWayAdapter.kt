/*
 * Binds payment options to rows and keeps one selected index. Tapping a row moves that index and
 * redraws every row, so only the tapped row's check mark is lit. getSelected reads the entity at
 * that index.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.entity.PayWayEntity

class PayWayAdapter(context: Context, data: List<PayWayEntity>) : BaseRvAdapter<PayWayEntity>(context, data) {

    /**
     * Index into data of the chosen option. It starts at 0, so the first option shows as selected
     * before any tap.
     */
    private var selected = 0

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_pay_way
    }

    override fun convert(h: BaseRvHolder?, entity: PayWayEntity?, position: Int) {
        entity?.let {
            h?.getView<ImageView>(R.id.iv_icon)?.setImageResource(it.iconRes)
            h?.getView<TextView>(R.id.tv_name)?.setText(it.nameRes)
            h?.getView<TextView>(R.id.tv_hint)?.setText(it.hintRes)
            // A null flagRes hides the whole flag area instead of showing an empty label.
            if (it.flagRes == null) {
                h?.getView<View>(R.id.layout_flag)?.visibility = View.GONE
            } else {
                h?.getView<View>(R.id.layout_flag)?.visibility = View.VISIBLE
                h?.getView<TextView>(R.id.tv_flag)?.setText(it.flagRes)
            }
            h?.getView<ImageView>(R.id.iv_selected_flag)?.isSelected = selected == position
            // The listener captures the position bound here, and the full redraw rebinds every row
            // with fresh listeners.
            h?.itemView?.setOnClickListener {
                selected = position
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Needs a non-empty data list, since index 0 is read even before any tap.
     */
    fun getSelected(): PayWayEntity {
        return data[selected]
    }

}
