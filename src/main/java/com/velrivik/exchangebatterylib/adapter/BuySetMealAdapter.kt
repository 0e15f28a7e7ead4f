/*
 * Draws one row per meal package in a purchase list and highlights the row whose id matches
 * selectedId. convert sets the tag from labelType, the name and price, the battery count line for
 * packageType 1, and the selected or normal backgrounds. Changing selectedId redraws every row, so
 * the highlight moves without any other call.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.BaseUtil
import com.velrivik.exchangebatterylib.R
import com.velrivik.httplib.entity.SetMealEntity

class BuySetMealAdapter (context: Context) :BaseRvAdapter<SetMealEntity>(context) {

    /**当前选择的套餐 id*/
    var selectedId: String = ""
        set(selectedId) {
            // Any assignment triggers a full redraw, even when the new id equals the old one.
            field = selectedId
            notifyDataSetChanged()
        }

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_buy_set_meal
    }

    override fun convert(h: BaseRvHolder?, entity: SetMealEntity?, position: Int) {
        // A null entry leaves the recycled row showing whatever it was last bound to.
        entity ?: return

        h?.getView<TextView>(R.id.tv_tag)?.let { tv ->
            when (entity.labelType) {
                1 -> {
                    tv.visibility = View.VISIBLE
                    tv.setText(R.string.setmeal_tag_2)
                    tv.setBackgroundResource(R.drawable.shape_for_tag_orange)
                }
                2 -> {
                    tv.visibility = View.VISIBLE
                    tv.setText(R.string.setmeal_tag_1)
                    tv.setBackgroundResource(R.drawable.shape_for_tag_red)
                }
                3 -> {
                    tv.visibility = View.VISIBLE
                    tv.setText(R.string.setmeal_tag_3)
                    tv.setBackgroundResource(R.drawable.shape_for_tag_green)
                }
                else -> tv.visibility = View.GONE
            }
        }

        h?.getView<TextView>(R.id.tv_name)?.let {
            it.text = "${entity.days}${context.getString(R.string.setmeal_day)}${entity.times}${context.getString(R.string.setmeal_time)}"
        }

        h?.getView<TextView>(R.id.tv_name)?.let {
            it.text = entity.packageName.toString()
        }

        h?.getView<TextView>(R.id.tv_price)?.let {
            it.text = BaseUtil.amountFormat(context, entity.price)
        }
        // These non-null assertions throw if the holder is null or the layout lacks the view.
        val line = h?.getView<View>(R.id.line)!!
        val bg = h?.getView<View>(R.id.bg)!!
        val batteryTv = h?.getView<TextView>(R.id.tv_battry_num)!!

        // Only packageType 1 shows the divider and the battery count; for example powerNum 1 uses
        // setmeal_one_battery, while powerNum 3 formats setmeal_battery_num with 3.
        if (entity.packageType == 1) {
            line.visibility = View.VISIBLE
            batteryTv.visibility = View.VISIBLE
            val str = if (entity.powerNum == 1) {
                context.getString(R.string.setmeal_one_battery)
            } else {
                String.format(context.getString(R.string.setmeal_battery_num), entity.powerNum)
            }
            batteryTv.text = str
        } else {
            line.visibility = View.GONE
            batteryTv.visibility = View.GONE
        }

        // Both branches set the background and the divider colour, so a recycled row never keeps
        // the previous row's highlight.
        if (selectedId != entity.id) {
            bg.setBackgroundResource(R.drawable.shape_for_setmeal_bg_normal)
            line.setBackgroundResource(R.color.divider_line)
        } else {
            bg.setBackgroundResource(R.drawable.shape_for_setmeal_bg_selected)
            line.setBackgroundResource(R.color.function_red)
        }
    }
}
