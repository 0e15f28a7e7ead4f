/*
 * Shows the current family's rooms as a padded list without pull-to-refresh, with routes to add a
 * room or open a room's device list. It registers with EventBus in initUi. The sticky FamilyEvent
 * then clears the list, loads page 1 and shows or hides the add-room button based on
 * vm.family.userType. Room or device list change events reload page 1. Both add-room routes pass
 * vm.family, so they use whichever family the view model holds at tap time.
 */
package com.velrivik.devicelist.ui.device

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.FamilyEvent
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.RouterRuler
import com.velrivik.devicelist.adapter.RoomListAdapter
import com.velrivik.devicelist.vm.device.FragmentFamilyRoomVM
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.devicelist.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类功能：房间列表
 */
class FragmentFamilyRoom : BaseListFragment<FragmentFamilyRoomVM, FamilyRoomEntity>() {

    /**
     * Left empty because loading is triggered by the sticky FamilyEvent.
     */
    override fun initData() {

    }

    override fun initUi() {
        super.initUi()
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        showTitleBar(false)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        setCanRefresh(false)
        xrvListContentContainer.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Each row gets a dp16 inset on its left, right and bottom and none on top, so the
                // bottom inset alone spaces the rows apart.
                outRect.left = this@FragmentFamilyRoom.resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.right = this@FragmentFamilyRoom.resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.bottom = this@FragmentFamilyRoom.resources.getDimensionPixelOffset(R.dimen.dp16)
            }
        })
        addEmptyView(R.layout.device_list_room_empty_view)
    }

    override fun getListAdapter(): BaseRvAdapter<*> {
        // Unlike the group list, no state map is passed here, so the rows come from listData
        // alone.
        return RoomListAdapter(context as Context, listData)
    }

    override fun initListener() {
        super.initListener()
        view!!.findViewById<TextView>(R.id.text_add_room).setOnClickListener(this)
        // Only the footer and a row's icon report clicks, so taps elsewhere in a row do nothing
        // here.
        listAdapter.setOnRvViewInItemClickListener(object : BaseRvAdapter.OnRvViewInItemClickListener{
            override fun onViewInItemClick(itemView: View, position: Int) {
                when (itemView.id) {
                    R.id.layout_footer_add_room -> RouterRuler.getInstance().startAddRoomActivity(context, vm.family)
                    // Passes the whole room entity at position, not just its id.
                    R.id.image_icon -> RouterRuler.getInstance().startRoomDeviceListActivity(context, listData[position])
                }
            }

        }, R.id.layout_footer_add_room, R.id.image_icon)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.text_add_room -> RouterRuler.getInstance().startAddRoomActivity(context, vm.family)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: XgEvent) {
        // Both actions do the same thing: reset to page 1 and reload.
        when (event.action) {
            "com.velrivik.tsmart.base.TAG_FOR_ROOM_LIST_CHANGE" -> {
                pageIndex = 1
                vm.loadListData(pageIndex)
            }
            "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_CHANGE" -> {
                pageIndex = 1
                vm.loadListData(pageIndex)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onFamilyChange(event: FamilyEvent) {
        // Clearing and redrawing first removes the previous family's rooms before the new request
        // returns.
        listData.clear()
        listAdapter.notifyDataSetChanged()
        pageIndex = 1
        vm.loadListData(pageIndex)

        // Only user types 0 and 3 may add rooms
        view!!.findViewById<TextView>(R.id.text_add_room).visibility = if (vm.family.userType == 0 || vm.family.userType == 3) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Unregisters before super.onDestroyView, so no event reaches this fragment while its view
        // is being torn down. The check in onDestroy then finds it already unregistered unless
        // initUi has run again.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
