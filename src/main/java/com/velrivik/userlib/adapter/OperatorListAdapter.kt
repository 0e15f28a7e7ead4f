/*
 * Lists operator entities by name in item_operator rows, marking a row with the iv_selected view
 * when its id matches selectedId.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R

class OperatorListAdapter(context: Context) : BaseRvAdapter<OperatorEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_operator
    }

    private var selectedId = ""

    override fun convert(h: BaseRvHolder?, entity: OperatorEntity?, position: Int) {
        entity?.run {
            h?.getView<TextView>(R.id.tv_name)?.text = entity.name
            // Shown only when entity.id equals selectedId and set to GONE in every other case, so
            // a reused row loses an old mark.
            h?.getView<View>(R.id.iv_selected)?.visibility =
                if (entity.id == selectedId) View.VISIBLE else View.GONE
        }
    }
}
