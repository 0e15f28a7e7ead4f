/*
 * Binds group rows showing each group's name and an on/off image whose selected state comes from
 * map, keyed by group id; the add-group footer inside the row layout is shown only on the last
 * row.
 */
package com.velrivik.devicelist.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.devicelist.R

class GroupListAdapter(context: Context, list: List<TBGroup>, val map: Map<String, Boolean>) : BaseRvAdapter<TBGroup>(context, list) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_list_item_group
    }

    override fun convert(h: BaseRvHolder, entity: TBGroup, position: Int) {
        h.getView<TextView>(R.id.text_group_name)?.apply {
            text = entity.groupName
        }

        h.getView<ImageView>(R.id.image_onoff)?.apply {
            // Groups with no entry in map show as off.
            isSelected = map[entity.id] ?: false
        }

        h.getView<View>(R.id.layout_footer_add_group)?.apply {
            visibility = if (position == itemCount - 1) View.VISIBLE else View.GONE
        }

    }
}
