/*
 * Shows the device list as a selectable list, with a header view above it, and starts group
 * creation for one device. The base list activity drives the flow: initUi builds the header,
 * xrvListOtherSet adjusts the list container and sets the empty view, and initData loads the list.
 * Tapping an item sends that element of listData to AddGroupDetailActivity.
 */
package com.velrivik.devicelist.ui.group

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.devicelist.adapter.GroupDeviceListAdapter
import com.velrivik.devicelist.vm.group.AddGroupActivityVM
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.devicelist.R
import java.io.Serializable

@Route(path = "/device_list/AddGroupActivity")
class AddGroupActivity : BaseListActivity<AddGroupActivityVM, TBDevice>() {


    private lateinit var mHeaderView: View

    override fun initData() {
        refreshList()
    }

    override fun initUi() {
        super.initUi()
        setTitle(getString(R.string.group_add_group))

        // Inflated with attachToRoot false, so the view is sized by the container's params but not
        // added to it; addContentHeader places it instead.
        mHeaderView = LayoutInflater.from(this).inflate(
            R.layout.device_list_layout_add_group_header,
            xrvListContentContainer,
            false
        )

        addContentHeader(mHeaderView)
    }


    override fun getListAdapter(): BaseRvAdapter<*> {
        return GroupDeviceListAdapter(this, listData)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        // Posted so it runs after the container has its layout params; only FrameLayout params
        // have their margins set to zero, and other param types are left as they are.
        xrvListContentContainer.post {
            val params = xrvListContentContainer.layoutParams
            if (params is FrameLayout.LayoutParams) {
                params.setMargins(0, 0, 0, 0)
            }
        }
        addEmptyView(R.layout.device_list_group_device_empty_view)
    }

    override fun initListener() {
        super.initListener()
        listAdapter.setOnRvItemClickListener { _, i ->
            val intent = Intent(this, AddGroupDetailActivity::class.java)
            // i indexes listData directly, so the device sent under "select_device" is the one at
            // the tapped adapter position.
            intent.putExtra("select_device", listData[i] as Serializable?)
            startActivity(intent)
        }
    }

}
