/*
 * Shows a fixed list of OptionEntity items, passed in through the constructor, as rows with a name
 * and an icon.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.userlib.R
import com.velrivik.userlib.entity.OptionEntity

class MineServiceAdapter(context: Context, data: List<OptionEntity>) :
    BaseRvAdapter<OptionEntity>(context, data) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_mine_services
    }

    override fun convert(h: BaseRvHolder?, entity: OptionEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_name)?.setText(it.nameRes)
            // iconRes is used as a drawable resource id, so it must name an existing drawable.
            h?.getView<ImageView>(R.id.iv_icon)?.setImageResource(it.iconRes)
        }
    }
}
