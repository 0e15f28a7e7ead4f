/*
 * Binds SystemMessageEntity rows into the message list layout with a multi-select edit mode keyed
 * by Long ids. convert shows the entity's own title and time, and it sets the unread dot from
 * readFlag. In edit mode a click adds or removes the id and reports the new count; outside edit
 * mode it reports the row position. Every selection change redraws all rows because convert reads
 * isEdit and selectedIds on each bind.
 */
package com.velrivik.messagelib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.SystemMessageEntity
import com.velrivik.messagelib.R

class SystemMessageListAdapter(context: Context) : BaseRvAdapter<SystemMessageEntity>(context) {
    var onSelectedChangeListener: SelectedChangeListener? = null

    private var isEdit = false

    /**
     * Ids of rows chosen in edit mode; getSelectedIds returns this list object itself.
     */
    private val selectedIds = ArrayList<Long>()

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_message_list
    }

    override fun convert(
        holder: BaseRvHolder?,
        entity: SystemMessageEntity?,
        position: Int
    ) {
        // A null entity leaves the recycled row's views as they were.
        entity ?: return

        holder?.getView<TextView>(R.id.tv_date)?.let {
            if (entity.date != null) {
                it.visibility = View.VISIBLE
                it.text = entity.date
            } else {
                it.visibility = View.GONE
            }
        }

        holder?.getView<ImageView>(R.id.checked_flag)?.let {
            // The check icon shows only in edit mode, but its image still tracks whether the id is
            // selected.
            it.visibility = if (isEdit) View.VISIBLE else View.GONE
            if (selectedIds.contains(entity.id)) {
                it.setImageResource(R.drawable.radio_icon_select)
            } else {
                it.setImageResource(R.drawable.radio_icon_normal)
            }
        }

        holder?.getView<ImageView>(R.id.iv_message_type)?.let {
            it.setImageResource(R.drawable.news_icon_system_icon)
        }
        holder?.getView<View>(R.id.iv_unread)?.let {
            // A readFlag of 1 hides the unread dot; any other value, including 0, shows it.
            it.visibility = if (entity.readFlag == 1) View.GONE else View.VISIBLE
        }

        holder?.getView<TextView>(R.id.tv_title)?.let {
            it.text = entity.messageTitle
        }
        holder?.getView<TextView>(R.id.tv_time)?.let {
            it.text = entity.time
        }

        // The lambda captures this entity and position at bind time, so a later redraw sets a
        // fresh listener.
        holder?.itemView?.setOnClickListener {
            if (isEdit) {
                if (selectedIds.contains(entity.id)) {
                    selectedIds.remove(entity.id)
                } else {
                    selectedIds.add(entity.id)
                }
                onSelectedChangeListener?.onSelectedChange(selectedIds.size)
                notifyDataSetChanged()
            } else {
                onSelectedChangeListener?.onClick(position)
            }
        }
    }

    /**
     * 设置是否为编辑模式
     */
    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        // Leaving edit mode drops the selection so it does not carry into the next edit session.
        if (!isEdit) {
            selectedIds.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * 全选
     */
    fun selectAll() {
        // Clearing first stops ids that were already selected from being added twice.
        selectedIds.clear()
        data.forEach {
            selectedIds.add(it.id)
        }
        notifyDataSetChanged()
    }

    /**
     * 清楚选择
     */
    fun clearSelected() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    /**
     * 得到选择的Ids
     */
    fun getSelectedIds(): List<Long> = selectedIds

    /**
     * 选择器改变监听
     */
    interface SelectedChangeListener {
        /**
         * 选择改变
         *
         * @param num 选择了的的数量
         */
        fun onSelectedChange(num: Int)

        fun onClick(position: Int)
    }
}
