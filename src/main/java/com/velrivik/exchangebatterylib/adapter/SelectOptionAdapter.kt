/*
 * Lists string options with at most one selected position and a set of disabled positions. Tapping
 * an enabled row selects it, redraws all rows and then reports the index to the listener.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.exchangebatterylib.R

class SelectOptionAdapter(context: Context) : BaseRvAdapter<String>(context) {

    /**
     * -1 means nothing is selected.
     */
    private var currentSelected: Int = -1
    /**
     * Setting this does not redraw the rows; call notifyDataSetChanged afterwards for them to
     * follow.
     */
    var selected: Int
        get() = currentSelected
        set(value) {
            currentSelected = value
        }
    private var selectedListener: OnSelectedListener? = null
    fun setSelectedListener(listener: OnSelectedListener?) { selectedListener = listener }
    private val disableList = arrayListOf<Int>()

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_option
    }

    override fun convert(h: BaseRvHolder?, entity: String?, position: Int) {
        entity?.let {
            val tvOption = h?.getView<TextView>(R.id.tv_option)!!
            tvOption.text = it
            tvOption.isSelected = currentSelected == position
            if (currentSelected == position) {
                // Bold is layered on the view's current typeface, while the normal case passes
                // null.
                tvOption.setTypeface(tvOption.typeface, Typeface.BOLD)
            } else {
                tvOption.setTypeface(null, Typeface.NORMAL)
            }
            tvOption.isEnabled = !disableList.contains(position)
            h.itemView.setOnClickListener {
                // The disabled check is repeated at tap time, so a setDisable call made after
                // binding still blocks the tap.
                if (disableList.contains(position)) {
                    return@setOnClickListener
                }
                currentSelected = position
                notifyDataSetChanged()
                selectedListener?.onSelected(currentSelected)
            }
        }
    }

    /**
     * Replaces the disabled set. If the current choice is now disabled, it is cleared to -1
     * without calling the listener.
     */
    fun setDisable(disableList: List<Int>) {
        this.disableList.clear()
        this.disableList.addAll(disableList)
        if (disableList.contains(currentSelected)) {
            currentSelected = -1
        }
        notifyDataSetChanged()
    }

    interface OnSelectedListener {
        fun onSelected(position: Int)
    }

}
