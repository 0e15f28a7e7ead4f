/*
 * Lists the mesh devices being configured. Each row shows a spinner until a result is recorded for
 * its device, then a success or failure icon. Results live in configResult, keyed by deviceId.
 * addConfigResult records one result and redraws the whole list, and allConfigFinish and
 * getFailDeviceIds both read that same map.
 */
package com.velrivik.devicelist.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.devicelist.R

class ConfigMeshDeviceListAdapter constructor(
    context: Context,
    list: List<TBDevice>
) : BaseRvAdapter<TBDevice>(context, list) {

    /**
     * Holds one entry per deviceId; reporting the same id again overwrites the entry, so the count
     * does not grow.
     */
    private val configResult = HashMap<String, Boolean>()

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_config_mesh_device
    }

    override fun convert(h: BaseRvHolder, entity: TBDevice, position: Int) {
        h.getView<ImageView>(R.id.iv_device_image)?.run {
            Glide.with(this@ConfigMeshDeviceListAdapter.context).load(entity.imagePath)
                .apply(RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1))
                .apply(RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1))
                .into(this)
        }
        h.getView<TextView>(R.id.tv_device_name)?.run {
            text = entity.deviceName
        }
        h.getView<TextView>(R.id.tv_room_name)?.run {
            text = entity.roomName
        }
        val loading = h.getView<ProgressBar>(R.id.pb_loading)
        val iv = h.getView<ImageView>(R.id.iv_config_result)
        // A row without a recorded result keeps the spinner and hides the icon.
        if (configResult.containsKey(entity.deviceId)) {
            loading.visibility = View.GONE
            iv.visibility = View.VISIBLE
            if (configResult[entity.deviceId]!!) {
                iv.setImageResource(R.drawable.add_equipment_success)
            } else {
                iv.setImageResource(R.drawable.add_equipment_fail)
            }
        } else {
            loading.visibility = View.VISIBLE
            iv.visibility = View.GONE
        }
    }

    fun addConfigResult(deviceId: String, isSuccess: Boolean) {
        configResult[deviceId] = isSuccess
        notifyDataSetChanged()
    }

    fun allConfigFinish(): Boolean {
        // Compares counts only. For example, with 3 rows, it returns true once results exist for 3
        // distinct ids.
        return configResult.size == data.size
    }

    fun getFailDeviceIds(): List<String> {
        // Ids come out in the HashMap's iteration order, not in list order.
        return configResult.filter { !it.value }.keys.toList()
    }


}
