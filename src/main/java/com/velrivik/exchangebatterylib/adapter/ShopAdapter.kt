/*
 * Binds store entities to rows showing name, address and an in/out-of-operation badge. A further
 * line shows the work time, optionally followed by a formatted distance. The showDistance flag is
 * read at bind time for every row, so it affects all rows alike.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.exchangebatterylib.R
import com.velrivik.httplib.entity.StoreEntity

class ShopAdapter(context: Context) : BaseRvAdapter<StoreEntity>(context) {

    /**
     * Read on each bind; changing it does not redraw rows already on screen.
     */
    private var showDistance = true

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_shop
    }

    override fun convert(h: BaseRvHolder?, entity: StoreEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_shop_name)?.text = it.stationName
            h?.getView<TextView>(R.id.tv_shop_address)?.text = it.address
            with(h?.getView<TextView>(R.id.tv_operation_status)){
                // Only businessStatus 1 counts as in operation. Every other value gets the grey
                // out-of-operation badge.
                if (it.businessStatus == 1) {
                    this?.setTextColor(ContextCompat.getColor(context, R.color.function_green))
                    this?.setText(R.string.map_in_operation)
                    this?.setBackgroundResource(R.drawable.shape_for_3300cc88_corner_4)
                } else {
                    this?.setTextColor(ContextCompat.getColor(context, R.color.color_text_hint))
                    this?.setText(R.string.map_out_operation)
                    this?.setBackgroundResource(R.drawable.shape_for_f5f7fc_radius_4)
                }
            }

            if (showDistance) {
                // The text is the work time, two spaces, the distance label, a colon and the
                // distance formatted by TBomsUtils.
                h?.getView<TextView>(R.id.tv_operation_time_and_distance)?.text = it.workTime +  "  " +
                        context.getString(R.string.map_distance) + ":" + TBomsUtils.formatDistance(it.distance)
            } else {
                h?.getView<TextView>(R.id.tv_operation_time_and_distance)?.text = it.workTime.toString()
            }

            h?.getView<TextView>(R.id.tv_des)?.text = it.describe


        }
    }

    /**
     * Only sets the flag, so call it before binding or follow it with notifyDataSetChanged.
     */
    fun showDistance(isShow: Boolean) {
        showDistance = isShow
    }

}
