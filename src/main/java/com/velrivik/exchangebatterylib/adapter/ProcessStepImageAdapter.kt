/*
 * Shows each process step as an image with a numbered caption. The row position decides which
 * connecting arrows are drawn, treating the list as groups of three. A single downward arrow joins
 * the groups only when there are exactly six steps.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.entity.ProcessStepEntity

class ProcessStepImageAdapter(context: Context) : BaseRvAdapter<ProcessStepEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_process_step_image
    }

    override fun convert(h: BaseRvHolder?, entity: ProcessStepEntity?, position: Int) {
        entity?.let {
            // Step numbers 1 to 6 get a circled-digit prefix. Any other number gets an empty
            // prefix, so the caption starts with a space.
            val step = when (entity.stepNum) {
                1 -> { "①" }
                2 -> { "②" }
                3 -> { "③" }
                4 -> { "④" }
                5 -> { "⑤" }
                6 -> { "⑥" }
                else -> { "" }
            }
            h?.getView<TextView>(R.id.tv_step_name)?.text = step +" " +context.getString(entity.stepNameRes)
            h?.getView<ImageView>(R.id.iv_step_image)?.setImageResource(entity.imageRes)

            val ivArrowOnRight = h?.getView<ImageView>(R.id.iv_arrow_on_right)!!
            // Every third item (positions 2, 5, and so on) has no right arrow; for example,
            // position 2 gives 3 % 3 == 0.
            if ((position + 1) % 3 == 0) {
                ivArrowOnRight.visibility = View.GONE
            } else {
                ivArrowOnRight.visibility = View.VISIBLE
            }
            // Items after position 2 use the stepleft arrow image, and the first three use the
            // stepright one.
            if (position > 2) {
                ivArrowOnRight.setImageResource(R.drawable.replace_stepleft_normal)
            } else {
                ivArrowOnRight.setImageResource(R.drawable.replace_stepright_normal)
            }

            val ivArrowOnBottom = h.getView<ImageView>(R.id.iv_arrow_on_bottom)!!
            // Only the third item of a six-item list shows the bottom arrow. INVISIBLE keeps the
            // arrow's space in the layout for every other item.
            if (data.size == 6 && position == 2) {
                ivArrowOnBottom.visibility = View.VISIBLE
            } else {
                ivArrowOnBottom.visibility = View.INVISIBLE
            }
        }

    }

}
