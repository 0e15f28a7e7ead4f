/*
 * Binds each BikeEntity into an item_choose_bike row, showing its name and model in two text
 * views.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.userlib.R

/**
 * 选择车型适配器
 **/
class ChooseBikeAdapter(context: Context) : BaseRvAdapter<BikeEntity>(context) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_choose_bike
    }

    override fun convert(h: BaseRvHolder?, entity: BikeEntity?, position: Int) {
        // A null entity leaves the row's views unchanged.
        entity?.let {
            h?.getView<TextView>(R.id.tv_bike_name)?.text = it.name
            h?.getView<TextView>(R.id.tv_bike_model)?.text = it.model
        }
    }

}
