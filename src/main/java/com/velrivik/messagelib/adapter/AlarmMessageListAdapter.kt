/*
 * Binds AlarmMessageEntity rows into the alarm list layout and keeps a multi-select edit mode
 * keyed by string ids. convert fills each row and looks up its title and message strings by
 * building resource names from the entity type. When no resource has that name, it uses default
 * strings instead. A row click toggles the row's id in selectedIds and reports the new count when
 * editing; otherwise it passes the position to onSelectedChangeListener. setIsEdit, selectAll and
 * clearSelected change the shared selection and then redraw every row, since convert reads isEdit
 * and selectedIds on each bind.
 */
package com.velrivik.messagelib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.AlarmMessageEntity
import com.velrivik.messagelib.R

class AlarmMessageListAdapter(context: Context) : BaseRvAdapter<AlarmMessageEntity>(context) {
    var onSelectedChangeListener: SelectedChangeListener? = null

    private var isEdit = false

    /**
     * Ids of rows chosen in edit mode; getSelectedIds returns this list object itself.
     */
    private val selectedIds = ArrayList<String>()

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_alarm_message_list
    }

    override fun convert(
        holder: BaseRvHolder?,
        entity: AlarmMessageEntity?,
        position: Int
    ) {
        // A null entity leaves the recycled row's views as they were.
        entity ?: return

        holder?.getView<TextView>(R.id.tv_date)?.let {
            // A null date hides the header, so only rows that carry a date show one.
            if (entity.date != null) {
                it.visibility = View.VISIBLE
                it.text = entity.date
            } else {
                it.visibility = View.GONE
            }
        }

        holder?.getView<ImageView>(R.id.checked_flag)?.let {
            // The check icon shows only in edit mode, but its selected or normal image is set
            // either way.
            it.visibility = if (isEdit) View.VISIBLE else View.GONE
            if (selectedIds.contains(entity.id)) {
                it.setImageResource(R.drawable.radio_icon_select)
            } else {
                it.setImageResource(R.drawable.radio_icon_normal)
            }
        }

        holder?.getView<ImageView>(R.id.iv_message_type)?.let {
            it.setImageResource(R.drawable.news_icon_breakdown_icon)
        }
        holder?.getView<View>(R.id.iv_unread)?.let {
            // 车辆没有已读未读
            it.visibility = View.GONE
        }

        holder?.getView<TextView>(R.id.tv_device_name)?.let {
            it.text = entity.bikeName
        }

        // For type 117 this looks up bike_alarm_title_117; getIdentifier returns 0 when no string
        // resource has that name.
        val titleKey =
            context.resources.getIdentifier(
                "bike_alarm_title_${entity.type}",
                "string",
                context.packageName
            )
        // Zero means there is no type-specific title, so the default title string is shown.
        val title = if (titleKey == 0) {
            context.getString(R.string.bike_alarm_title_def)
        } else {
            context.getString(titleKey)
        }
        holder?.getView<TextView>(R.id.tv_title)?.let {
            it.text = title
        }
        holder?.getView<TextView>(R.id.tv_time)?.let {
            it.text = entity.time
        }

        holder?.getView<TextView>(R.id.btn_check_voltage_level)?.let {
            // A navigation of 0 hides the action button; type 117 labels it as a battery check,
            // and any other type as a voltage level check.
            it.visibility = if (entity.navigation == 0) View.GONE else View.VISIBLE
            it.text = if (entity.type == 117) context.getString(
                R.string.car_check_battery
            ) else
                context.getString(R.string.car_check_voltage_level)
        }

        // Same lookup as the title, using the bike_alarm_message_ prefix and its own default
        // string.
        val msgKey =
            context.resources.getIdentifier(
                "bike_alarm_message_${entity.type}",
                "string",
                context.packageName
            )
        val msg = if (msgKey == 0) context.getString(R.string.bike_alarm_message_def)
        else context.getString(msgKey)
        holder?.getView<TextView>(R.id.tv_message)?.let {
            it.text = msg
        }

        // The lambda captures this entity and position at bind time; in edit mode a click adds or
        // removes the id and redraws all rows, otherwise it only reports the position.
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
    fun getSelectedIds(): List<String> = selectedIds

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

        /**
         * Called with the clicked row's position when the adapter is not in edit mode.
         */
        fun onClick(position: Int)
    }
}
