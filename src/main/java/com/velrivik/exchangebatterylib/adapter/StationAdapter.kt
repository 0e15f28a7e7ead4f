/*
 * Binds station entities to rows with name, address, an operation badge, work time and an optional
 * distance. Each row also holds a nested four-column grid of availability values. The nested
 * adapter is created once per holder and refilled on each bind, so recycled rows reuse it.
 * showDistance is read at bind time for all rows.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.adapter.CabinetAndBatteryEnableAdapter
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.exchangebatterylib.R
import com.velrivik.httplib.entity.StationEntity

class StationAdapter(context: Context) : BaseRvAdapter<StationEntity>(context) {

    private var showDistance = true

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_station
    }


    override fun convert(h: BaseRvHolder?, entity: StationEntity?, position: Int) {
        entity?.let {

            // The adapter check runs on every bind. A holder reused for another station keeps its
            // nested adapter and only gets new data.
            val rcvEnable = h?.getView<RecyclerView>(R.id.rcv_enable)!!
            if (rcvEnable.adapter == null) {
                rcvEnable.adapter = CabinetAndBatteryEnableAdapter(context)
                // Four columns match the four values passed below, so they fill one row.
                rcvEnable.layoutManager =
                    GridLayoutManager(context, 4)
            }

            (rcvEnable.adapter as CabinetAndBatteryEnableAdapter).updateList(
                arrayListOf(
                    it.batteryVoltage72,
                    it.batteryVoltage60,
                    it.batteryVoltage48,
                    it.empty
                )
            )

            h.getView<TextView>(R.id.tv_shop_name)?.text = it.stationName
            h.getView<TextView>(R.id.tv_shop_address)?.text = it.address
            with(h.getView<TextView>(R.id.tv_operation_status)) {
                // A status other than 1 is labelled with the maintenance string, not the
                // out-of-operation string used for shops.
                if (it.businessStatus == 1) {
                    this?.setTextColor(ContextCompat.getColor(context, R.color.function_green))
                    this?.setText(R.string.map_in_operation)
                    this?.setBackgroundResource(R.drawable.shape_for_3300cc88_corner_4)
                } else {
                    this?.setTextColor(ContextCompat.getColor(context, R.color.color_text_hint))
                    this?.setText(R.string.map_in_maintenance)
                    this?.setBackgroundResource(R.drawable.shape_for_f5f7fc_radius_4)
                }
            }

            // Same layout as the shop row: work time, two spaces, the distance label, a colon and
            // the formatted distance.
            if (showDistance) {
                h.getView<TextView>(R.id.tv_operation_time_and_distance)?.text = it.workTime + "  " +
                        context.getString(R.string.map_distance) + ":" +
                        TBomsUtils.formatDistance(it.distance)
            } else {
                h.getView<TextView>(R.id.tv_operation_time_and_distance)?.text = it.workTime.toString()
            }

        }

    }

    /**
     * Only sets the flag; rows already bound keep their text until they are rebound.
     */
    fun showDistance(isShow: Boolean) {
        showDistance = isShow
    }

}
