/*
 * Lists rooms as check boxes and always appends one footer row with an add-room button.
 * getItemCount is the data size plus one, and getItemViewType treats the last position as the
 * footer. onCreateViewHolder inflates the footer layout for that type, and onBindViewHolder wires
 * the button to the listener instead of binding data. Each check box shows the entity's isSelected
 * flag and writes user changes back to it, so the entities themselves hold the selection.
 */
package com.velrivik.tsmart.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.annotation.LayoutRes

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R

class FamilyRoomAdapter(context: Context, list: List<FamilyRoomEntity>) : BaseRvAdapter<FamilyRoomEntity>(context, list) {

    private var mOnClickAddRoomListener: OnClickAddRoomListener? = null

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = 1
    }

    @LayoutRes
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.user_item_family_room_list
    }

    override fun getItemViewType(position: Int): Int {
        // An empty room list gives an itemCount of 1, so position 0 is the footer.
        if (position == itemCount - 1) {
            return TYPE_FOOTER
        }
        return TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRvHolder {
        return if (viewType == TYPE_FOOTER) {
            val foot = BaseRvHolder(LayoutInflater.from(context).inflate(R.layout.user_layout_add_room_foot, parent, false))
            return foot
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onBindViewHolder(h: BaseRvHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            h.getView<View>(R.id.v_common_btn).setOnClickListener {
                mOnClickAddRoomListener?.onAddRoom()
            }
        } else {
            super.onBindViewHolder(h, position)
        }
    }

    override fun convert(h: BaseRvHolder?, entity: FamilyRoomEntity?, position: Int) {
        val cbRoomName = h?.getView<CheckBox>(R.id.cb_room_name)
        entity?.let { entityLocal ->
            cbRoomName?.text = entityLocal.roomName
            // When a row is recycled, the previous bind's listener is still attached while
            // isChecked is set; the isPressed check below keeps that programmatic change from
            // writing into the old entity.
            cbRoomName?.isChecked = entityLocal.isSelected
            cbRoomName?.setOnCheckedChangeListener { view: CompoundButton, b: Boolean ->
                if (view.isPressed) {
                    // Only presses by the user store the new checked state in the entity bound to
                    // this row.
                    entityLocal.isSelected = b
                }
            }
        }
    }

    /**
     * The listener is read on each click, so it can be set before or after binding.
     */
    fun setOnClickAddRoomListener(listener: OnClickAddRoomListener) {
        this.mOnClickAddRoomListener = listener
    }

    interface OnClickAddRoomListener {
        fun onAddRoom()
    }
}
