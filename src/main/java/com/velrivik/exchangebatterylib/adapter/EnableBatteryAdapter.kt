/*
 * Shows three fixed counts of available batteries, one per pack type, with the icon, colour and
 * label chosen by position. Row 0 is the 72 type in blue, 1 the 60 type in orange, and 2 the 48
 * type in green. The count text comes from the entity, and a null entity shows "0".
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.exchangebatterylib.R

class EnableBatteryAdapter(context: Context):BaseRvAdapter<Int>(context) {
    override fun getLayoutViewId(viewType: Int): Int {
       return R.layout.item_enable_battery
    }

    /**
     * The non-null assertions throw if the holder is null or the layout is missing any of the four
     * views.
     */
    override fun convert(h: BaseRvHolder?, entity: Int?, position: Int) {
        val tvNumber = h?.getView<TextView>(R.id.tv_number)!!
        val tvIndividual = h?.getView<TextView>(R.id.tv_individual)!!
        val tvType = h?.getView<TextView>(R.id.tv_type)!!
        val ivIcon = h?.getView<ImageView>(R.id.iv_icon)!!

        when (position) {
            0 -> {
                ivIcon.setImageResource(R.drawable.details_72_icon)
                tvNumber.setTextColor(ContextCompat.getColor(context, R.color.function_blue))
                tvIndividual.setTextColor(ContextCompat.getColor(context, R.color.function_blue))
                tvType.setText(R.string.map_72_enable_battery)
            }
            1 -> {
                ivIcon.setImageResource(R.drawable.details_60_icon)
                tvNumber.setTextColor(ContextCompat.getColor(context, R.color.function_orange))
                tvIndividual.setTextColor(ContextCompat.getColor(context, R.color.function_orange))
                tvType.setText(R.string.map_60_enable_battery)
            }
            2 -> {
                ivIcon.setImageResource(R.drawable.details_48_icon)
                tvNumber.setTextColor(ContextCompat.getColor(context, R.color.function_green))
                tvIndividual.setTextColor(ContextCompat.getColor(context, R.color.function_green))
                tvType.setText(R.string.map_48_enable_battery)
            }
        }

        // For example, entity 12 shows "12", and a null entity shows "0".
        tvNumber.text = entity?.toString() ?: "0"
    }

    /**
     * Fixed at three rows to match the three position branches, regardless of the data list's
     * size.
     */
    override fun getItemCount(): Int {
        return 3
    }
}
