/*
 * Shows past search strings, one per row, written straight into a single text view. A null entry
 * is set as it is, with no placeholder.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.exchangebatterylib.R

class SearchHistoryAdapter(context: Context) : BaseRvAdapter<String>(context) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_search_history
    }

    override fun convert(h: BaseRvHolder?, entity: String?, position: Int) {
        h?.getView<TextView>(R.id.text)?.text = entity
    }

}
