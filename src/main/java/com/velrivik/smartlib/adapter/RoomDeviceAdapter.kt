/*
 * Renders a list of devices as rows showing each device's name. When addType is 1, BLE SIG mesh
 * devices that are not mesh-online are dimmed, marked offline and disabled. Every other case shows
 * the arrow and leaves the row enabled.
 */
package com.velrivik.smartlib.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.smartlib.R
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBDevice

class RoomDeviceAdapter(context: Context, list: List<TBDevice>,val  addType:Int?) :
    BaseRvAdapter<TBDevice>(context, list) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.smart_layout_room_device_item
    }

    /**
     * Every branch sets all four view states, the arrow, the offline label, the title alpha and
     * itemView enabled. Recycled holders can arrive carrying a previous row's offline state, so
     * none of these may be skipped.
     */
    override fun convert(h: BaseRvHolder?, entity: TBDevice?, position: Int) {
        val tvOffline = h?.getView<TextView>(R.id.tv_offline)
        val ivRight = h?.getView<ImageView>(R.id.image_right_icon)
        val tvTitle = h?.getView<TextView>(R.id.tv_title)
        tvTitle?.text = entity?.deviceName
        // Online gating applies only when addType is exactly 1; a null or any other value always
        // treats devices as available.
        if(addType!=null && addType==1){
            if(entity?.lineType==LineTypeEnum.BLE_SIG_MESH.value){
                Log.i("MeshOnlineLog",entity.deviceName+" "+entity.isMeshOnline)
                // An offline mesh device gets alpha 0.3 and a disabled itemView, which blocks taps
                // on that row.
                if(entity.isMeshOnline){
                    ivRight?.visibility= View.VISIBLE
                    tvOffline?.visibility=View.GONE
                    tvTitle?.alpha=1f
                    h?.itemView?.isEnabled=true
                }else{
                    ivRight?.visibility= View.GONE
                    tvOffline?.visibility=View.VISIBLE
                    tvTitle?.alpha=0.3f
                    h?.itemView?.isEnabled=false
                }
            }else{
                ivRight?.visibility= View.VISIBLE
                tvOffline?.visibility=View.GONE
                tvTitle?.alpha=1f
                h?.itemView?.isEnabled=true
            }
        }else{
            ivRight?.visibility= View.VISIBLE
            tvOffline?.visibility=View.GONE
            tvTitle?.alpha=1f
            h?.itemView?.isEnabled=true
        }

    }

}
