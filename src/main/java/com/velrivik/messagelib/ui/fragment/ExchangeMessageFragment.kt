/*
 * Lists messages with the alarm list's adapter and the same EventBus protocol. It is registered
 * only between onResume and onPause, reloads on every resume, and posts the selected count as code
 * 1 and the loaded size as code 99. Incoming codes -1 and 1 switch the adapter's edit mode.
 */
package com.velrivik.messagelib.ui.fragment

import android.util.Log

import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.AlarmMessageEntity
import com.velrivik.messagelib.MessageEvent
import com.velrivik.messagelib.R
import com.velrivik.messagelib.adapter.AlarmMessageListAdapter
import com.velrivik.messagelib.vm.ExchangeMessageVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ExchangeMessageFragment : BaseListFragment<ExchangeMessageVM, AlarmMessageEntity>() {
    override fun initData() {
        rootView?.setBackgroundResource(R.color.colorBg)
    }

    override fun onResume() {
        super.onResume()
        refreshList()
        // Registration lasts only while resumed, so events posted while paused are missed.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        (listAdapter as AlarmMessageListAdapter).onSelectedChangeListener = object: AlarmMessageListAdapter.SelectedChangeListener{
            // Each selection change posts code 1 with the new count.
            override fun onSelectedChange(num: Int) {
                // 1：选中数量变化
                EventBus.getDefault().post(MessageEvent(1, num))
            }

            override fun onClick(position: Int) {
            }
        }
        (listAdapter as AlarmMessageListAdapter).setOnRvViewInItemClickListener({ _, position ->
            val data=listAdapter.getItem(position)
            data?.let {
                when(data.navigation){
                    1,2->{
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
                if(messageIds.isEmpty()){
                    return
                }

            }
            2->{

            }
        }
    }

    override fun initVM() {
        super.initVM()

    }

    /**
     * The alarm list adapter is reused here, so items are AlarmMessageEntity and the casts to
     * AlarmMessageListAdapter above hold.
     */
    override fun initListAdapter(): BaseRvAdapter<AlarmMessageEntity> =
        AlarmMessageListAdapter(requireContext())


}
