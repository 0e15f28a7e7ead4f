/*
 * Displays each function entry as a name and an icon, both taken from resource ids on the entity;
 * this adapter keeps no state and sets no click handling.
 */
package com.velrivik.electriccarlib.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.entity.FunctionEntity

class CarFunctionAdapter(context: Context) : BaseRvAdapter<FunctionEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_car_function
    }

    override fun convert(h: BaseRvHolder?, entity: FunctionEntity?, position: Int) {
        // The casts use as?, so a missing or differently typed view is skipped instead of
        // throwing.
        entity?.let {
            (h?.getView(R.id.tv_function_name) as? TextView)?.setText(it.functionName)
            (h?.getView(R.id.iv_function_icon) as? ImageView)?.setImageResource(it.functionIcon)
        }
    }
}
