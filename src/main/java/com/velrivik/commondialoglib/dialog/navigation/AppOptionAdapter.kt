/*
 * Lists options in a RecyclerView, where each option is a string resource id that is shown as the
 * row text. A tap hands that same id to onItemClickListener. updateData replaces the whole list
 * and redraws it. Each row's divider is hidden only on the last row.
 */
package com.velrivik.commondialoglib.dialog.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrivik.commondialoglib.R

class AppOptionAdapter(val context: Context) : RecyclerView.Adapter<AppOptionAdapter.AppViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    private val data: MutableList<Int> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_app_option, parent, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // The list holds non-null Ints, so this block runs for every row. optionId is captured so
        // the click reports the id of this row.
        data[position]?.let {
            val optionId=it
            holder.tvName.setText(optionId)
            holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(optionId) }
        }
        // With 3 options, position 2 hides the divider and positions 0 and 1 show it.
        holder.line.visibility = if (position == data.size - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list do not
     * reach it. A full notifyDataSetChanged rebinds every row.
     */
    fun updateData(data: List<Int>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_app_name)
        val line: View = itemView.findViewById(R.id.line)

    }

    interface OnItemClickListener {
        fun onItemClick(optionIds: Int)
    }
}
