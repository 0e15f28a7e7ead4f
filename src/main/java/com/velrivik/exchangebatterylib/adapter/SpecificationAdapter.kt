/*
 * Lists battery models as pill-shaped labels and highlights the one whose id equals selectedId.
 * setSelectedId moves the highlight by redrawing all rows.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.exchangebatterylib.R
import com.velrivik.httplib.entity.BatteryModelEntity

class SpecificationAdapter(context: Context) : BaseRvAdapter<BatteryModelEntity>(context) {

    private var selectedId = ""

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_specification
    }

    override fun convert(h: BaseRvHolder?, entity: BatteryModelEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_name)?.apply {
                text = it.modelName
                // Matching is by id, so entities sharing an id are highlighted together.
                if (it.id == selectedId) {
                    setBackgroundResource(R.drawable.shape_for_1aff4d4d_bg_corner_50)
                } else {
                    setBackgroundResource(R.drawable.shape_for_1a9da4b2_bg_corner_50)
                }
            }
        }
    }

    fun setSelectedId(selectedId: String) {
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

}
