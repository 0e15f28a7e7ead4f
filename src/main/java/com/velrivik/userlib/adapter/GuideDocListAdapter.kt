/*
 * Binds TSGuide items into item_guide_doc_list rows, showing only each documentTitle; a null
 * entity leaves the row unchanged.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.TSGuide
import com.velrivik.userlib.R

class GuideDocListAdapter(context: Context) : BaseRvAdapter<TSGuide>(context) {

    override fun getLayoutViewId(viewType: Int): Int = R.layout.item_guide_doc_list

    override fun convert(h: BaseRvHolder?, entity: TSGuide?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_name)?.text = it.documentTitle
        }
    }
}
