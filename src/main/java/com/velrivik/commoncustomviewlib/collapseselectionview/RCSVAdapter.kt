/*
 * Renders one level of a tree of RCSVDataEntity items. Each row with children embeds another
 * RecursivelyCollapseSelectionView, whose own adapter draws the next level. setData replaces the
 * items and the selected id, and binding sets line visibility, expand state and the selection
 * mark. A selection made at any depth is relayed upward through SelectItemListener. Each level
 * stores the id and redraws, so the id reaches the top listener. Expand state is kept separately
 * by each adapter in expandMap, keyed by entity id.
 */
package com.velrivik.commoncustomviewlib.collapseselectionview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrivik.commoncustomviewlib.R

class RCSVAdapter(val context: Context) : RecyclerView.Adapter<RCSVAdapter.RCSVHolder>() {

    private val data = mutableListOf<RCSVDataEntity>()
    /**
     * A missing key counts as expanded, so rows start open until tapped closed. setData never
     * clears this map, so the state survives new data.
     */
    private val expandMap = hashMapOf<String, Boolean>()

    /**
     * When true, lineTop and lineFont are hidden for every row at this level.
     */
    private var isFirstLevel = false
    /**
     * Handed down to every child level on bind, so the mark shows at whatever depth the id lives.
     */
    private var selectedId = ""
    var selectItemListener: SelectItemListener? = null

    fun getSelectedId() = selectedId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RCSVHolder {
        return RCSVHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_recursively_collapse_selection_view,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RCSVHolder, position: Int) {
        val entity = data.getOrNull(position) ?: return

        // 设置标题文字
        holder.tvName.text = entity.text
        holder.lineTop.visibility = if (isFirstLevel) View.INVISIBLE else View.VISIBLE
        holder.lineFont.visibility = if (isFirstLevel) View.INVISIBLE else View.VISIBLE
        // The last row hides lineFontBottom.
        holder.lineFontBottom.visibility =
            if (position == data.size - 1) View.INVISIBLE else View.VISIBLE

        val subData = entity.subData
        if (subData != null && subData.isNotEmpty()) {
            // 子节点
            holder.cbExpand.visibility = View.VISIBLE
            holder.lineBottom.visibility =
                if (expandMap.containsKey(entity.id) && expandMap[entity.id] != true) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // The child level always binds as non-first-level with this level's selected id, so
            // the tree recurses through the same adapter class.
            holder.subView.setData(subData, false, selectedId)

            if (expandMap.containsKey(entity.id) && expandMap[entity.id] != true) {
                holder.cbExpand.isChecked = false
                holder.subView.visibility = View.GONE

            } else {
                holder.cbExpand.isChecked = true
                holder.subView.visibility = View.VISIBLE
            }

        } else {
            // 末尾节点
            holder.cbExpand.visibility = View.INVISIBLE
            holder.lineBottom.visibility = View.INVISIBLE
            holder.subView.visibility = View.GONE

        }

        holder.cbSelectedFlag.isChecked = selectedId == entity.id

        holder.cbExpand.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                expandMap[entity.id] = isChecked
                // position is the value captured at bind time.
                notifyItemChanged(position)
            }
        }

        holder.tvName.setOnClickListener {
            selectedId = entity.id
            selectItemListener?.onSelectedIdChange(selectedId)
            // Full refresh, because the previously marked row may be any row here. Nested levels
            // pick up the new id when their rows rebind.
            notifyDataSetChanged()
        }

        // Replaced on every bind, so the nested view reports to this adapter and its current
        // listener.
        holder.subView.setSelectItemListener(object : SelectItemListener {
            override fun onSelectedIdChange(id: String) {
                selectedId = id
                selectItemListener?.onSelectedIdChange(selectedId)
                notifyDataSetChanged()
            }

        })

    }

    override fun getItemCount() = data.size

    /**
     * With the defaults, a plain call gives a non-first level with nothing selected.
     */
    fun setData(data: List<RCSVDataEntity>, isFirstLevel: Boolean = false, selectedId: String = "") {
        this.data.clear()
        this.data.addAll(data)

        this.isFirstLevel = isFirstLevel
        this.selectedId = selectedId

        notifyDataSetChanged()
    }

    class RCSVHolder(view: View) : RecyclerView.ViewHolder(view) {

        val lineTop: View = view.findViewById(R.id.line_font_top)
        val lineBottom: View = view.findViewById(R.id.line_bottom)
        val lineFontBottom = view.findViewById<View>(R.id.line_font_bottom)
        val lineFont: View = view.findViewById(R.id.line_font)
        val cbExpand: CheckBox = view.findViewById(R.id.cb_expand)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val cbSelectedFlag: CheckBox = view.findViewById(R.id.cb_selected_flag)
        val subView: RecursivelyCollapseSelectionView = view.findViewById(R.id.sub_view)

    }

}
