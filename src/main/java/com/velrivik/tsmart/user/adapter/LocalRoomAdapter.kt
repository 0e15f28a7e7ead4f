/*
 * Shows each family room as a list row with a numbered room picture and the room name.
 */
package com.velrivik.tsmart.user.adapter

import android.content.Context
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.view.RoundImageView
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R

class LocalRoomAdapter(context: Context, list: List<FamilyRoomEntity>) : BaseRvAdapter<FamilyRoomEntity>(context, list) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.user_item_local_room_list
    }

    override fun convert(h: BaseRvHolder?, entity: FamilyRoomEntity?, position: Int) {
        // 图片编号对应 drawable 资源 home_equipment_room_imgXX，找不到时使用默认图
        var drawableId = context.resources.getIdentifier("home_equipment_room_img" + String.format("%02d", entity?.image?.toInt()), "drawable", context.packageName)
        // getIdentifier returns 0 when no drawable has that name, so an unknown picture number
        // falls back to the first room image.
        if (drawableId <= 0) {
            drawableId = R.drawable.home_equipment_room_img01
        }
        h?.getView<RoundImageView>(R.id.image_icon)?.setImageResource(drawableId)
        h?.getView<TextView>(R.id.text_room_name)?.text = entity?.roomName
    }
}
