/*
 * Lists alarm messages and talks to edit controls elsewhere through EventBus MessageEvents. It is
 * registered only between onResume and onPause, reloads the list on every resume, and posts the
 * selected count as code 1 and the loaded size as code 99. Incoming codes switch edit mode, delete
 * the selected ids or clear all through the view model. The view model's results then refresh the
 * list and reset the selection, broadcast a default-bike change, or open a bike detail screen.
 */
package com.velrivik.messagelib.ui.fragment

import android.content.Intent
import android.util.Log

import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.electriccarlib.event.CarEvent
import com.velrivik.electriccarlib.event.EventConstants
import com.velrivik.electriccarlib.ui.setting.BikeDetailsActivity
import com.velrivik.httplib.entity.AlarmMessageEntity
import com.velrivik.messagelib.MessageEvent
import com.velrivik.messagelib.R
import com.velrivik.messagelib.adapter.AlarmMessageListAdapter
import com.velrivik.messagelib.ui.AlarmMessageDetailActivity
import com.velrivik.messagelib.vm.AlarmMessageVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AlarmMessageFragment : BaseListFragment<AlarmMessageVM, AlarmMessageEntity>() {
    override fun initData() {
        rootView?.setBackgroundResource(R.color.colorBg)
    }

    override fun onResume() {
        super.onResume()
        refreshList()
        // Registration lasts only while resumed, so MessageEvents posted while paused never reach
        // this fragment.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        (listAdapter as AlarmMessageListAdapter).onSelectedChangeListener = object: AlarmMessageListAdapter.SelectedChangeListener{
            override fun onSelectedChange(num: Int) {
                // 1：选中数量变化
                EventBus.getDefault().post(MessageEvent(1, num))
            }

            override fun onClick(position: Int) {
                // Passes the tapped item as the "Message" extra that AlarmMessageDetailActivity
                // reads back with getParcelableExtra.
                startActivity(Intent(context, AlarmMessageDetailActivity::class.java).putExtra("Message", listAdapter.getItem(position)))
            }
        }
        (listAdapter as AlarmMessageListAdapter).setOnRvViewInItemClickListener({ view, position ->
            val data=listAdapter.getItem(position)
            data?.let {
                when(data.navigation){
                    // Only navigation values 1 and 2 send setDefault from the check-voltage
                    // button; any other value does nothing.
                    1,2->{
                        vm.setDefault(data.bikeId,data.navigation)
                    }else->{

                }
                }
            }
        },R.id.btn_check_voltage_level)

    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // 99：列表数量
        EventBus.getDefault().post(MessageEvent(99, listAdapter.getData().size))
    }

    @Subscribe
    fun delMessageEvent(event: MessageEvent) {
        Log.i("DelMessageLog", "event == ${event.event}")
        // -1：退出编辑，1：进入编辑，3：删除选中，2：清空
        when (event.event) {
            -1 -> (listAdapter as AlarmMessageListAdapter).setIsEdit(false)
            1 -> (listAdapter as AlarmMessageListAdapter).setIsEdit(true)
            3 -> {
                val messageIds=(listAdapter as AlarmMessageListAdapter).getSelectedIds()
                // With nothing selected, no delete request is sent.
                if(messageIds.isEmpty()){
                    return
                }
                vm.delMessage(messageIds)
            }
            2->{
                vm.clearMessage()
            }
        }
    }

    override fun initVM() {
        super.initVM()
        vm.delMessageResult.observe(this) {
            if (it != null) {
                playToast(R.string.common_delete_success)
                (listAdapter as AlarmMessageListAdapter).clearSelected()
                // Code -1 ends edit mode for every registered listener, this fragment's own
                // delMessageEvent included.
                EventBus.getDefault().post(MessageEvent(-1, 0))
                refreshList()
            }
        }
        vm.setDefaultLiveData.observe(this){
            // Only a result equal to 2 posts EVENT_DEFAULT_CHANGE to other listeners.
            if (it!=null&&it==2){
                EventBus.getDefault().post(CarEvent(EventConstants.EVENT_DEFAULT_CHANGE))
            }
        }

        vm.myBikeLiveData.observe(this){
            if(it!=null){
                startActivity(Intent(context,BikeDetailsActivity::class.java).putExtra("bike",it))
            }
        }

    }

    override fun initListAdapter(): BaseRvAdapter<AlarmMessageEntity> =
        AlarmMessageListAdapter(requireContext())


}
