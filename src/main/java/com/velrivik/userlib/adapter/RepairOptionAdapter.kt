/*
 * Lists repair options as selectable text rows, with one selection held as an entity index in
 * selectId.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.userlib.R
import com.velrivik.userlib.entity.RepairOptionEntity

class RepairOptionAdapter(context: Context, data: List<RepairOptionEntity>) :
    BaseRvAdapter<RepairOptionEntity>(context, data) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_repair_option
    }

    /**
     * -1 selects no row unless an entity has index -1.
     */
    private var selectId = -1

    /**
     * Setting this stores the index and redraws every row; selectedId reads the same value.
     */
    var selected: Int get() = selectId
        set(selectId) {
        this.selectId = selectId
        notifyDataSetChanged()
    }

    val selectedId: Int get() = selectId

    override fun convert(h: BaseRvHolder?, entity: RepairOptionEntity?, position: Int) {
        if (entity == null) return
        h?.apply {
            getView<TextView>(R.id.tv_option)?.run {
                isSelected = entity.index == selectId
                setText(entity.nameRes)
            }
        }
    }

    fun updateData(data: List<RepairOptionEntity>) {
        // Preselects the first entry, so data must not be empty, since data[0] on an empty list
        // throws.
        this.selectId = data[0].index
        updateList(data)
    }
}
