/*
 * Shows each room as a list row with its name and device count.
 */
package com.velrivik.tsmart.user.adapter

import android.content.Context
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R

class MoveToRoomAdapter(context: Context, list: List<FamilyRoomEntity>)
    : BaseRvAdapter<FamilyRoomEntity>(context, list) {
    override fun getLayoutViewId(viewType: Int): Int = R.layout.user_item_move_to_room

    override fun convert(h: BaseRvHolder?, entity: FamilyRoomEntity?, position: Int) {
        h?.getView<TextView>(R.id.text_room_name)?.text = entity?.roomName
        // The room's deviceNum fills the user_device_num format string; a null entity passes null
        // as the count.
        h?.getView<TextView>(R.id.text_device_num)?.text = String.format(context.getString(R.string.user_device_num), entity?.deviceNum)
    }
}
