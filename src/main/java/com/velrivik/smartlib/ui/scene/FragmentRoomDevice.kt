/*
 * Shows the devices of one room in a list and, when one is tapped, opens
 * SelectDeviceActionActivity for a result that goes to the host activity. The request code depends
 * on addType. The room and addType come from the arguments that newInstance puts in. initData
 * reads them and hands the room to vm.init. Mesh status updates from the view model set each
 * matching device online or offline. The list reloads on every resume, and vm.release runs in
 * onDestroy.
 */
package com.velrivik.smartlib.ui.scene

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.RouterRuler
import com.velrivik.smartlib.R
import com.velrivik.smartlib.adapter.RoomDeviceAdapter
import com.velrivik.smartlib.vm.FragmentRoomDeviceVM
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.TBDevice

import java.io.Serializable

class FragmentRoomDevice : BaseListFragment<FragmentRoomDeviceVM, TBDevice>() {

    /**
     * Read in initData and passed to the adapter and to the started activity. If the arguments
     * exist but lack the key, getInt gives 0, which matches no branch in the item click.
     */
    private var mAddType: Int? = null
    var mFamilyRoomEntity: FamilyRoomEntity? = null

    override fun getListAdapter(): BaseRvAdapter<*> {
        return RoomDeviceAdapter(context as Context, listData, mAddType)
    }

    override fun initData() {
        mFamilyRoomEntity = arguments?.getParcelable("room")
        mAddType = arguments?.getInt("addType")
        vm.init(mFamilyRoomEntity)
    }

    override fun initUi() {
        super.initUi()
        showTitleBar(false)
        addEmptyView(R.layout.smart_fragment_room_device_empty)
    }

    override fun initListener() {
        super.initListener()
        view!!.findViewById<TextView>(R.id.tv_add_device).setOnClickListener(this)
        listAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                val intent = Intent(context, SelectDeviceActionActivity::class.java)
                intent.putExtra("deviceId", listData[i].deviceId)
                // The cast lets the nullable Int go through the Serializable overload of putExtra.
                intent.putExtra("addType", mAddType as Serializable?)
                // The host activity's startActivityForResult is used, so the result reaches the
                // activity, not this fragment. Any other value, null included, starts nothing.
                when (mAddType) {
                    1 -> {
                        activity?.startActivityForResult(intent, 101)
                    }
                    2 -> {
                        activity?.startActivityForResult(intent, 102)
                    }
                    3 -> {
                        activity?.startActivityForResult(intent, 103)
                    }
                }
            }
        })
        // A node whose meshAddress equals a device's unicastAddr marks that device online unless
        // its onOff is -1. For example, onOff 1 gives online and -1 gives offline. Devices with no
        // matching node keep their old flag.
        vm.onlineMeshStatusChangeLiveData.observe(this, Observer {
            if (it != null) {
                for (nodeInfo in it) {
                    for (device in listData) {
                        if (nodeInfo.meshAddress == device.unicastAddr) {
                            device.setMeshOnline(nodeInfo.onOff != -1)
                        }
                    }
                }
                listAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.tv_add_device -> {
                RouterRuler.getInstance().startAddDeviceActivity(context, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, including after coming back from the add-device
        // screen.
        refreshList()
    }

    companion object {
        /**
         * The keys "room" and "addType" must match the ones initData reads.
         */
        fun newInstance(room: FamilyRoomEntity, addType: Int): Fragment {
            val device = FragmentRoomDevice()
            val bundle = Bundle()
            bundle.putParcelable("room", room)
            bundle.putInt("addType", addType)
            device.arguments = bundle
            return device
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the vm.init call in initData.
        vm.release()
    }
}
