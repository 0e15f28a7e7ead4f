/*
 * Shows a paged list of messages for one category chosen by an Intent extra, and lets the user
 * switch into a multi-select delete mode. The footer container's visibility is the mode flag: GONE
 * means browsing, where item taps open a web page for system messages, and VISIBLE means
 * selecting, where taps toggle each bean's select flag and update the footer counts. The view
 * model supplies list data, delete results and an all-read signal, and the activity reacts by
 * showing or hiding the header button, clearing the list or posting an EventBus event. resetUI
 * returns all selection UI to browsing mode and is called on refresh, empty data, delete success
 * and cancel.
 */
package com.velrivik.messagecenter.ui

import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.velrivik.base.BaseListActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.view.xrecycler.XRecyclerView
import com.velrivik.base.bean.XgEvent
import com.velrivik.messagecenter.adapter.MessageListAdapter
import com.velrivik.messagecenter.entity.MessageBean
import com.velrivik.messagecenter.vm.MessageListActivityVM
import com.velrivik.tsmart.messagecenter.R
import org.greenrobot.eventbus.EventBus

class MessageListActivity : BaseListActivity<MessageListActivityVM, MessageBean>() {
    /**
     * Category code from initData; 1000, 1001 and 1002 pick the title, empty-state text and delete
     * call, and any other value matches no branch.
     */
    private var messageType = 0
    /**
     * Number of beans with select set: recounted after each toggle, set directly by select-all and
     * zeroed by resetUI; the delete handler reads it to decide whether anything is selected.
     */
    private var selectCount: Int = 0

    override fun initUi() {
        super.initUi()
        setRight2Text(getString(R.string.list_text_delete))
        setRight2Image(0)
        tvRight2.setPadding(0, 0, DensityUtil.dip2px(this, 17f), 0)
        // The header button swaps between the delete and cancel labels, and its text is capped at
        // 6 characters.
        tvRight2.filters = arrayOf(InputFilter.LengthFilter(6))
        // Stays hidden until the list observer sees non-empty data.
        tvRight2.visibility = View.GONE

        // Title capped at 20 characters and 200dp wide.
        tvTitle.filters = arrayOf(InputFilter.LengthFilter(20))
        tvTitle.maxWidth = DensityUtil.dip2px(this, 200f)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        addContentFooter(layoutInflater.inflate(R.layout.message_center_footer_for_delete_message, null))
        // The footer starts hidden, so the screen opens in browsing mode.
        flContentFooter.visibility = View.GONE
        findViewById<TextView>(R.id.tv_delete_message_on_footer).text = String.format(getString(R.string.list_text_delete_with_count), 0)
        addEmptyView(R.layout.message_center_list_empty_fragment)
    }

    override fun initData() {
        // Falls back to 1000 when the extra is missing.
        messageType = intent.getIntExtra("message_type", 1000)
        when (messageType) {
            1000 -> {
                setTitle(getString(R.string.message_center_system_message))
            }
            1001 -> {
                setTitle(getString(R.string.message_center_family_message))
            }
            1002 -> {
                setTitle(getString(R.string.message_center_alarm_message))
            }
        }
        // The view model receives the category before the first refresh.
        vm.init(messageType)
        refreshList()
    }

