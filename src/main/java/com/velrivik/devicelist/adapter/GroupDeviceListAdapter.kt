/*
 * Binds device rows for a list in one of two modes chosen by optional. When optional is false,
 * rows are treated as runs sharing an abstractId, the first row of each run shows a numbered group
 * title from groupOf, and the checkbox is hidden. When optional is true, titles are left as the
 * layout has them and a checkbox shows whether selectMap holds the device's deviceId. In both
 * modes each row shows the device image, name and room name.
 */
package com.velrivik.devicelist.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.devicelist.R

class GroupDeviceListAdapter(context: Context, list: List<TBDevice>, private val selectMap: HashMap<String, TBDevice>? = null, private val optional: Boolean = false) :
    BaseRvAdapter<TBDevice>(context, list) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_list_item_group_device
    }

    /**
     * The number of the group the device at this position belongs to, counted from the start of
     * data, whatever rows were bound before. Example: abstractIds A, A, B give groups 1, 1, 2, with
     * titles at positions 0 and 2.
     */
    private fun groupOf(position: Int): Int {
        var group = 1
        for (i in 1..position) {
            if (data[i - 1].abstractId != data[i].abstractId) group++
        }
        return group
    }

    override fun convert(h: BaseRvHolder, entity: TBDevice, position: Int) {
        var lastAbstractId = ""
        if (!optional) {
            if (position == 0) {
                lastAbstractId = ""
            } else lastAbstractId = data[position - 1].abstractId

            h.getView<TextView>(R.id.text_group_title)?.apply {
                // Each row is compared with the one before it, so the title appears only where the
                // abstractId changes; GONE is set otherwise because a recycled holder may still
                // show an old title.
                if (lastAbstractId != data[position].abstractId) {
                    val groupedStr = this@GroupDeviceListAdapter.context.getString(R.string.group_grouped)
                    // groupOf rescans data from index 0 on every title bind, so the cost grows
                    // with position, and runs of one id that are not adjacent get different
                    // numbers.
                    text = String.format(groupedStr, groupOf(position))
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }

        h.getView<ImageView>(R.id.image_device_image)?.apply {
            Glide.with(this@GroupDeviceListAdapter.context).load(entity.imagePath).apply(RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1))
                .apply(RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1)).into(this)
        }

        h.getView<TextView>(R.id.text_device_name)?.apply {
            text = entity.deviceName
        }

        h.getView<TextView>(R.id.text_room_name)?.apply {
            text = entity.roomName
        }

        h.getView<CheckBox>(R.id.cb_device)?.apply {
            visibility = if (optional) View.VISIBLE else View.GONE
            isChecked = selectMap?.containsKey(entity.deviceId) ?: false
            // The box only displays state; it is redrawn from selectMap on every bind.
            isClickable = false
        }
    }
}
