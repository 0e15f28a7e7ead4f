/*
 * Lists authorization options in a RecyclerView and keeps the set of chosen authIds across rows.
 * setCurrentAuth replaces the whole selection and redraws every row. Taps on editable rows toggle
 * single ids. getAuthListStr joins the current selection into a comma-separated string in the
 * order the ids were added.
 */
package com.velrivik.electriccarlib.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.entity.BikeAuthEntity

class BikeAuthAdapter(context: Context, data: List<BikeAuthEntity>) :
    BaseRvAdapter<BikeAuthEntity>(context, data) {
    /**
     * Selected authIds in insertion order. Taps add an id only after a contains check, but
     * setCurrentAuth copies its list as given.
     */
    private val selectedAuth = ArrayList<Int>()

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_bike_auth
    }

    override fun convert(h: BaseRvHolder?, entity: BikeAuthEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_name)?.setText(it.authNameRes)
            h?.getView<ImageView>(R.id.iv_selected_flag)?.let {view->
                    view.isSelected = selectedAuth.contains(entity.authId)
                    view.isEnabled = entity.editable
            }
            // A tap on an editable row toggles this authId in or out of the selection and redraws only this row.
            h?.itemView?.setOnClickListener {
                if (!entity.editable) return@setOnClickListener
                if (selectedAuth.contains(entity.authId)){
                    selectedAuth.remove(entity.authId)
                }else{
                    selectedAuth.add(entity.authId)
                }
                notifyItemChanged(position)
            }
        }
    }

    fun setCurrentAuth(auths: List<Int>) {
        selectedAuth.clear()
        selectedAuth.addAll(auths)
        notifyDataSetChanged()
    }

    /**
     * Example: a selection of [3, 1, 7] gives "3,1,7". With no selection, nothing is appended.
     */
    fun getAuthListStr(): String {
        val builder = StringBuilder()
        selectedAuth.forEachIndexed { index, value ->
            builder.append(value)
            if (index < selectedAuth.size - 1) {
                builder.append(",")
            }
        }
        return builder.toString();
    }
}
