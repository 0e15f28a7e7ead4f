/*
 * Shows a family's rooms as a list where permitted users can toggle a swipe edit mode, delete a
 * room after a confirm dialog, and open screens to edit or add rooms. initData reads the family
 * from the intent, hands it to the view model, sets the footer and right title button by user
 * type, builds the delete dialog entity, then loads the list. initListener wires the dialog
 * buttons, item clicks and the deletion observer, but returns at once if the dialog entity is not
 * built yet. Room screens start with request code 100, and a successful result reloads the list;
 * leaving by back returns the room count.
 */
package com.velrivik.tsmart.user.ui.family

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.adapter.RoomManagementAdapter
import com.velrivik.tsmart.user.vm.family.RoomManagementActivityVM
import org.greenrobot.eventbus.EventBus

/**
 * 房间管理
 */
@Route(path = "/user/RoomManagementActivity")
class RoomManagementActivity : BaseListActivity<RoomManagementActivityVM, FamilyRoomEntity>() {
    /**
     * When true the adapter allows swiping and the footer is hidden; flipped only by the right
     * title button in onClick.
     */
    private var isEdit = false
    /**
     * Holds the room picked for deletion between opening the dialog and pressing confirm.
     */
    private var mDeleteRoomId: String? = null
    private lateinit var mDeleteRoomEntity: DialogCommonEntity
    private lateinit var mFooterView: View

    override fun initData() {
        val family = intent.getParcelableExtra<FamilyEntity>("family")
        // Without a family there is nothing to manage, so the screen closes before the view model
        // is used.
        if (null == family) {
            finish()
            return
        }
        vm.init(family)
        // Only user types 0 and 3 may edit rooms
        if (vm.family.userType == 0 || vm.family.userType == 3) {
            // mFooterView is a lateinit set in initUi, so initUi must run before this line or the
            // access throws.
            mFooterView.visibility = View.VISIBLE
            tvRight2?.also {
                it.visibility = View.VISIBLE
                it.filters = arrayOf(InputFilter.LengthFilter(6))
                it.setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.dp17), 0)
                TextViewUtils.setTextViewDrawable(this, it, 0, 0, 0, 0)
                // isEdit starts false, so on first setup the label reads edit.
                it.text = getString(if (isEdit) R.string.common_string_cancel else R.string.common_edit)
                it.setOnClickListener(this)
            }
        } else {
            mFooterView.visibility = View.GONE
            tvRight2?.visibility = View.GONE
        }

        mDeleteRoomEntity = DialogCommonEntity().also {
            it.msg = getString(R.string.user_delete_room_content)
            it.msgGravity = Gravity.CENTER
            it.leftBtnText = getString(R.string.common_string_cancel)
            it.rightBtnText = getString(R.string.common_text_confirm)
        }
        refreshList()
    }

    override fun initUi() {
        super.initUi()
        setTitle(getString(R.string.user_room_management))
        addEmptyView(
                layoutInflater.inflate(
                        R.layout.user_room_list_empty_view,
                        null
                )
        )
        mFooterView = layoutInflater.inflate(R.layout.user_room_list_footer_view, null).also {
            addContentFooter(it)
        }
    }

    override fun getListAdapter(): BaseRvAdapter<*> {
        return RoomManagementAdapter(this, listData)
    }

    override fun initListener() {
        super.initListener()
        // Skips all wiring below when initData has not yet built the dialog entity.
        if (!::mDeleteRoomEntity.isInitialized) return
        mDeleteRoomEntity.leftClick = View.OnClickListener {
            DialogUtil.dismissDialog()
        }
        mDeleteRoomEntity.rightClick = View.OnClickListener {
            DialogUtil.dismissDialog()
            // Cleared right after, so a second confirm without a new selection calls deleteRoom
            // nothing.
            mDeleteRoomId?.also {
                vm.deleteRoom(it)
            }
            mDeleteRoomId = null
        }

        mFooterView.findViewById<View>(R.id.v_move_to_room).setOnClickListener(this)
        listAdapter.setOnRvViewInItemClickListener(object :
                BaseRvAdapter.OnRvViewInItemClickListener {
            override fun onViewInItemClick(view: View, position: Int) {
                when (view.id) {
                    R.id.cl_tiem -> {
                        // Result comes back with request code 100 and is handled in
                        // onActivityResult.
                        RouterRuler.getInstance().startRoomSettingActivity(
                                this@RoomManagementActivity,
                                100,
                                vm.family,
                                listData[position]
                        )
                    }
                    R.id.text_remove -> {
                        //删除房间
                        mDeleteRoomId = listData[position].id
                        // The title template gets the room name through String.format, rebuilt on
                        // every remove tap so the shared entity shows the current room.
                        mDeleteRoomEntity.title = String.format(
                                getString(R.string.user_delete_room_title),
                                listData[position].roomName
                        )
                        DialogUtil.showCommonTipDialog(
                                this@RoomManagementActivity,
                                mDeleteRoomEntity
                        )
                    }
                }
            }
        }, R.id.cl_tiem, R.id.text_remove)
        // Receives the id of a deleted room. The scan removes only the first row with that id,
        // e.g. ids a, b, c with b deleted gives removeAt(1); the event is posted even when no row
        // matched.
        vm.deleteRoomLiveData.observe(this, {
            if (null == it) return@observe
            run breaking@{
                listData.forEachIndexed { index, item ->
                    if (item.id == it) {
                        (listAdapter as RoomManagementAdapter).also { adapter ->
                            adapter.removeAt(index)
                        }
                        // Leaving the loop right after removal stops iteration over a list that
                        // has just shrunk.
                        return@breaking
                    }
                }
            }
            val eventBus = XgEvent().also { eventBus ->
                eventBus.action = "com.velrivik.tsmart.base.TAG_FOR_ROOM_LIST_CHANGE"
            }
            EventBus.getDefault().post(eventBus)
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            tvRight2.id -> {
                isEdit = !isEdit
                tvRight2.text = if (isEdit) {
                    // The footer with the add room entry is hidden while editing and shown again
                    // on cancel.
                    flContentFooter.visibility = View.GONE
                    getString(R.string.common_string_cancel)
                } else {
                    flContentFooter.visibility = View.VISIBLE
                    getString(R.string.common_edit)
                }
                (listAdapter as RoomManagementAdapter).setSwipeEnable(isEdit)
            }
            R.id.v_move_to_room -> {
                RouterRuler.getInstance().startAddRoomActivity(this, 100, vm.family)
            }
        }
    }

    override fun onBackPressed() {
        Intent().also {
            // Reports the list size at the moment of leaving, e.g. three rooms with one deleted
            // returns 2.
            it.putExtra("ROOM_NUM", listData.size)
            setResult(Activity.RESULT_OK, it)
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the settings or add screens started with 100 and ending in RESULT_OK
        // trigger a reload.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refreshList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog DialogUtil still shows, such as the delete confirmation, when the
        // screen goes away.
        DialogUtil.dismissDialog()
    }
}
