/*
 * Lays out riding history as a mixed list: String items become date header rows and
 * RidingRecordEntity items become record rows. getItemViewType picks type 0 or 1 from each item's
 * runtime type, getLayoutViewId maps that type to a layout, and convert fills the views; any other
 * item gets the record layout but no text.
 */
package com.velrivik.electriccarlib.adapter

import android.content.Context
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.BaseUtil
import com.velrivik.electriccarlib.R
import com.velrivik.httplib.entity.RidingRecordEntity

/**
 * 骑行记录适配器
 */
class RidingRecordsAdapter constructor(context: Context) : BaseRvAdapter<Any>(context) {

    override fun getItemViewType(position: Int): Int {
        // Only String items get type 0; everything else, null included, gets 1.
        return if (data[position] is String) 0 else 1
    }

    override fun getLayoutViewId(viewType: Int): Int {
        return if (viewType == 0) {
            R.layout.item_riding_record_date
        } else {
            R.layout.item_riding_records
        }
    }

    /**
     * Each missing number falls back to zero. Mileage shows two decimals (3.4567 becomes 3.46) and
     * average speed shows one. startTime is multiplied by 1000 before BaseUtil.dateFormat renders
     * HH:mm, while time goes to BaseUtil.timeFormat unchanged.
     */
    override fun convert(h: BaseRvHolder?, entity: Any?, position: Int) {
        when (entity) {
            is String -> {
                (h?.getView(R.id.tv_date) as TextView?)?.text = entity
            }

            is RidingRecordEntity -> {
                //里程
                val distance = entity.mileage?.toDouble() ?: 0.0
                (h?.getView(R.id.tv_distance) as TextView?)?.text = String.format("%.2f", distance)
                (h?.getView(R.id.tv_unit) as TextView?)?.text = "km"
                //骑行时间
                (h?.getView(R.id.tv_time) as TextView?)?.text = BaseUtil.dateFormat((entity.startTime?.toLong() ?: 0L) * 1000, "HH:mm")
                //平均速度
                (h?.getView(R.id.tv_speed) as TextView?)?.text =
                        context.getString(R.string.car_average_speed) + ":" + String.format("%.1f", entity.avgSpeed?.toDouble() ?: 0.0) + "km/h"
                //骑行时长
                (h?.getView(R.id.tv_duration) as TextView?)?.text =
                        context.getString(R.string.car_riding_duration) + ":" + BaseUtil.timeFormat(entity.time?.toLong() ?: 0L)
            }
        }
    }
}