    override fun initListener() {
        super.initListener()
        tvRight2.setOnClickListener(this)
        listAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Browsing mode: only system messages navigate, and a null jumpUrl is passed as an
                // empty string.
                if(flContentFooter.visibility == View.GONE){
                    if (messageType == 1000) {
                        toH5Page(listData[position].jumpUrl ?: "", listData[position].title)
                    }
                }else{
                    // Selection mode: toggle this bean, redraw, then recount from scratch.
                    listData[position].select = !listData[position].select

                    listAdapter.updateList(listData)

                    selectCount = 0
                    for (bean in listData) {
                        if (bean.select) {
                            selectCount++
                        }
                    }

                    // For example, with 3 of 5 selected the label reads select-all, and with 5 of
                    // 5 it reads unselect-all; onClick later reads this label to decide what the
                    // button does.
                    if (selectCount < listData.size) {
                        findViewById<TextView>(R.id.tv_select_all_message_on_footer).text = getString(R.string.device_text_for_select_all)
                    } else if (selectCount == listData.size) {
                        findViewById<TextView>(R.id.tv_select_all_message_on_footer).text = getString(R.string.device_text_for_unselect_all)
                    }

                    findViewById<TextView>(R.id.tv_delete_message_on_footer).text = String.format(getString(R.string.list_text_delete_with_count), selectCount)
                }

            }
        })
        // Taps on the text_message_select view inside an item toggle selection without checking
        // the footer's visibility, then run the same recount as item clicks.
        listAdapter.setOnRvViewInItemClickListener(object :BaseRvAdapter.OnRvViewInItemClickListener{
            override fun onViewInItemClick(view: View?, position: Int) {
                listData[position].select = !listData[position].select

                listAdapter.updateList(listData)

                selectCount = 0
                for (bean in listData) {
                    if (bean.select) {
                        selectCount++
                    }
                }

                if (selectCount < listData.size) {
                    findViewById<TextView>(R.id.tv_select_all_message_on_footer).text = getString(R.string.device_text_for_select_all)
                } else if (selectCount == listData.size) {
                    findViewById<TextView>(R.id.tv_select_all_message_on_footer).text = getString(R.string.device_text_for_unselect_all)
                }

                findViewById<TextView>(R.id.tv_delete_message_on_footer).text = String.format(getString(R.string.list_text_delete_with_count), selectCount)
            }

        },R.id.text_message_select)
        findViewById<TextView>(R.id.tv_delete_message_on_footer).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_all_message_on_footer).setOnClickListener(this)

        // A null or empty list restores the selection UI and hides the header button.
        vm.listData.observe(this, Observer {
            if (it == null || it.isEmpty()) {
                resetUI()
                tvRight2.visibility = View.GONE
            } else {
                tvRight2.visibility = View.VISIBLE
            }
        })
        // Any non-null value posts an XgEvent with this action on the default EventBus.
        vm.messageAllReadLiveData.observe(this){
            if(it != null){
                val event = XgEvent()
                event.action = "com.velrivik.tsmart.base.TAG_FOR_NEW_MESSAGE"
                EventBus.getDefault().post(event)
            }
        }

        // Only a true result clears every loaded item, resets the selection UI and shows the
        // success toast.
        vm.deleteResult.observe(this) {
            if (it != null && it == true) {
                listData.clear()
                listAdapter.notifyDataSetChanged()
                resetUI()
                playToast(getString(R.string.message_center_delete_message_success))
            }
        }

        xrvListContentContainer.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh restarts from page 1 and also leaves selection mode.
                pageIndex = 1
                resetUI()
                vm.loadListData(pageIndex)
            }

            override fun onLoadMore() {
                // Load-more requests the next page.
                pageIndex ++
                vm.loadListData(pageIndex)

            }


        })
    }

    /**
     * Sets the empty-state text for the category, restores the button labels, zeroes the count and
     * hides the footer. It leaves the beans' select and canSelect flags untouched, so the cancel
     * path clears those flags itself before calling this.
     */
    private fun resetUI(){
        when (messageType) {
            1000 -> {
                findViewById<TextView>(R.id.tv_not_message).text = getString(R.string.message_center_no_system_message)
            }
            1001 -> {
                findViewById<TextView>(R.id.tv_not_message).text = getString(R.string.message_center_no_family_message)
            }
            1002 -> {
                findViewById<TextView>(R.id.tv_not_message).text = getString(R.string.message_center_no_device_message)
            }
        }
        findViewById<TextView>(R.id.tv_select_all_message_on_footer).text = getString(R.string.device_text_for_select_all)
        tvRight2.text = getString(R.string.list_text_delete)
        findViewById<TextView>(R.id.tv_delete_message_on_footer).text = String.format(getString(R.string.list_text_delete_with_count), 0)
        selectCount = 0
        flContentFooter.visibility = View.GONE

    }
    /**
     * The adapter shares listData, so flag changes made here show after notifyDataSetChanged.
     */
    override fun getListAdapter(): BaseRvAdapter<*> {
        return MessageListAdapter(this, listData)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The header button toggles the mode: entering sets canSelect on every bean, and leaving
        // clears both flags and calls resetUI.
        if (v == tvRight2) {
            if (flContentFooter.visibility == View.GONE) {
                flContentFooter.visibility = View.VISIBLE
                tvRight2.text = getString(R.string.common_string_cancel)
                for (bean in listData) {
                    bean.canSelect = true
                }
            } else if (flContentFooter.visibility == View.VISIBLE) {
                for (bean in listData) {
                    bean.canSelect = false
                    bean.select = false
                }
                resetUI()
            }
        } else if (v == findViewById<TextView>(R.id.tv_select_all_message_on_footer)) {
            // The action is chosen by comparing the label's current text with the string
            // resources, so the label text itself holds the select-all state.
            if (findViewById<TextView>(R.id.tv_select_all_message_on_footer).text == getString(R.string.device_text_for_select_all)) {
                findViewById<TextView>(R.id.tv_select_all_message_on_footer).text = getString(R.string.device_text_for_unselect_all)
                for (bean in listData) {
                    bean.select = true
                }

                // All items are now selected, so the count equals the list size.
                selectCount = listData.size
                findViewById<TextView>(R.id.tv_delete_message_on_footer).text = String.format(getString(R.string.list_text_delete_with_count), listData.size)
            } else if (findViewById<TextView>(R.id.tv_select_all_message_on_footer).text == getString(R.string.device_text_for_unselect_all)) {
                findViewById<TextView>(R.id.tv_select_all_message_on_footer).text = getString(R.string.device_text_for_select_all)
                for (bean in listData) {
                    bean.select = false
                }
                selectCount = 0
                findViewById<TextView>(R.id.tv_delete_message_on_footer).text = String.format(getString(R.string.list_text_delete_with_count), 0)
            }
        } else if (v == findViewById<TextView>(R.id.tv_delete_message_on_footer)) {
            // With nothing selected, the delete button only shows a toast.
            if (selectCount == 0) {
                playToast(getString(R.string.message_center_please_select_message))
            } else {
                when (messageType) {
                    1000 -> {
                        // System message ids go to the view model as an array; the other
                        // categories send a comma-joined string.
                        val array = kotlin.collections.ArrayList<String>()
                        for (bean in listData) {
                            if (bean.select) {
                                array.add(bean.id)
                            }
                        }
                        vm.deleteSystemMessage(array.toTypedArray())
                    }
                    1001 -> {
                        val buffer = StringBuffer()
                        for (bean in listData) {
                            if (bean.select) {
                                buffer.append("${bean.id},")
                            }
                        }
                        // Drops the trailing comma: ids a and b build "a,b," and become "a,b".
                        buffer.deleteCharAt(buffer.lastIndex)
                        vm.deleteFamilyMessage(buffer.toString())
                    }
                    1002 ->{
                        val buffer = StringBuffer()
                        for (bean in listData) {
                            if (bean.select) {
                                buffer.append("${bean.id},")
                            }
                        }
                        // Same trailing-comma removal as the family branch.
                        buffer.deleteCharAt(buffer.lastIndex)
                        vm.deleteDeviceMessage(buffer.toString())
                    }

                }
            }
        }
        // Redraws after every click so that flag and label changes show in the rows.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * 跳转到H5
     */
    private fun toH5Page(url: String, title: String) {
        // Opens the web page screen with the title and URL under the Constant keys.
        startActivity(Intent(this, CommonWebPageActivity::class.java).apply {
            putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, title)
            putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        })
    }
}
