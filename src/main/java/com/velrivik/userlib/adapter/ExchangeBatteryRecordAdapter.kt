/*
 * Binds exchange battery records into item_exchange_battery_record rows. Each row shows the order
 * id, the borrow date and time split from beginTime, and the borrow cabinet code. A status of 12
 * switches the row to its returned layout, with return date, time and cabinet code filled. The
 * package name and battery serial are always shown.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.BaseUtil
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity
import com.velrivik.userlib.R

class ExchangeBatteryRecordAdapter(context: Context) :
    BaseRvAdapter<ExchangeBatteryRecordEntity>(context) {
    /**
     * Pattern that beginTime and endTime are parsed with before being reformatted.
     */
    private val oldFormat = "yyyy-MM-dd HH:mm:ss"

    override fun getLayoutViewId(viewType: Int): Int = R.layout.item_exchange_battery_record

    override fun convert(h: BaseRvHolder?, entity: ExchangeBatteryRecordEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_order_id)?.text = "${context.getString(R.string.order_order_id)}${it.id}"
            // The same timestamp is formatted twice, into a date-only and a time-only pattern, for
            // separate views.
            h?.getView<TextView>(R.id.tv_borrow_date)?.text = BaseUtil.formatChange(it.beginTime, "yyyy-MM-dd", oldFormat)
            h?.getView<TextView>(R.id.tv_borrow_time)?.text = BaseUtil.formatChange(it.beginTime, "HH:mm:ss", oldFormat)
            h?.getView<TextView>(R.id.tv_borrow_cabinet_code)?.text =
                "${context.getString(R.string.order_cabinet_code)}:${it.borrowNo}"
            // Both branches set visibility and the icon explicitly, so a reused holder never keeps
            // the previous row's state for these views.
            if (it.status == 12) {
                h?.getView<Group>(R.id.group_returned_message)?.visibility = View.VISIBLE
                h?.getView<View>(R.id.tv_using)?.visibility = View.GONE
                h?.getView<ImageView>(R.id.iv_return)?.setImageResource(R.drawable.mine_charge_repay_select)
                h?.getView<TextView>(R.id.tv_return_date)?.text = BaseUtil.formatChange(it.endTime, "yyyy-MM-dd", oldFormat)
                h?.getView<TextView>(R.id.tv_return_time)?.text = BaseUtil.formatChange(it.endTime, "HH:mm:ss", oldFormat)
                h?.getView<TextView>(R.id.tv_return_cabinet_code)?.text =
                    "${context.getString(R.string.order_cabinet_code)}:${it.returnNo}"
            } else {
                // The return date, time and cabinet texts are not rewritten here; only
                // group_returned_message is hidden.
                h?.getView<Group>(R.id.group_returned_message)?.visibility = View.GONE
                h?.getView<View>(R.id.tv_using)?.visibility = View.VISIBLE
                h?.getView<ImageView>(R.id.iv_return)?.setImageResource(R.drawable.mine_charge_repay_normal)
            }
            h?.getView<ItemSettingOption>(R.id.item_set_meal_name)?.setRightText(it.packageName)
            h?.getView<ItemSettingOption>(R.id.item_battery_sn)?.setRightText(it.batteryNo)
        }
    }
}
