/*
 * Shows devices being configured over mesh, each with a loading spinner until its result arrives
 * and then a success or failure icon. Results live in a map keyed by device id: addConfigResult
 * fills it and redraws the list, convert reads it for each row, and the other methods summarise it
 * to tell when every listed device has reported and which ones failed.
 */
package com.velrivik.base.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.R
import com.velrivik.tsmart.cloud.entity.TBDevice

import java.util.ArrayList
import java.util.HashMap

/**
 * Mesh配网设备列表Adapter
 *
 */
class ConfigMeshDeviceListAdapter(context: Context, list: List<TBDevice>) : BaseRvAdapter<TBDevice>(context, list) {

    /**
     * Holds one entry per device id that has reported, and a later result for the same id
     * overwrites the earlier one, so its size counts reporting devices, not reports.
     */
    private val configResult = HashMap<String, Boolean>()

    override fun getLayoutViewId(viewType: Int) = R.layout.item_config_mesh_device

    override fun convert(h: BaseRvHolder, entity: TBDevice, position: Int) {
        val ivDevice = h.getView(R.id.iv_device_image) as ImageView?
        ivDevice?.let {
            Glide.with(context).load(entity.imagePath)
                .apply(RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1))
                .apply(RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1))
                .into(it)
        }
        val tvName = h.getView(R.id.tv_device_name) as TextView?
        tvName?.text = entity.deviceName

        val pb = h.getView(R.id.pb_loading) as ProgressBar
        val ivResult = h.getView(R.id.iv_config_result) as ImageView
        // Whether the key is present, not its value, decides between spinner and icon, so a false
        // result still hides the spinner.
        if (configResult.containsKey(entity.deviceId)) {
            pb.visibility = View.GONE
            ivResult.visibility = View.VISIBLE
            configResult[entity.deviceId]?.let {
                if (it) {
                    ivResult.setImageResource(R.drawable.add_equipment_success)
                } else {
                    ivResult.setImageResource(R.drawable.add_equipment_fail)
                }
            }
        } else {
            pb.visibility = View.VISIBLE
            ivResult.visibility = View.GONE
        }
    }

    fun addConfigResult(deviceId: String, isSuccess: Boolean) {
        // Unknown ids are dropped so every key belongs to a listed device, which the count
        // comparison in allConfigFinish depends on.
        if (!isExistDevice(deviceId)) return
        configResult[deviceId] = isSuccess
        notifyDataSetChanged()
    }

    private fun isExistDevice(deviceId: String): Boolean {
        data.forEach {
            if (it.deviceId == deviceId) {
                return true
            }
        }

        return false
    }

    fun allConfigFinish(): Boolean {
        Log.i("ConfigSceneLog", configResult.size.toString() + " " + data.size)
        return configResult.size == data.size
    }

    fun getFailDeviceIds(): List<String> {
        val result = ArrayList<String>()
        data.forEach {
            if (configResult[it.deviceId] == false) {
                result.add(it.deviceId)
            }
        }
        return result
    }

    fun isAllFail(): Boolean {
        // With no results recorded both sizes are 0, so this returns true; with 2 results of which
        // 1 failed it returns false.
        return getFailDeviceIds().size == configResult.size
    }
}
