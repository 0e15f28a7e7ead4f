/*
 * Adds a pinned date bar over the list inherited from BaseListFragment and talks to the tab page
 * only through EventBus MessageEvents. It listens only while resumed, registering in onResume and
 * unregistering in onPause. It reloads the list on every resume and posts event 99 with the row
 * count after each load. Deletes go through the view model; on success the selection is cleared,
 * edit mode is left with -1 and the list is reloaded.
 */
package com.velrivik.messagelib.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.SystemMessageEntity
import com.velrivik.messagelib.MessageEvent
import com.velrivik.messagelib.R
import com.velrivik.messagelib.adapter.SystemMessageListAdapter
import com.velrivik.messagelib.databinding.ItemMessageDateBinding
import com.velrivik.messagelib.ui.MessageDetailActivity
import com.velrivik.messagelib.vm.SystemMessageVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * System message list. A row opens MessageDetailActivity; edit and delete modes are driven by
 * MessageEvent as in AlarmMessageFragment. The day of the topmost row stays pinned over the list
 * once that row's own day header has scrolled away.
 */
class SystemMessageFragment : BaseListFragment<SystemMessageVM, SystemMessageEntity>() {
    /**
     * Inflated in onCreateView, so it exists before any load or scroll can call pinDate.
     */
    private lateinit var dateBinding: ItemMessageDateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assumes the base class's root view is a ViewGroup; the date bar is inserted at index 1
        // and starts hidden until pinDate decides.
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        dateBinding = ItemMessageDateBinding.inflate(inflater, root, false)
        dateBinding.root.visibility = View.GONE
        root.addView(dateBinding.root, 1)
        return root
    }

    override fun initData() {
        rootView?.setBackgroundResource(R.color.colorBg)
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on each return to the page, so deletions made elsewhere show up.
        refreshList()
        // Registering is paired with onPause; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        (listAdapter as SystemMessageListAdapter).onSelectedChangeListener = object : SystemMessageListAdapter.SelectedChangeListener {
            override fun onSelectedChange(num: Int) {
                // Event 1 carries the selected count; the page treats 1 as entering edit mode.
                EventBus.getDefault().post(MessageEvent(1, num))
            }

            override fun onClick(position: Int) {
                // A position with no item is ignored; the id is sent as a string under
                // "messageId".
                val data = listAdapter.getItem(position) ?: return
                startActivity(Intent(context, MessageDetailActivity::class.java).putExtra("messageId", data.id.toString()))
            }
        }
        xrvListContentContainer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                pinDate()
            }
        })
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // Posted so the list is laid out before positions are read; before layout the first
        // visible position may be -1.
        xrvListContentContainer.post { pinDate() }
        // The page shows its delete button only when this count is above 0 and it is not in edit
        // mode.
        EventBus.getDefault().post(MessageEvent(99, listAdapter.getData().size))
    }

    private fun pinDate() {
        val manager = xrvListContentContainer.layoutManager as LinearLayoutManager
        // This skips header rows: with one header and first visible 0, position becomes 1 and item
        // 0 is read.
        val position = maxOf(manager.findFirstVisibleItemPosition(), xrvListContentContainer.headerCount)
        val entity = listAdapter.getItem(position - xrvListContentContainer.headerCount)
        // If that row has no view yet, its top counts as 0, so the bar stays hidden for a dated
        // row.
        val top = manager.findViewByPosition(position)?.top ?: 0
        // The bar is shown when the top row has no date of its own, or when its top has moved
        // above the list (for example -20).
        dateBinding.root.visibility = if (entity != null && (entity.date == null || top < 0)) View.VISIBLE else View.GONE
        // The text is refreshed even while the bar is hidden.
        entity?.let { dateBinding.tvDate.text = vm.newFormat.format(vm.oldFormat.parse(it.createTime)!!) }
    }

    @Subscribe
    fun delMessageEvent(event: MessageEvent) {
        // -1: leave edit mode, 1: enter it, 3: delete the selected, 2: clear all
        when (event.event) {
            -1 -> (listAdapter as SystemMessageListAdapter).setIsEdit(false)
            1 -> (listAdapter as SystemMessageListAdapter).setIsEdit(true)
            3 -> {
                // An empty selection sends no request.
                val messageIds = (listAdapter as SystemMessageListAdapter).getSelectedIds()
                if (messageIds.isEmpty()) {
                    return
                }
                vm.delMessage(messageIds)
            }
            // Clearing does not depend on the selection.
            2 -> vm.clearMessage()
        }
    }

    override fun initVM() {
        super.initVM()
        // A null result is skipped. On success the -1 event leaves edit mode both here and on the
        // tab page.
        vm.delMessageResult.observe(this) {
            if (it != null) {
                playToast(R.string.common_delete_success)
                (listAdapter as SystemMessageListAdapter).clearSelected()
                EventBus.getDefault().post(MessageEvent(-1, 0))
                refreshList()
            }
        }
    }

    /**
     * The casts to SystemMessageListAdapter elsewhere in this class rely on this adapter type.
     */
    override fun initListAdapter(): BaseRvAdapter<SystemMessageEntity> =
        SystemMessageListAdapter(requireContext())
}
