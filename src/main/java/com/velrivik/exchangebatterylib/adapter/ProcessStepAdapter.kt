/*
 * Renders a list of exchange steps whose look depends on each entity's status. Status 0 is plain,
 * 1 adds a spinner and a tip, 2 adds a success icon and the finish text, and -1 adds a fail icon
 * and the fail reason. next and toStep change statuses in place on the shared data list and then
 * redraw, so the entities passed in are themselves mutated.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.entity.ProcessStepEntity

class ProcessStepAdapter(context: Context) : BaseRvAdapter<ProcessStepEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_process_step
    }

    override fun convert(h: BaseRvHolder?, entity: ProcessStepEntity?, position: Int) {
        entity?.let {
            val ivArrow = h?.getView<ImageView>(R.id.iv_step_arrow)!!
            val ivStep = h.getView<ImageView>(R.id.iv_step_num)!!
            val pbLoading = h.getView<ProgressBar>(R.id.loading)!!
            val ivResult = h.getView<ImageView>(R.id.iv_result)!!
            val tvTips = h.getView<TextView>(R.id.tv_tips)!!
            h?.getView<TextView>(R.id.tv_step_name)?.setText(it.stepNameRes)

            // The first row has no arrow leading into it.
            ivArrow.visibility = if (position == 0) View.GONE else View.VISIBLE

            // Resolves a drawable by name at run time; for example, stepNum 3 looks up
            // selector_for_step_3. getIdentifier returns 0 when no such drawable exists.
            ivStep.setImageResource(
                context.resources.getIdentifier(
                    "selector_for_step_" + entity.stepNum,
                    "drawable",
                    context.packageName
                )
            )
            // Every status other than 0, including -1, shows the arrow and the number in their
            // selected state.
            ivArrow.isSelected = it.status != 0
            ivStep.isSelected = it.status != 0

            pbLoading.visibility = if (it.status == 1) View.VISIBLE else View.GONE
            // The result icon is hidden for 0 and 1. Any other status shows the success icon
            // unless it is -1.
            ivResult.visibility =
                if (it.status == 1 || it.status == 0) View.GONE else View.VISIBLE
            if (it.status == -1) {
                ivResult.setImageResource(R.drawable.replace_fail_icon)
            } else {
                ivResult.setImageResource(R.drawable.replace_success_icon)
            }

            when (it.status) {
                -1 -> {
                    tvTips.text = it.failReason
                    tvTips.visibility = View.VISIBLE
                }
                1 -> {
                    tvTips.setText(it.stepTipsRes)
                    tvTips.visibility = View.VISIBLE
                }
                2 -> {
                    tvTips.setText(R.string.exchange_finish)
                    tvTips.visibility = View.VISIBLE
                }
                else -> {
                    tvTips.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Advances the walk by one step. Each status-1 step met along the way becomes 2, and the first
     * status-0 step becomes 1 and ends the walk. For example, [2,1,0] becomes [2,2,1]. If no step
     * is at 0, any running step is just marked 2.
     */
    fun next() {
        for (s in data) {
            if (s.status == 0) {
                s.status = 1
                notifyDataSetChanged()
                return
            }
            if (s.status == 1) {
                s.status = 2
                notifyDataSetChanged()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sets every step numbered below step to 2 whatever its prior status, including -1, and sets
     * the matching step to 1. Steps numbered above it keep the status they had.
     */
    fun toStep(step: Int) {
        for (s in data) {
            if (s.stepNum < step) {
                s.status = 2
            } else if (s.stepNum == step) {
                s.status = 1
            }
        }
        notifyDataSetChanged()
    }

}
