/*
 * Shows the current family's groups as a padded list without pull-to-refresh, and sends taps on
 * its rows to add-group, group detail or a quick on/off request. The fragment registers with
 * EventBus in initUi. The sticky FamilyEvent is then delivered at once and starts the first load
 * from page 1, and a later XgEvent for a group list change reloads page 1 again. On/off results
 * arrive through groupShortcutOnoffLiveData and are merged into map, the same map instance handed
 * to GroupListAdapter, before the list is redrawn.
 */
package com.velrivik.devicelist.ui.device

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.FamilyEvent
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.RouterRuler
import com.velrivik.devicelist.adapter.GroupListAdapter
import com.velrivik.devicelist.vm.device.FragmentFamilyGroupVM
import com.velrivik.lib.rn.TBReactNative
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.devicelist.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类功能：群组列表
 */
class FragmentFamilyGroup : BaseListFragment<FragmentFamilyGroupVM, TBGroup>() {

    /**
     * Holds an on/off state per key from groupShortcutOnoffLiveData. A later result overwrites an
     * earlier one for the same key, and this file never removes entries.
     */
    private val map = HashMap<String, Boolean>()

    override fun initUi() {
        super.initUi()
        // The guard stops a repeated initUi call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        showTitleBar(false)
    }

    /**
     * Left empty because the first load comes from the sticky FamilyEvent delivered on
     * registration.
     */
    override fun initData() {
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
                // bottom inset alone makes the gap between neighbouring rows.
                outRect.left = this@FragmentFamilyGroup.resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.right = this@FragmentFamilyGroup.resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.bottom = this@FragmentFamilyGroup.resources.getDimensionPixelOffset(R.dimen.dp16)
            }
        })
        addEmptyView(R.layout.device_list_group_empty_view)
    }

    override fun getListAdapter(): BaseRvAdapter<*> {
        return GroupListAdapter(context as Context, listData, map)
    }

    override fun initListener() {
        super.initListener()
        // view!! requires the layout to be inflated before initListener runs. This button is
        // handled in onClick below, on the same route as the list footer.
        view!!.findViewById<TextView>(R.id.text_add_group).setOnClickListener(this)
        // The trailing ids list the child views inside a row that report clicks here. position
        // indexes listData directly.
        listAdapter.setOnRvViewInItemClickListener(object : BaseRvAdapter.OnRvViewInItemClickListener{
            override fun onViewInItemClick(itemView: View, position: Int) {
                when (itemView.id) {
                    R.id.layout_footer_add_group -> RouterRuler.getInstance().startAddGroupActivity(context)
                    R.id.v_item -> {
                        val item = listData[position]
                        // Only these group types have a detail page; others are still in development
                        if (item.abstractId == "54f9c714f3794f2d9d1d5bf82cc8ecaf" || item.abstractId == "9202c4cf8c324d4493315cb91ac3e71e") {
                            // These three fields are written to TBReactNative's shared state just
                            // before routing, so each tap overwrites the values left by the
                            // previous group.
                            TBReactNative.rnBundleName = item.abstractId
                            TBReactNative.rnAsset = true
                            TBReactNative.rnName = item.abstractId
                            RouterRuler.getInstance().startGroupDetailActivity(context, item.id, item.abstractId)
                        } else {
                            playToast(getString(R.string.device_list_developing))
                        }
                    }
                    R.id.image_onoff ->{
                        val item = listData[position]
                        // Requests the opposite of the icon's selected state: a selected icon asks
                        // for false (off), an unselected one for true (on). map changes only when
                        // the LiveData result comes back.
                        vm.groupShortcutOnoff(item, !itemView.isSelected)
                    }
                }
            }

        }, R.id.layout_footer_add_group, R.id.v_item, R.id.image_onoff)
        // Results are merged into map rather than replacing it, so groups missing from a result
        // keep their last known state. A null emission is ignored.
        vm.groupShortcutOnoffLiveData.observe(this, Observer<Map<String, Boolean>>{
            if (it != null){
                for (entry in it) {
                    map[entry.key] = entry.value
                }
                listAdapter.notifyDataSetChanged()
            }

        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.text_add_group -> RouterRuler.getInstance().startAddGroupActivity(context)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: XgEvent) {
        when (event.action) {
            "com.velrivik.tsmart.base.TAG_FOR_GROUP_LIST_CHANGE" -> {
                // Resetting to 1 makes the reload start from the first page, however far paging
                // had gone.
                pageIndex = 1
                vm.loadListData(pageIndex)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onFamilyChange(event: FamilyEvent) {
        // The old rows are cleared and redrawn empty first, so the previous family's groups do not
        // stay on screen while the new list loads. Because the subscription is sticky, this also
        // runs right after registration with the last posted family.
        listData.clear()
        listAdapter.notifyDataSetChanged()
        pageIndex = 1
        vm.loadListData(pageIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when still registered, so nothing happens if registration never took
        // place.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
