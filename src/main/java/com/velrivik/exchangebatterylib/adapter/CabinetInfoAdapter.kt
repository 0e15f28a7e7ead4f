/*
 * Shows two fixed cabinet statistics, with the icon, colour and label chosen by position: 0 is the
 * cabinet number in red, 1 the empty slots in purple.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.exchangebatterylib.R

class CabinetInfoAdapter(context: Context):BaseRvAdapter<Int>(context) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_cabinet_info
    }

    override fun convert(h: BaseRvHolder?, entity: Int?, position: Int) {
        val tvNumber = h?.getView<TextView>(R.id.tv_number)!!
        val tvIndividual = h?.getView<TextView>(R.id.tv_individual)!!
        val tvType = h?.getView<TextView>(R.id.tv_type)!!
        val ivIcon = h?.getView<ImageView>(R.id.iv_icon)!!

        // Positions other than 0 and 1 keep the styling of the recycled view, but getItemCount
        // never produces them.
        when (position) {
            0 -> {
                ivIcon.setImageResource(R.drawable.details_cabinet_icon)
                tvNumber.setTextColor(ContextCompat.getColor(context, R.color.function_red))
                tvIndividual.setTextColor(ContextCompat.getColor(context, R.color.function_red))
                tvType.setText(R.string.map_cabinet_number)
            }
            1 -> {
                ivIcon.setImageResource(R.drawable.details_vacancy_icon)
                tvNumber.setTextColor(ContextCompat.getColor(context, R.color.function_purple))
                tvIndividual.setTextColor(ContextCompat.getColor(context, R.color.function_purple))
                tvType.setText(R.string.map_cabinet_enable_empty)
            }
        }
        Log.i("DetailLog","entity $entity")
        // A null entity shows as "0"; for example, entity 5 shows "5".
        val num =entity?.toString() ?: "0"

        tvNumber.text = num
    }

    /**
     * The row count is fixed at 2 no matter how many entries the data list holds.
     */
    override fun getItemCount(): Int {
        return 2
    }



}
