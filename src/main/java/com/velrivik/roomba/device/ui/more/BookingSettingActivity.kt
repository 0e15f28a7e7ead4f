/*
 * Lets the user create, edit or delete one scheduled cleaning for a device and sends the result
 * through the view model. initData reads the booking and device id from the intent and fills the
 * time, the mode and water labels and the repeat-day list, and initUi wires the save button,
 * pickers and dialogs. The pickers, dialogs and day list change mHour, mMinute, mBookingUtil and
 * vm.mList until save or delete calls vm.sendData. A send state of 0 starts a 15 second timeout.
 * The booking list the device reports back then decides the toast and whether the screen closes.
 */
package com.velrivik.roomba.device.ui.more

import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.BaseActivity
import com.velrivik.commondialoglib.dialog.SingleToast
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.adapter.BookingCustomRepeatAdapter
import com.velrivik.roomba.device.dialog.BookingSuctionAdjustmentDialog
import com.velrivik.roomba.device.entity.BookingUtil
import com.velrivik.roomba.device.viewModel.BookingSettingActivityViewModel
import com.velrivik.roomba.device.views.wheel.WheelPicker
import com.velrivik.tsmart.interfaces.TSmartApi

import java.util.Calendar
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BookingSettingActivity: BaseActivity<androidx.viewbinding.ViewBinding, BookingSettingActivityViewModel>(), BookingCustomRepeatAdapter.OnItemClickListener , CoroutineScope by MainScope() {
    /**
     * The booking being edited, read from the intent in initData; the dialogs and onClick write
     * their changes straight into it, and bookingClean compares the device's answer against it.
     */
    private var mBookingUtil: BookingUtil? = null
    private var mDeviceId: String? = null
    private var mHour: Int = 0
    private var mMinute: Int = 0
    private var mProductId: String? = null
    /**
     * Set just before each sendData call so the bookingClean observer can choose between the save
     * and the delete messages.
     */
    private var isDelete: Boolean = false
    /**
     * Timeout coroutine for the last send; bookingClean results are handled only while it is still
     * active, so answers that arrive after the timeout, or with no send pending, are ignored.
     */
    var job: Job? = null

    private lateinit var mBookingSuctionAdjustmentDialog: BookingSuctionAdjustmentDialog
    private lateinit var mBookingWaterAdjustmentDialog: BookingSuctionAdjustmentDialog
    private lateinit var bookingCustomRepeatAdapter: BookingCustomRepeatAdapter


    //切换重复日期的选中状态
    override fun onItemClick(view: View?, position: Int) {
        // Toggles the tapped day and writes it back into vm.mList, because save builds the periods
        // mask from vm.mList, not from the adapter's own list.
        val weekBean = bookingCustomRepeatAdapter.getList()?.get(position)
        if (weekBean != null) {
            weekBean.isSelected = !weekBean.isSelected
        }
        vm.mList[position] = weekBean
        bookingCustomRepeatAdapter.refresh(vm.mList)
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_booking_setting
    }

    override fun initLiveData() {
        // The hour is used directly as the picker position; a stored hour of 0 counts as no value,
        // so the picker falls back to the current hour of the device clock.
        vm.getHour().observe(this) {
            findViewById<WheelPicker>(R.id.wp_hour).setData(it)
            if (mHour > 0) findViewById<WheelPicker>(R.id.wp_hour).setSelectedItemPosition(mHour)
            else findViewById<WheelPicker>(R.id.wp_hour).selectedItemPosition =
                Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        }
        // Same rule as the hour picker: a minute of 0 selects the current minute instead.
        vm.getMinute().observe(this) {
            findViewById<WheelPicker>(R.id.wp_minute).setData(it)
            if (mMinute > 0) findViewById<WheelPicker>(R.id.wp_minute).setSelectedItemPosition(
                mMinute
            ) else findViewById<WheelPicker>(R.id.wp_minute).selectedItemPosition =
                Calendar.getInstance()[Calendar.MINUTE]
        }
        // A state of 0 starts the timeout: loading shows for 15 000 ms, then error_260 is shown,
        // unless bookingClean cancels the job first.
        vm.sendDataState().observe(this) {
            if (it == 0) {
                job = launch(Dispatchers.Main, CoroutineStart.LAZY) {
                    showLoading()
                    delay(15 * 1000)
                    playToast(getString(R.string.error_260))
                    dismissLoading()
                }
                job?.start()
            }
        }
        // A booking counts as confirmed when an entry has the same index, start time, periods,
        // water and mode as mBookingUtil. For a delete the fields were already cleared, so a match
        // means the device now reports the slot as empty. With isDelete, these four branches give
        // delete success or failure, or save success or failure, and the screen closes only on
        // success.
        vm.bookingClean.observe(this) {
            if (job != null && job?.isActive == true) {
                dismissLoading()
                job?.cancel()
                var bool = false
                for (bookingUtil in it.values) {
                    if (bookingUtil.getIndex() == mBookingUtil?.getIndex()) {
                        if (bookingUtil.mBookRequest!!.startTime == mBookingUtil?.mBookRequest!!.startTime) {
                            if (bookingUtil.mBookRequest.periods == mBookingUtil?.mBookRequest!!.periods) {
                                if (bookingUtil.mBookRequest.water == mBookingUtil?.mBookRequest!!.water) {
                                    if (bookingUtil.mBookRequest.mode == mBookingUtil?.mBookRequest!!.mode) {
                                        bool = true
                                        break
                                    }
                                }

                            }
                        }
                    }
                }
                if (bool && isDelete) {
                    playToast(getString(R.string.common_delete_success))
                    onBackPressed()
                } else if (!bool && isDelete) {
                    playToast(getString(R.string.roomba_delete_failed))
                } else if (bool && !isDelete) {
                    playToast(getString(R.string.roomba_save_success))
                    onBackPressed()
                } else if (!bool && !isDelete) {
                    playToast(getString(R.string.roomba_rename_save_fail))
                }

            }
        }
    }

    override fun initData() {

        // The "booking" extra is required: every later use goes through !! and throws if it is
        // missing.
        mBookingUtil = intent.getParcelableExtra("booking")
        mDeviceId = intent.getStringExtra("deviceId")
        val tSmartDevice = TSmartApi.TSmartDevice()
        mProductId = tSmartDevice?.getDeviceByDeviceId(mDeviceId)?.productId

        // A positive startTime marks an existing booking. It is read as epoch seconds in the zone
        // "GMT+" plus the booking's timezone, so startTime 3600 with timezone 8 gives mHour 9 and
        // mMinute 0.
        if (mBookingUtil!!.getBookRequest()!!.startTime > 0) {
            findViewById<TextView>(R.id.btn_delete_timing).visibility = View.VISIBLE
            val instance = Calendar.getInstance()
            instance.timeZone = TimeZone.getTimeZone("GMT+" + mBookingUtil!!.getTimezone())
            instance.timeInMillis = mBookingUtil!!.getBookRequest()!!.startTime * 1000
            mHour = instance[Calendar.HOUR_OF_DAY]
            mMinute = instance[Calendar.MINUTE]

        } else {
            // A new booking defaults to mode 2, no repeat days and water 1, and the delete button
            // is hidden.
            mBookingUtil!!.getBookRequest()!!.mode = 2
            mBookingUtil!!.getBookRequest()!!.periods = 0
            mBookingUtil!!.setWater(1)
            findViewById<TextView>(R.id.btn_delete_timing).visibility = View.GONE
        }
        findViewById<TextView>(R.id.text_mode_adjustment_value).text =
            mBookingUtil!!.getMode(this)
        findViewById<TextView>(R.id.text_water_adjustment_value).text =
            mBookingUtil!!.getWater(this)
        // vm.mList is read right after this call to build the repeat-day adapter.
        vm.init(this, mDeviceId)
        findViewById<RecyclerView>(R.id.recycle_book_repetition).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycle_book_repetition).layoutManager =
            LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false
            )

        bookingCustomRepeatAdapter = BookingCustomRepeatAdapter(this)
        bookingCustomRepeatAdapter.refresh(vm.mList)
        bookingCustomRepeatAdapter.setOnItemClickListener(this)
        // Passes the stored periods bit mask so the adapter can mark the days already chosen.
        bookingCustomRepeatAdapter.show(mBookingUtil!!.getBookRequest()!!.periods)
        findViewById<RecyclerView>(R.id.recycle_book_repetition).adapter = bookingCustomRepeatAdapter
    }

    /**
     * The title bar's second right text becomes the save button, and its clicks reach onClick as
     * tv_right2.
     */
    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.roomba_bookingclean))
        mTitleBar.setRight2Text(getString(R.string.roomba_save))
        mTitleBar.tv_right2?.run {
            setTextColor(ContextCompat.getColor(this@BookingSettingActivity, R.color.white))
            TextViewUtils.setTextViewDrawable(this@BookingSettingActivity, this, 0, 0, 0, 0)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.selector_common_small_btn)
            setOnClickListener(this@BookingSettingActivity)
        }
        initListener()
    }


    /**
     * Every click here goes to onClick. The hour and minute pickers hand over their items as
     * strings, which are parsed to ints.
     */
    fun initListener() {
        findViewById<TextView>(R.id.text_repetition).setOnClickListener(this)
        findViewById<TextView>(R.id.text_mode_adjustment).setOnClickListener(this)
        findViewById<TextView>(R.id.text_water_adjustment).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_delete_timing).setOnClickListener(this)
        findViewById<WheelPicker>(R.id.wp_hour).setOnItemSelectedListener(object :
            WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                data.run {
                    mHour = (data as String).toInt()
                }
            }
        })
        findViewById<WheelPicker>(R.id.wp_minute).setOnItemSelectedListener(object :
            WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                mMinute = (data as String).toInt()
            }
        })

        // One dialog class serves both settings with different option lists. Confirming stores the
        // chosen value in mBookingUtil and shows its text in the matching label.
        mBookingSuctionAdjustmentDialog = BookingSuctionAdjustmentDialog(this, vm.getSuctionData(this))
        mBookingSuctionAdjustmentDialog.setOnClickListener(
            object : BookingSuctionAdjustmentDialog.OnClickListener {
                override fun onConfirm(value: Int, text: String?) {
                    mBookingUtil!!.setMode(value)
                    findViewById<TextView>(R.id.text_mode_adjustment_value).text = text
                }
            }
        )
        mBookingWaterAdjustmentDialog = BookingSuctionAdjustmentDialog(this, vm.getWaterAdjustData(this))
        mBookingWaterAdjustmentDialog.setDialogTitle(getString(R.string.roomba_tab_water_adjust))
        mBookingWaterAdjustmentDialog.setOnClickListener(
            object : BookingSuctionAdjustmentDialog.OnClickListener {
                override fun onConfirm(value: Int, text: String?) {
                    mBookingUtil!!.setWater(value)
                    findViewById<TextView>(R.id.text_water_adjustment_value).text = text
                }
            }
        )
    }


    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.text_mode_adjustment) {
            mBookingSuctionAdjustmentDialog.show(mBookingUtil!!.getMode(this))
        } else if (v.id == R.id.text_water_adjustment) {
            mBookingWaterAdjustmentDialog.show(mBookingUtil!!.getWater(this))
        } else if (v.id == R.id.tv_right2) {
            // The start time is saved as minutes of the day, so 9:30 gives 9 * 60 + 30 = 570.
            mBookingUtil!!.setStartTime((mHour * 60 + mMinute).toLong())
            var repetition=0
            // Each selected day adds 1 shifted left by its index, so days with index 0 and 2 give
            // 1 + 4 = 5.
            for (index in vm.mList.indices) {
                if (vm.mList[index].isSelected) {
                    repetition += 1 shl vm.mList[index].index
                }
            }
            mBookingUtil!!.getBookRequest()!!.periods=repetition
            mBookingUtil!!.setOpen(true)
            // A mode or water value of 0 blocks the send and only shows a hint toast.
            if (mBookingUtil!!.getBookRequest()!!.mode == 0) {
                SingleToast.show(this, getString(R.string.roomba_unselect_mode))
            } else if (mBookingUtil!!.mBookRequest!!.water == 0) {
                SingleToast.show(this, getString(R.string.roomba_unselect_water))
            } else {
                isDelete = false
                vm.sendData(mBookingUtil!!, false)
            }

        } else if (v.id == R.id.btn_delete_timing) {
            // Deleting clears the start time, mode and repeat days and turns the booking off
            // before sending it with the delete flag.
            mBookingUtil!!.setStartTime(0L)
            mBookingUtil!!.setMode(0)
            mBookingUtil!!.setRepetition(0)
            mBookingUtil!!.setOpen(false)
            isDelete = true
            vm.sendData(mBookingUtil!!, true)
        }

    }


    /**
     * Closes any open dialog and releases the view model. cancel() ends the MainScope, which also
     * stops a pending timeout job.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mBookingSuctionAdjustmentDialog.isShowing) {
            mBookingSuctionAdjustmentDialog.dismiss()
        }
        if (mBookingWaterAdjustmentDialog.isShowing) {
            mBookingWaterAdjustmentDialog.dismiss()
        }
        vm.release()
        cancel()
    }



}
