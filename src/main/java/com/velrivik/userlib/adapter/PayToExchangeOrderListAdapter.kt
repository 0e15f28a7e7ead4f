/*
 * Fills item_pay_to_exchange_order_list rows from pay-to-exchange order entities with model name,
 * paid amount, battery count and times, plus an unpaid label toggled by payment status.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.BaseUtil
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption
import com.velrivik.httplib.entity.PayToExchangeOrderEntity
import com.velrivik.userlib.R

class PayToExchangeOrderListAdapter(context: Context) :
    BaseRvAdapter<PayToExchangeOrderEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_pay_to_exchange_order_list
    }

    override fun convert(h: BaseRvHolder?, entity: PayToExchangeOrderEntity?, position: Int) {
        entity?.run {
            h?.getView<TextView>(R.id.tv_name)?.text =
                context.getString(R.string.order_exchange_battery) + ":${entity.modelName}"
            // payStatus 0 hides the unpay label; any other value shows it.
            h?.getView<TextView>(R.id.unpay)?.visibility =
                if (entity.payStatus == 0) View.GONE else View.VISIBLE
            // The amount is BaseUtil.amountFormat of price, prefixed by the payment_unit string.
            h?.getView<TextView>(R.id.tv_actual_pay_value)?.text =
                context.getString(R.string.payment_unit) + BaseUtil.amountFormat(
                    context,
                    entity.price
                )
            // The battery count is powerNum followed by the setmeal_piece string.
            h?.getView<ItemSettingOption>(R.id.item_battery_num)?.rightText =
                entity.powerNum.toString() + context.getString(R.string.setmeal_piece)
            // A null create or pay time shows "--" instead of an empty cell.
            h?.getView<ItemSettingOption>(R.id.item_create_time)?.rightText = createTime ?: "--"
            h?.getView<ItemSettingOption>(R.id.item_play_time)?.rightText = payTime ?: "--"
        }
    }
}
