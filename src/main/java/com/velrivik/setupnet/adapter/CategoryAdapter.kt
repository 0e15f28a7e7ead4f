package com.velrivik.setupnet.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.view.linkrecycleview.RvListener
import com.velrivik.tsmart.cloud.entity.TBBigCategory
import com.velrivik.tsmart.setupnet.R

/**
 * The left column of the add-device page: one row per big category, named by its first product
 * type; the checked row is marked. A click reports the row's view id and position.
 */
class CategoryAdapter(context: Context, list: List<TBBigCategory>, private val listener: RvListener) :
    BaseRvAdapter<TBBigCategory>(context, list) {

    private var checkedPosition = 0

    fun setCheckedPosition(position: Int) {
        checkedPosition = position
        notifyDataSetChanged()
    }

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.net_item_category
    }

    override fun convert(h: BaseRvHolder, entity: TBBigCategory, position: Int) {
        val textCategory = h.getView<TextView>(R.id.tv_category)
        textCategory.text = entity.productCategories?.firstOrNull()?.typeName ?: ""
        textCategory.isSelected = position == checkedPosition
        h.itemView.setOnClickListener { listener.onItemClick(it.id, position) }
    }
}
