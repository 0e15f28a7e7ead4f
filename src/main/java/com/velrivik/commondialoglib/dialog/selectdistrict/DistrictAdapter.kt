/*
 * Backs a RecyclerView list of district names and shows a marker on the row whose name equals the
 * current selection. The adapter keeps its own copy of the names, which updateData replaces. A
 * click only reports the tapped name to the listener; the mark moves only when the caller then
 * calls setSelected. Both mutators redraw the whole list.
 */
package com.velrivik.commondialoglib.dialog.selectdistrict

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.commondialoglib.R

class DistrictAdapter(val context: Context) : RecyclerView.Adapter<DistrictAdapter.DistrictViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(selected: String)
    }

    /**
     * The adapter's own list, which is filled by copying in updateData.
     */
    private val data: MutableList<String> = mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener) { onItemClickListener = listener }
    private var currentSelected = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistrictViewHolder {
        val inflateView = LayoutInflater.from(context).inflate(R.layout.item_district_name, parent, false)
        return DistrictViewHolder(inflateView)
    }

    override fun onBindViewHolder(holder: DistrictViewHolder, position: Int) {
        data[position].let { area->
            holder.tvName.text = area
            // Rows are matched by string equality, so duplicate names would all show the marker.
            holder.ivSelected.visibility = if (currentSelected == area) View.VISIBLE else View.GONE

            // Tapping reports the name but does not change currentSelected itself.
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(area)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Elements are copied, so later changes to the caller's list do not reach the adapter until
     * updateData is called again.
     */
    fun updateData(data: List<String>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Every row is rebound, since the previously marked row's position is not tracked.
     */
    fun setSelected(selected:String){
        currentSelected = selected
        notifyDataSetChanged()
    }

    inner class DistrictViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val ivSelected:View = view.findViewById(R.id.iv_selected)
    }
}
