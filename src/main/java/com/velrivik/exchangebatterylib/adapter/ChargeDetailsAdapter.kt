/*
 * Lists battery models with their per-use charge, and draws a divider under every row except the
 * last.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.BaseUtil
import com.velrivik.exchangebatterylib.R
import com.velrivik.httplib.entity.BatteryModelEntity

class ChargeDetailsAdapter(context: Context) :BaseRvAdapter<BatteryModelEntity>(context){
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_charge_details
    }

    override fun convert(h: BaseRvHolder?, entity: BatteryModelEntity?, position: Int) {
        entity ?: return
        h?.getView<TextView>(R.id.tv_battery_type)?.let{
            it.text = entity.modelName
        }
        h?.getView<TextView>(R.id.tv_charge)?.let {
            // Puts the formatted price before a slash and the setmeal_times label, making it a
            // price per use.
            it.text = "${BaseUtil.amountFormat(context,entity.price)}/${context.getString(R.string.setmeal_times)}"
        }
        h?.getView<View>(R.id.underline)?.let {
            // For example, with 3 entries positions 0 and 1 show the underline and position 2
            // hides it.
            it.visibility = if (position == data.size-1) View.GONE else View.VISIBLE
        }
    }

}
