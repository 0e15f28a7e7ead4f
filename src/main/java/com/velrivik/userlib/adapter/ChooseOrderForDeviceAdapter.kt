/*
 * Binds exchange records into selectable rows. Each row shows a check flag, labelled borrow and
 * return times, order code and battery serial, and, unless isBattery is set, the borrow and return
 * cabinet codes. Every label comes from a string resource joined to its value by ":".
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity
import com.velrivik.userlib.R

class ChooseOrderForDeviceAdapter(context: Context, private val isBattery: Boolean) :
    BaseRvAdapter<ExchangeBatteryRecordEntity>(context) {

    /**
     * The check flag is shown on the row whose id equals this entity's id.
     */
    private var selectedEntity: ExchangeBatteryRecordEntity? = null

    override fun getLayoutViewId(viewType: Int): Int = R.layout.item_choose_order_for_device

    override fun convert(h: BaseRvHolder?, entity: ExchangeBatteryRecordEntity?, position: Int) {
        entity?.let {
            // Rows are compared by id rather than identity, so a reloaded list with new objects
            // still matches.
            h?.getView<ImageView>(R.id.selected_flag)?.visibility =
                if (selectedEntity?.id == it.id) View.VISIBLE else View.GONE
            h?.getView<TextView>(R.id.tv_borrow_time)?.text =
                "${context.getText(R.string.mine_borrow_battery_time)}:${it.beginTime ?: "--"}"
            h?.getView<TextView>(R.id.tv_return_time)?.text =
                "${context.getText(R.string.mine_return_battery_time)}:${it.endTime ?: "--"}"
            h?.getView<TextView>(R.id.tv_order_code)?.text =
                "${context.getText(R.string.mine_order_code)}:${it.orderNo ?: "--"}"
            h?.getView<TextView>(R.id.tv_battery_sn)?.text =
                "${context.getText(R.string.mine_battery_sn)}:${it.batteryNo ?: "--"}"
            h?.getView<TextView>(R.id.tv_borrow_cabinet_code)
                ?.let { textView ->
                    textView.text =
                        "${context.getText(R.string.mine_borrow_cabinet_code)}:${it.borrowNo ?: "--"}"
                    // The text is always set; isBattery only controls whether the view is shown.
                    textView.visibility = if (isBattery) View.GONE else View.VISIBLE
                }
            h?.getView<TextView>(R.id.tv_return_cabinet_code)
                ?.let { textView ->
                    textView.text =
                        "${context.getText(R.string.mine_return_cabinet_code)}:${it.returnNo ?: "--"}"
                    textView.visibility = if (isBattery) View.GONE else View.VISIBLE
                }
        }
    }
}
