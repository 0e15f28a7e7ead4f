/*
 * Fills a fixed list of four rows. Each row's position picks its colour and label string, and its
 * entity gives the number shown. convert looks up the three TextViews, styles the number and unit
 * views with one colour per position, sets the type label, and then writes the count.
 */
package com.velrivik.base.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.R

/**
 * <p> 轮橱 电池能量块列表适配器 </p>
 */
class CabinetAndBatteryEnableAdapter(context: Context) : BaseRvAdapter<Int>(context) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_enable
    }

    @SuppressLint("SetTextI18n")
    override fun convert(h: BaseRvHolder?, entity: Int?, position: Int) {
        // The holder must not be null; each !! throws if it is.
        val tvEnableNumber = h?.getView<TextView>(R.id.tv_number)!!
        val tvEnableIndividual = h?.getView<TextView>(R.id.tv_individual)!!
        val tvEnableType = h?.getView<TextView>(R.id.tv_type)!!

        // Positions 0 to 3 each get their own colour resource and label string. Any other position
        // keeps whatever styling the recycled view already had.
        when (position) {
            0 -> {
                tvEnableNumber.setTextColor(ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.function_blue))
                tvEnableIndividual.setTextColor(ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.function_blue))
                tvEnableType.setText(com.velrivik.tsmart.resource.R.string.map_72_enable)
            }
            1 -> {
                tvEnableNumber.setTextColor(ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.function_orange))
                tvEnableIndividual.setTextColor(ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.function_orange))
                tvEnableType.setText(com.velrivik.tsmart.resource.R.string.map_60_enable)
            }
            2 -> {
                tvEnableNumber.setTextColor(ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.function_green))
                tvEnableIndividual.setTextColor(ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.function_green))
                tvEnableType.setText(com.velrivik.tsmart.resource.R.string.map_48_enable)
            }
            3 -> {
                tvEnableNumber.setTextColor(ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.function_purple))
                tvEnableIndividual.setTextColor(ContextCompat.getColor(context, com.velrivik.tsmart.resource.R.color.function_purple))
                tvEnableType.setText(com.velrivik.tsmart.resource.R.string.map_empty_enable)
            }
            else -> {

            }
        }

        // A null entity shows "0". The unit view is only coloured here and its text is never set.
        tvEnableNumber.text = "${entity?.toString() ?: "0"}"

    }

    /**
     * Four rows, one for each styled position in convert, so the else branch there is not reached
     * from this count.
     */
    override fun getItemCount(): Int {
        return 4
    }


}
