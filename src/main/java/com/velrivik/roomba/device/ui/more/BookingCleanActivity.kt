/*
 * Lists a device's cleaning bookings and lets the user edit, toggle or add one. The view model
 * delivers a map of booking slots. The observer set up in initListener splits that map into
 * configured bookings, which the adapter shows, and free slots (start time 0), which are kept in
 * mEmptyData for adding. Editing and adding both open BookingSettingActivity with the chosen slot
 * as a Parcelable. onRestart reloads the data through initData, so changes made there appear on
 * return.
 */
package com.velrivik.roomba.device.ui.more

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.adapter.BookingAdapter
import com.velrivik.roomba.device.entity.BookingUtil
import com.velrivik.roomba.device.viewModel.BookingCleanActivityViewModel

class BookingCleanActivity : BaseActivity<androidx.viewbinding.ViewBinding, BookingCleanActivityViewModel>() {
    private var mDeviceId: String? = null

    private lateinit var mBookingAdapter: BookingAdapter

    //存放预约空数据
    private val mEmptyData = ArrayList<BookingUtil>()

    override fun getCenterLayoutId(): Int = R.layout.roomba_activity_booking_clean

    override fun initData() {
        mDeviceId = intent.extras?.getString("deviceId") ?: ""
        // Also reached from onRestart, so the view model is re-initialised each time the screen
        // comes back from being stopped.
        vm.init(this, mDeviceId)
    }

    override fun initUi() {
        getMTitleBar().setTitleText(getString(R.string.roomba_bookingclean))
        // The adapter is created before initListener runs, because initListener reads the lateinit
        // mBookingAdapter to register its callbacks.
        mBookingAdapter = BookingAdapter()
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_booking_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_booking_list).adapter = mBookingAdapter
        findViewById<RecyclerView>(R.id.rv_booking_list).itemAnimator = DefaultItemAnimator()
        initListener()
    }

    override fun initLiveData() {

    }

    fun initListener() {
        getMTitleBar().tv_right2!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_booking).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_booking).setOnClickListener(this)
        mBookingAdapter.setOnItemClickListener(object : BookingAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent =
                    Intent(this@BookingCleanActivity, BookingSettingActivity::class.java)
                // The cast picks the Parcelable overload of putExtra, so the slot travels as a
                // parcel to the settings screen.
                intent.putExtra("booking", mBookingAdapter.list[position] as Parcelable)
                intent.putExtra("deviceId", mDeviceId)
                startActivity(intent)
            }

            override fun isChecked(isChecked: Boolean, position: Int) {
                val bookingUtil = mBookingAdapter.list[position]
                // The open flag is set on the adapter's own item before it is sent, so the list
                // and the request agree on the new state.
                bookingUtil.setOpen(isChecked)
                vm.openBooking(bookingUtil)
            }
        })
        vm.bookingCleanData().observe(this, Observer {
            // Example: a map of three slots in which one has startTime 0 yields two rows in the
            // list and one free slot in mEmptyData.
            mEmptyData.clear()
            val mData = ArrayList<BookingUtil>()
            for (booking in it.values) {
                val bookRequest = booking.bookRequest
                if (bookRequest.startTime == 0L) {
                    mEmptyData.add(booking)
                } else {
                    mData.add(booking)
                }
            }
            // With no configured booking, the empty layout shows and the add bar hides; otherwise
            // the reverse.
            if (mData.isNotEmpty()) {
                findViewById<View>(R.id.layout_empty).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add_booking).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add_booking).visibility = View.GONE
            }
            mBookingAdapter.refresh(mData)
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<LinearLayout>(R.id.ll_add_booking) -> {
                // The add bar reuses the first free slot. If none is left, a tip dialog with the
                // roomba_booking_maximum message is shown instead.
                if (mEmptyData.isNotEmpty()) {
                    val intent =
                        Intent(this@BookingCleanActivity, BookingSettingActivity::class.java)
                    intent.putExtra("booking", mEmptyData[0] as Parcelable)
                    intent.putExtra("deviceId", mDeviceId)
                    startActivity(intent)
                } else {
                    val dialogEntity = DialogCommonEntity()
                    dialogEntity.msg = getString(R.string.roomba_booking_maximum)
                    dialogEntity.msgGravity = Gravity.CENTER
                    dialogEntity.msgColor = resources.getColor(R.color.color_343434)
                    dialogEntity.msgSize = 15
                    dialogEntity.leftBtnText = getString(R.string.roomba_i_know)
                    dialogEntity.leftTextColorRes = R.color.color_0099ff
                    // Back dismisses the dialog but touching outside it does not; the left button
                    // closes it through DialogUtil.
                    dialogEntity.cancelable = true
                    dialogEntity.canceledOnTouchOutside = false
                    dialogEntity.leftClick = View.OnClickListener {
                        DialogUtil.dismissDialog()
                    }
                    DialogUtil.showCommonTipDialog(this, dialogEntity)
                }
            }
            findViewById<TextView>(R.id.tv_add_booking) -> {
                val intent =
                    Intent(this@BookingCleanActivity, BookingSettingActivity::class.java)
                // Opens the settings screen with the first free slot, as the add bar's first
                // branch does.
                intent.putExtra("booking", mEmptyData[0] as Parcelable)
                intent.putExtra("deviceId", mDeviceId)
                startActivity(intent)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any tip dialog still showing so it doesn't outlive the activity, then lets the
        // view model release its resources.
        DialogUtil.dismissDialog()
        vm.release()
    }

}
