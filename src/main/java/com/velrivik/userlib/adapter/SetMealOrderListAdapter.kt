/*
 * Fills item_order_list rows from set-meal order entities with package name, paid amount, package
 * type and pay time.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.BaseUtil
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption
import com.velrivik.httplib.entity.SetMealOrderEntity
import com.velrivik.userlib.R

class SetMealOrderListAdapter(context: Context) :
    BaseRvAdapter<SetMealOrderEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_order_list
    }

    override fun convert(h: BaseRvHolder?, entity: SetMealOrderEntity?, position: Int) {
        // A null entity leaves the row unchanged.
        entity?.run {
            h?.getView<TextView>(R.id.tv_name)?.text = this.packageName
            // The amount is BaseUtil.amountFormat of realPay, prefixed by the payment_unit string.
            h?.getView<TextView>(R.id.tv_actual_pay_value)?.text =
                context.getString(R.string.payment_unit) + BaseUtil.amountFormat(
                    context,
                    this.realPay
                )
            // packageType 1 shows the exchange package label; every other value, 0 included, shows
            // the times package label.
            h?.getView<ItemSettingOption>(R.id.item_type)?.rightText =
                if (this.packageType == 1) context.getString(R.string.setmeal_exchange_package) else context.getString(
                    R.string.setmeal_times_package
                )
            h?.getView<ItemSettingOption>(R.id.item_play_time)?.rightText = payTime.toString()
        }
    }
}
