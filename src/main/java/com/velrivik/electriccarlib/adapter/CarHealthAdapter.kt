/*
 * Shows health-check results, one row per CarHealthEntity, by hiding the row's progress spinner
 * and showing a pass or fail icon chosen by isHealth.
 */
package com.velrivik.electriccarlib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.entity.CarHealthEntity

class CarHealthAdapter(context: Context) : BaseRvAdapter<CarHealthEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_car_health_check
    }

    override fun convert(h: BaseRvHolder?, entity: CarHealthEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_name)?.setText(it.name)
            // Both views are non-null asserted, so the layout must contain them or binding throws.
            val valueView = h?.getView<ImageView>(R.id.iv_result)!!
            val loadingView = h?.getView<ProgressBar>(R.id.loading)!!
            // Both branches hide the spinner and show the icon, so no row stays in a loading state
            // here; only the drawable differs.
            if (it.isHealth) {
                loadingView.visibility = View.GONE
                valueView.visibility = View.VISIBLE
                valueView.setImageResource(R.drawable.replace_health_icon)
            } else {
                loadingView.visibility = View.GONE
                valueView.visibility = View.VISIBLE
                valueView.setImageResource(R.drawable.replace_fail_icon)
            }
        }
    }
}
