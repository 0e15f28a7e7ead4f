/*
 * Lets the user switch do-not-disturb for a device and choose its start and end times. Both times
 * are held as minutes since midnight in mStartTime and mEndTime. They are set either by the view
 * model's LiveData or by a confirm in one of two NotitoggleDialog instances, which also sends the
 * new value to the view model. initUi creates the dialogs before it calls initListener, which
 * needs them to be non-null.
 */
package com.velrivik.roomba.device.ui.more

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.velrivik.base.BaseActivity
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.dialog.NotitoggleDialog
import com.velrivik.roomba.device.viewModel.NotitoggleAcivityViewModel
import kotlinx.android.synthetic.main.roomba_activity_notitoggle.*

class NotitoggleAcivity : BaseActivity<androidx.viewbinding.ViewBinding, NotitoggleAcivityViewModel>() {

    private var mDeviceId: String? = null
    // Minutes since midnight, for example 1350 for 22:30.
    private var mStartTime: Int = 0
    private var mEndTime = 0
    private var mStartTimeDialog: NotitoggleDialog? = null
    private var mEndTimeDialog: NotitoggleDialog? = null

    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_notitoggle
    }

    override fun initData() {
        mDeviceId = intent.extras!!.getString("deviceId")
        vm.init(mDeviceId)
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.roomba_notitoggle))
        mStartTimeDialog = NotitoggleDialog(this, getString(R.string.roomba_start_time))
        mEndTimeDialog = NotitoggleDialog(this, getString(R.string.roomba_end_time))

        initListener()
    }

    override fun initLiveData() {
    }

    fun initListener() {
        text_start_time.setOnClickListener(this)
        text_end_time.setOnClickListener(this)

        mStartTimeDialog!!.setOnClickListener(object : NotitoggleDialog.OnClickListener {
            override fun onConfirm(hour: Int, minute: Int) {
                // Converts the choice to minutes, for example 7:05 gives 425. A start equal to the
                // current end shows a toast and keeps the old value, and nothing is sent.
                val currentTime = hour * 60 + minute
                if (currentTime == mEndTime) {
                    playToast(getString(R.string.roomba_notitoggle_time_same))
                    return
                }
                mStartTime = currentTime
                setTimeText(mStartTime, text_start_time_value)
                vm.disturbStartTime(mStartTime)
            }

        })

        mEndTimeDialog!!.setOnClickListener(object : NotitoggleDialog.OnClickListener {
            override fun onConfirm(hour: Int, minute: Int) {
                // Same check as for the start time, with the roles swapped, so the two times can
                // never be made equal from this screen.
                val currentTime = hour * 60 + minute
                if (currentTime == mStartTime) {
                    playToast(getString(R.string.roomba_notitoggle_time_same))
                    return
                }
                mEndTime = currentTime
                setTimeText(mEndTime, text_end_time_value)
                vm.disturbEndTime(mEndTime)
            }

        })

        // Reacts only to user presses, so setting isChecked from the disturbState observer does
        // not send the value back to the view model.
        switch_notitoggle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                vm.disturb(isChecked)
                notitoggleIsOpen(isChecked)
            }
        }

        vm.disturbState().observe(this, Observer{
            notitoggleIsOpen(it)
        })

        // Values from the view model bypass the equality check used by the dialogs.
        vm.disturbStartTime().observe(this, Observer{
            mStartTime = it
            setTimeText(mStartTime, text_start_time_value)
        })

        vm.disturbEndTime().observe(this, Observer{
            mEndTime = it
            setTimeText(mEndTime, text_end_time_value)
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.text_start_time) {
            // Passes the stored minutes to the dialog when it opens.
            mStartTimeDialog!!.show(mStartTime)
        } else if (v.id == R.id.text_end_time) {
            mEndTimeDialog!!.show(mEndTime)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses each dialog before dropping its reference, so it is not left attached to the
        // destroyed activity.
        mStartTimeDialog?.let {
            it.dismiss()
            mStartTimeDialog = null
        }

        mEndTimeDialog?.let {
            it.dismiss()
            mEndTimeDialog = null
        }
        vm.release()
    }

    //免打扰状态
    private fun notitoggleIsOpen(isOpen: Boolean) {
        // When the switch is off, the time rows are hidden but their stored values are kept.
        switch_notitoggle.isChecked = isOpen
        if (isOpen) {
            text_start_time.visibility = View.VISIBLE
            text_start_time_value.visibility = View.VISIBLE
            text_end_time.visibility = View.VISIBLE
            text_end_time_value.visibility = View.VISIBLE
        } else {
            text_start_time.visibility = View.GONE
            text_start_time_value.visibility = View.GONE
            text_end_time.visibility = View.GONE
            text_end_time_value.visibility = View.GONE
        }
    }

    // Formats minutes as zero-padded HH:mm, for example 425 gives hour 7 and minute 5, which shows
    // as "07:05".
    private fun setTimeText(time: Int, textView: TextView) {
        val hourStr: String
        val minuteStr: String
        val hour: Int = time / 60
        val minute: Int = time % 60
        hourStr = if (hour < 10) "0$hour" else hour.toString() + ""
        minuteStr = if (minute < 10) "0$minute" else minute.toString() + ""
        textView.text = "$hourStr:$minuteStr"
    }
}
