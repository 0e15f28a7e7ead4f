/*
 * Fills repair order rows with a product icon, a fault-type label looked up by resource name, and
 * the device MAC and creation time.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption
import com.velrivik.httplib.entity.RepairOrderEntity
import com.velrivik.userlib.R

class RepairOrderListAdapter(context: Context) : BaseRvAdapter<RepairOrderEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_repair_order_list
    }

    override fun convert(
        h: BaseRvHolder?,
        entity: RepairOrderEntity?,
        position: Int
    ) {
        entity?.run {
            h?.getView<ImageView>(R.id.iv_image)!!.also {
                // Product types 2, 3 and 4 pick the electric, cabinet and battery icons; any other
                // value sets no image here.
                when (this.productType) {
                    2 -> it.setImageResource(R.drawable.me_report_electric_icon)
                    3 -> it.setImageResource(R.drawable.me_report_cabinet_icon)
                    4 -> it.setImageResource(R.drawable.me_report_battery_icon)
                }
            }
            // Builds a string resource name from faultType, e.g. faultType 5 gives
            // "mine_repair_type_5".
            val resId = "mine_repair_type_${entity.faultType}"
            // getIdentifier returns 0 when no resource has that name, and the
            // exchange_unknown_error string is shown instead.
            val type =
                context.resources.getIdentifier(resId, "string", context.packageName).let { id ->
                    if (id == -1 || id == 0) context.getString(R.string.exchange_unknown_error) else context.getString(
                        id
                    )
                }
            h?.getView<TextView>(R.id.tv_type)?.text =
                type
            h?.getView<ItemSettingOption>(R.id.tv_device_mac)?.rightText =
                this.mac.toString()
            h?.getView<ItemSettingOption>(R.id.tv_time)?.rightText =
                this.createTime.toString()
        }
    }
}
