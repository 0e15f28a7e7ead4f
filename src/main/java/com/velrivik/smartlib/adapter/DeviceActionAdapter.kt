package com.velrivik.smartlib.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.smartlib.R
import com.velrivik.tsmart.cloud.entity.DataPointEntity

/**
 * A device's data points to pick an action from: the point's name and the value chosen for it
 * (the enum entry's name, or the value with its unit), empty while none is chosen.
 */
class DeviceActionAdapter(context: Context, list: List<DataPointEntity>) : BaseRvAdapter<DataPointEntity>(context, list) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.smart_layout_device_action_item
    }

    override fun convert(h: BaseRvHolder?, entity: DataPointEntity?, position: Int) {
        entity ?: return
        h?.getView<TextView>(R.id.tv_action_name)?.text = entity.pointAttribute ?: entity.pointName
        val value = entity.dataValue
        h?.getView<TextView>(R.id.tv_action_value)?.text = when {
            TextUtils.isEmpty(value) -> ""
            entity.dataPointEnums?.isNotEmpty() == true ->
                entity.dataPointEnums.lastOrNull { it.entryValue == value }?.entryName ?: value
            else -> value + (entity.unit ?: "")
        }
    }
}
