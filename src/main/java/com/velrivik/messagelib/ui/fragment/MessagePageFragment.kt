package com.velrivik.messagelib.ui.fragment

import android.view.View
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import com.velrivik.base.BaseFragment
import com.velrivik.messagelib.MessageEvent
import com.velrivik.messagelib.R
import com.velrivik.messagelib.adapter.MessagePageAdapter
import com.velrivik.messagelib.databinding.LayoutMessageListTopBinding
import com.velrivik.messagelib.entity.TabEntity
import com.velrivik.messagelib.vm.MessageVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The messages tab of the home page: system, alarm and exchange messages under a tab bar whose
 * dots tell of unread ones. The delete button puts the shown page in edit mode (MessageEvent 1,
 * which also brings up the home page's delete bar) and cancel leaves it (-1); the shown page
 * tells its number of messages (99) and a read system message (100) asks for the dots again.
 */
class MessagePageFragment : BaseFragment<LayoutMessageListTopBinding, MessageVM>() {
    private val tabs = arrayListOf<CustomTabEntity>()
    private var isEdit = false

    override fun initViewBinding(): LayoutMessageListTopBinding = LayoutMessageListTopBinding.inflate(layoutInflater)

    override fun initUi() {
        viewBinding.viewTop.layoutParams.height = statusBarHeight
        tabs.add(TabEntity(getString(R.string.message_tab_system)))
        tabs.add(TabEntity(getString(R.string.message_tab_alarm)))
        tabs.add(TabEntity(getString(R.string.message_tab_exchange)))
        viewBinding.tabLayout.setTabData(tabs)
        viewBinding.vpMessage.isUserInputEnabled = false
        viewBinding.vpMessage.adapter = MessagePageAdapter(this,
            listOf(SystemMessageFragment(), AlarmMessageFragment(), ExchangeMessageFragment()))
        viewBinding.btnDel.visibility = View.GONE
    }

    override fun initListener() {
        viewBinding.btnDel.setOnClickListener(this)
        viewBinding.btnCancel.setOnClickListener(this)
        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The shown page leaves edit mode before it stops listening.
                if (isEdit) EventBus.getDefault().post(MessageEvent(-1, 0))
                viewBinding.vpMessage.setCurrentItem(position, false)
                if (position == 1) vm.setAllBikeMessageRead()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        EventBus.getDefault().register(this)
    }

    override fun initLiveData() {
        vm.systemMessageUnreadLiveData.observe(viewLifecycleOwner) { showDot(0, it == true) }
        vm.bikeMessageUnreadLiveData.observe(viewLifecycleOwner) { showDot(1, it == true) }
        vm.setAllBikeMessageReadLiveData.observe(viewLifecycleOwner) { if (it != null) showDot(1, false) }
    }

    override fun onResume() {
        super.onResume()
        vm.checkIsSystemUnread()
        vm.checkIsBikeUnread()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onClickView(v: View) {
        when (v.id) {
            R.id.btn_del -> EventBus.getDefault().post(MessageEvent(1, 0))
            R.id.btn_cancel -> EventBus.getDefault().post(MessageEvent(-1, 0))
        }
    }

    private fun showDot(position: Int, show: Boolean) {
        (tabs[position] as TabEntity).setShowDot(show)
        // the tab's own dot (layout_tab_top), the title's neighbour
        (viewBinding.tabLayout.getTitleView(position).parent.parent as View).findViewById<View>(R.id.dot).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun messageEvent(event: MessageEvent) {
        when (event.event) {
            -1, 1 -> {
                isEdit = event.event == 1
                viewBinding.btnCancel.visibility = if (isEdit) View.VISIBLE else View.GONE
                viewBinding.btnDel.visibility = if (isEdit) View.GONE else View.VISIBLE
            }
            99 -> if (!isEdit) viewBinding.btnDel.visibility = if (event.num > 0) View.VISIBLE else View.GONE
            100 -> vm.checkIsSystemUnread()
        }
    }
}
