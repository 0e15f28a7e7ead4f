/*
 * Binds room rows with an icon, name and device count, choosing the icon by building a drawable
 * name from the room's image number and falling back to a default icon. The last row also shows an
 * add-room footer, depending on the current family's user type.
 */
package com.velrivik.devicelist.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.view.RoundImageView
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.devicelist.R
import com.velrivik.tsmart.interfaces.TSmartApi

class RoomListAdapter(context: Context, list: List<FamilyRoomEntity>) : BaseRvAdapter<FamilyRoomEntity>(context, list) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_list_item_room
    }

    override fun convert(h: BaseRvHolder, entity: FamilyRoomEntity?, position: Int) {

        // The number is zero-padded to two digits, so image 3 looks up home_equipment_room_img03;
        // getIdentifier returns 0 when no such drawable exists, which selects the default below.
        val identifier = context.resources.getIdentifier("home_equipment_room_img" + String.format("%02d", entity?.image?.toInt()), "drawable", context.packageName)
        h.getView<RoundImageView>(R.id.image_icon)?.apply {
            setImageResource(if (identifier <= 0) R.drawable.home_equipment_room_img01 else identifier)
        }

        h.getView<TextView>(R.id.text_room_name)?.apply {
            text = entity?.roomName
        }

        h.getView<TextView>(R.id.text_room_num)?.apply {
            text = String.format(this@RoomListAdapter.context.getString(R.string.user_device_num), entity?.deviceNum)
        }

        // the add-room footer is shown only for user types 0 and 3
        h.getView<View>(R.id.layout_footer_add_room)?.apply {
            visibility = if (position == itemCount - 1 && (getFamily().userType == 0 || getFamily().userType == 3)) View.VISIBLE else View.GONE
        }

    }

    //  家庭管理
    private fun getFamily(): FamilyEntity {
        // The family is looked up through TSmartApi on each call, so the footer follows whichever
        // family is current at bind time.
        return TSmartApi.TSmartFamily().currentFamily
    }
}
