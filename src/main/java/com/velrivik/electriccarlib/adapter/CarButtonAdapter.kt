/*
 * Renders control buttons whose label, icon state and loading colour come from each ButtonEntity,
 * and disables every row while the adapter is marked offline. A tap is forwarded to
 * onButtonClickListener, and then a 500 ms loading animation starts on that row. updateOnline
 * changes the online flag and redraws all rows.
 */
package com.velrivik.electriccarlib.adapter

import android.content.Context
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.commoncustomviewlib.progress.LoadingAnimateButton
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.entity.ButtonEntity
import android.widget.ImageView
import android.widget.TextView

class CarButtonAdapter(context: Context) : BaseRvAdapter<ButtonEntity>(context) {
    /**
     * Starts as true, so rows stay enabled until updateOnline(false) is called.
     */
    private var isOnline: Boolean = true
    var onButtonClickListener: OnButtonClickListener?=null
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_car_control_button
    }

    override fun convert(h: BaseRvHolder?, entity: ButtonEntity?, position: Int) {
        entity?.let {
            val animate = h?.getView<LoadingAnimateButton>(R.id.animate)!!
            val themMame = h?.getView<TextView>(R.id.tv_name)!!
            val iconView = h?.getView<ImageView>(R.id.iv_icon)!!
            animate.progColor = it.buttonColor
            iconView.setImageResource(it.buttonIcon)
            if (it.isOn) {
                // A selectText of -1 means the entity has no separate on-state label, so the
                // normal label is shown instead.
                themMame.setText(if (it.selectText == -1) it.normalText else it.selectText)
                iconView.isSelected = true
            } else {
                iconView.isSelected = false
                themMame.setText(it.normalText)
            }
            h.itemView.isEnabled = isOnline
            iconView.isEnabled = isOnline
            themMame.isEnabled = isOnline
            h.itemView.setOnClickListener {
                // The listener is called before the animation starts; with no listener set, the
                // row still animates.
                onButtonClickListener?.onButtonClick(entity)
                animate.startLoading(500L)
            }
        }
    }

    fun updateOnline(isOnline: Boolean) {
        this.isOnline = isOnline
        notifyDataSetChanged()
    }

    interface OnButtonClickListener {
        fun onButtonClick(entity: ButtonEntity)
    }
}
