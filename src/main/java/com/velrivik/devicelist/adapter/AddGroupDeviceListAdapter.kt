/*
 * Binds TBDevice rows for a device list. Unless optional is set, each run of consecutive devices
 * sharing an abstractId gets a numbered group title. The group numbers are computed during binding
 * and cached in grouped by position, and each number is derived from the entry for the previous
 * position. Offline BLE SIG mesh devices are dimmed, labelled offline and disabled, while every
 * other device shows at full opacity and enabled. The checkbox is visible only when optional is
 * true and is ticked when selectMap holds the device id.
 */
package com.velrivik.devicelist.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.devicelist.R

class AddGroupDeviceListAdapter constructor(
    context: Context,
    list: List<TBDevice>,
    private val selectMap: HashMap<String, TBDevice>? = null,  //设备id ，设备信息
    private val optional: Boolean = false
) : BaseRvAdapter<TBDevice>(context, list) {

    /**
     * Maps an adapter position to its group number, counting from 1. It fills only as positions
     * are bound.
     */
    private val grouped = HashMap<Int, Int>()

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_list_item_group_device
    }

    override fun convert(h: BaseRvHolder, entity: TBDevice, position: Int) {
        if (!optional) {
            // Position 0 compares against an empty id, so it starts a title unless its own
            // abstractId is also empty.
            val preAbstractId = if (position == 0) "" else data[position - 1].abstractId
            val textTitle = h.getView<TextView>(R.id.text_group_title)
            textTitle?.let {
                // For example, abstractIds A, A, B bound in order give grouped = {0:1, 1:1, 2:2}.
                // If position - 1 has no entry, nothing is stored for this position.
                if (position != 0 && grouped.isNotEmpty()) {
                    if (preAbstractId == data[position].abstractId) {
                        if (grouped.containsKey(position - 1)) {
                            grouped[position] = grouped[position - 1]!!
                        }
                    } else {
                        if (grouped.containsKey(position - 1)) {
                            grouped[position] = grouped[position - 1]!! + 1
                        }
                    }
                } else {
                    // This branch also runs for a nonzero position while the map is empty, and
                    // then it seeds only key 0.
                    grouped[0] = 1
                }
                // The title shows only on the first row of each run of equal abstractIds; later
                // rows in the run hide it.
                if (preAbstractId != data[position].abstractId) {
                    textTitle.text =
                        String.format(
                            context.getString(R.string.group_grouped),
                            grouped[position]
                        )
                    textTitle.visibility = View.VISIBLE
                } else {
                    textTitle.visibility = View.GONE
                }
            }
        }
        // The same default drawable serves as both placeholder and error image.
        h.getView<ImageView>(R.id.image_device_image)?.run {
            Glide.with(this@AddGroupDeviceListAdapter.context).load(entity.imagePath)
                .apply(RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1))
                .apply(RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1))
                .into(this)
        }
        h.getView<TextView>(R.id.text_device_name)?.run {
            text = entity.deviceName
        }
        // Only mesh devices depend on online state; an offline one has its four views dimmed to
        // 0.3 alpha.
        if (entity.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
            if (entity.isMeshOnline) {
                h.getView<TextView>(R.id.text_room_name)?.run {
                    text = entity.roomName
                }
                h.getView<CheckBox>(R.id.cb_device)?.run { alpha = 1f }
                h.getView<TextView>(R.id.text_device_name)?.run { alpha = 1f }
                h.getView<TextView>(R.id.text_room_name)?.run { alpha = 1f }
                h.getView<ImageView>(R.id.image_device_image)?.run { alpha = 1f }
            } else {
                h.getView<CheckBox>(R.id.cb_device)?.run { alpha = 0.3f }
                h.getView<TextView>(R.id.text_device_name)?.run { alpha = 0.3f }
                h.getView<TextView>(R.id.text_room_name)?.run { alpha = 0.3f }
                h.getView<ImageView>(R.id.image_device_image)?.run { alpha = 0.3f }
                // roomName is checked against the literal text "null" as well as empty, so either
                // case shows just the offline label.
                if (!TextUtils.isEmpty(entity.roomName) && entity.roomName != "null") {
                    h.getView<TextView>(R.id.text_room_name)?.run {
                        text = "${entity.roomName} | ${this@AddGroupDeviceListAdapter.context.getString(R.string.device_text_for_status_off_line)}"
                    }
                } else {
                    h.getView<TextView>(R.id.text_room_name)?.run {
                        text = this@AddGroupDeviceListAdapter.context.getString(R.string.device_text_for_status_off_line)
                    }
                }
            }
            // The enabled state is set on every bind because views are recycled; the non-mesh
            // branch resets it to true.
            h.itemView.isEnabled = entity.isMeshOnline
        } else {
            h.getView<TextView>(R.id.text_room_name)?.run {
                text = entity.roomName
            }
            // All alphas are reset because a recycled view may still carry 0.3 from an offline
            // mesh row.
            h.getView<CheckBox>(R.id.cb_device)?.run { alpha = 1f }
            h.getView<TextView>(R.id.text_device_name)?.run { alpha = 1f }
            h.getView<TextView>(R.id.text_room_name)?.run { alpha = 1f }
            h.getView<ImageView>(R.id.image_device_image)?.run { alpha = 1f }
            h.itemView.isEnabled = true
        }
        // The checkbox is for display only; on each bind its tick follows selectMap, which falls
        // back to unticked when the map is null.
        h.getView<CheckBox>(R.id.cb_device)?.run {
            visibility = if (!optional) View.GONE else View.VISIBLE
            isChecked = selectMap?.containsKey(entity.deviceId) ?: false
            isClickable = false
        }
    }

}
