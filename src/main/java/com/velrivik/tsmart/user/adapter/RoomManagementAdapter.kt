/*
 * Binds rooms to swipe-menu rows with an edit mode. In edit mode rows are disabled, the arrow is
 * hidden and a delete icon shows. Tapping the icon expands that row's menu and closes the one
 * expanded before. Leaving edit mode and removing a row both wait 350 ms for the close animation
 * before the list is redrawn.
 */
package com.velrivik.tsmart.user.adapter

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.sidemenu.SwipeMenuLayout
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R

class RoomManagementAdapter(context: Context, list: List<FamilyRoomEntity>)
    : BaseRvAdapter<FamilyRoomEntity>(context, list) {
    /**
     * Position to bound swipe row. Rebinding overwrites the entry for that position.
     */
    private val mMapView = HashMap<Int, SwipeMenuLayout>()
    /**
     * -1 means no row is expanded.
     */
    private var mCurrentExpand = -1
    private var mLastExpand = -1
    private var isEdit = false
    override fun getLayoutViewId(viewType: Int) = R.layout.user_item_room_management_list

    override fun convert(holder: BaseRvHolder?, item: FamilyRoomEntity?, position: Int) {
        // Text comes from data[position], not from the item argument.
        holder?.getView<TextView>(R.id.text_room_name)?.text = data[position].roomName
        // A count of zero or below shows no text.
        holder?.getView<TextView>(R.id.text_room_value)?.text = if (data[position].deviceNum > 0) {
            String.format(context.getString(R.string.user_device_num), data[position].deviceNum)
        } else ""
        holder?.getView<ConstraintLayout>(R.id.cl_tiem)?.isEnabled = !isEdit
        holder?.getView<TextView>(R.id.text_room_value)?.let {
            if (isEdit) {
                TextViewUtils.setTextViewDrawable(context, it, 0, 0, 0, 0)
            } else {
                TextViewUtils.setTextViewDrawable(context, it, 0, 0, R.drawable.personal_right_icon, 0)
            }
        }
        holder?.getView<SwipeMenuLayout>(R.id.sml)?.let {
            // Recycled rows are recorded under their new position and collapsed, so no menu stays
            // open after a rebind.
            mMapView[position] = it
            if (it.isExpand) {
                it.smoothClose()
            }
        }
        holder?.getView<ImageView>(R.id.image_delete_icon)?.let {
            it.visibility = if (isEdit) View.VISIBLE else View.GONE
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // If row 0 is open and the row 2 icon is tapped, last becomes 0 and current
                    // becomes 2, so row 2 opens and row 0 closes.
                    mLastExpand = mCurrentExpand
                    mCurrentExpand = position
                    mMapView[mCurrentExpand]?.smoothExpand()
                    mMapView[mLastExpand]?.smoothClose()
                }
            })
        }
    }

    /**
     * 设置滑动状态
     */
    fun setSwipeEnable(isEdit: Boolean) {
        this.isEdit = isEdit
        // The position is kept before the reset so that its row can still be closed.
        val position = mCurrentExpand
        mCurrentExpand = -1
        mLastExpand = -1
        // The redraw is delayed only when leaving edit mode with a row actually open, so the close
        // animation can finish first.
        if (!this.isEdit && quickClose(position)) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    notifyDataSetChanged()
                }
            }, 350L)
        } else {
            notifyDataSetChanged()
        }
    }

    fun removeAt(position: Int) {
        quickClose(position)
        // The position is captured now and removed after the delay, so the data must not shift in
        // between.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                data.removeAt(position)
                mCurrentExpand = -1
                mLastExpand = -1
                notifyDataSetChanged()
            }
        }, 350L)
    }

    /**
     * 快速关闭某条item
     */
    private fun quickClose(position: Int): Boolean {
        // A position with no recorded row counts as not expanded.
        val isExpand = mMapView[position]?.isExpand ?: false
        mMapView[position]?.smoothClose()
        return isExpand
    }
}
