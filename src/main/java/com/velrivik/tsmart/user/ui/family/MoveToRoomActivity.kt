/*
 * Takes the device ids from the intent, loads the family's rooms from page 1 into mRooms and lists
 * them through MoveToRoomAdapter; tapping a room or naming a new one hands the move to the view
 * model, and a non-null reply returns RESULT_OK and closes the screen.
 */
package com.velrivik.tsmart.user.ui.family

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.adapter.MoveToRoomAdapter
import com.velrivik.tsmart.user.vm.family.MoveToRoomActivityVM

/**
 * Moves the devices "deviceIds" of the current family into a room picked from its list, or into a
 * new room of the name typed (an empty name is not sent).
 */
@Route(path = "/user/MoveToRoomActivity")
class MoveToRoomActivity : BaseActivity<androidx.viewbinding.ViewBinding, MoveToRoomActivityVM>() {
    /**
     * Passed to the adapter once in initUi, so listData refills this same list object rather than
     * assigning a new one.
     */
    private val mRooms: MutableList<FamilyRoomEntity> = ArrayList()
    private lateinit var mAdapter: MoveToRoomAdapter

    override fun getCenterLayoutId(): Int = R.layout.user_activity_move_to_room

    override fun initUi() {
        mTitleBar.setTitleText(R.string.user_move_to_room)
        mAdapter = MoveToRoomAdapter(this, mRooms)
        findViewById<RecyclerView>(R.id.rv_room).apply {
            layoutManager = LinearLayoutManager(this@MoveToRoomActivity)
            adapter = mAdapter
        }
        mAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position is taken as an index into mRooms, the list the adapter was given.
                vm.moveToRoom(mRooms[position])
            }
        })
        findViewById<TextView>(R.id.text_move_to_new_room).setOnClickListener(this)
    }

    override fun initData() {
        val deviceIds = intent.getStringExtra("deviceIds")
        // Null or empty ids leave nothing to move, so the screen closes before any load.
        if (deviceIds.isNullOrEmpty()) {
            finish()
            return
        }
        vm.init(deviceIds)
        vm.loadListData(1)
    }

    override fun initLiveData() {
        vm.listData.observe(this) {
            mRooms.clear()
            // A null list empties the screen instead of keeping the old rooms.
            it?.let { rooms -> mRooms.addAll(rooms) }
            mAdapter.notifyDataSetChanged()
        }
        vm.moveToRoomLiveData.observe(this) {
            if (it != null) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.text_move_to_new_room) {
            // Trimmed, so a name of only spaces is refused with a hint.
            val name = findViewById<EditText>(R.id.et_room_name).text.toString().trim()
            if (name.isEmpty()) {
                playToast(R.string.user_custom_room_name_hint)
                return
            }
            vm.moveToNewRoom(name)
        }
    }
}
