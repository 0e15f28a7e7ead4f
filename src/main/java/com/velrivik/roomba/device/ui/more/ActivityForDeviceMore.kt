/*
 * Shows the robot's settings screen for one device: it reads the device id from the launching
 * intent, passes it to DeviceMoreViewModel, and mirrors the view model's LiveData into four
 * switches and a version label. Toggles the user makes on those switches go back to the view model
 * as commands. Taps on the text rows open sub-screens, each given the same "deviceId" extra. The
 * EventBus registration made in initData is undone in onDestroy.
 */
package com.velrivik.roomba.device.ui.more

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.XgEvent
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.viewModel.DeviceMoreViewModel
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityForDeviceMore : BaseActivity<androidx.viewbinding.ViewBinding, DeviceMoreViewModel>() {
    private var deviceUid: String? = null
    private var mDevice: TBDevice? = null
    /**
     * Id read from the "deviceId" extra; it stays null when the intent has no extras, and is
     * otherwise passed unchanged to the view model and every sub-screen.
     */
    private var deviceId: String? = null

    override fun getCenterLayoutId(): Int = R.layout.roomba_activity_for_device_more
    override fun initUi() {
        getMTitleBar().setTitleText(getString(R.string.device_text_for_robot_setting))
        initListener()
    }

    override fun initData() {
        // EventBus rejects a subscriber class with no @Subscribe method, so the refreshDevices
        // handler must remain for this call to succeed.
        EventBus.getDefault().register(this)

        if (intent != null) {
            intent.extras?.apply {
                // A missing key becomes an empty string, so the device lookup and vm.init get ""
                // rather than null in that case.
                deviceId = getString("deviceId") ?: ""
                mDevice = TSmartApi.TSmartDevice()?.getDeviceByDeviceId(deviceId)
                mDevice?.let {
                    deviceUid = it.deviceUid
                }
            }
        }

        // Runs even when no device was found, so the view model gets the id in every case.
        vm.init(deviceId)
    }

    @SuppressLint("SetTextI18n")
    override fun initLiveData() {
        //设备版本号
        findViewById<TextView>(R.id.tvHardwareVersionInfo).text = "V" + vm.getmTBDeviceVersion()
        vm.getPushSwitchValue().observe(this, Observer {
            // Only type 1 settings drive the message switch. A switchSetting of 0 checks it and 1
            // unchecks it; any other value leaves the switch as it was.
            if (it.type == 1) {
                if (it.switchSetting == 0) {
                    findViewById<Switch>(R.id.switchMessageAlert).isChecked = true
                } else if (it.switchSetting == 1) {
                    findViewById<Switch>(R.id.switchMessageAlert).isChecked = false
                }
            }
        })

        vm.isLight().observe(this, Observer {
            findViewById<Switch>(R.id.switchLight).isChecked = it
        })

        vm.getyModeSwitch().observe(this, Observer {
            findViewById<Switch>(R.id.switchCleanY).isChecked = it
        })
        vm.getCarpetSwitch().observe(this, Observer {
            findViewById<Switch>(R.id.switchCarpetPress).isChecked = it
        })
    }

    fun initListener() {
        findViewById<TextView>(R.id.tvVolumeAdjust).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDoNotDisturbMode).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRemoteControl).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCleanHistoryForMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBookCleanForMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConsumableTime).setOnClickListener(this)
        findViewById<TextView>(R.id.tvHardwareVersion).setOnClickListener(this)

        //消息提醒
        findViewById<Switch>(R.id.switchMessageAlert).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                vm.message(isChecked)
            }
        }
        findViewById<Switch>(R.id.switchLight).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                vm.light(isChecked)
            }
        }
        //Y型清扫开关
        findViewById<Switch>(R.id.switchCleanY).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                vm.yCleanSwitch(isChecked)
            }
        }
        //地毯压过开关 carpet boost
        findViewById<Switch>(R.id.switchCarpetPress).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                vm.setCarpetSwitch(isChecked)
            }
        }
    }

    override fun onClick(v: View) {
        // Each branch matches the clicked view by looking its row up again by id, then opens one
        // sub-screen and forwards deviceId, which may be null or empty.
        if (v == findViewById<TextView>(R.id.tvVolumeAdjust)) {
            val intent = Intent(this, VolumeAdjustmentActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.tvDoNotDisturbMode)) {
            val intent = Intent(this, NotitoggleAcivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.tvRemoteControl)) {
            val intent = Intent(this, DeviceControlActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        }
        else if (v == findViewById<TextView>(R.id.tvBookCleanForMore)) {
            val intent = Intent(this, BookingCleanActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        }
        else if (v == findViewById<TextView>(R.id.tvCleanHistoryForMore)) {
            val intent = Intent(this, CleanHistoryListActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        }
        else if (v == findViewById<TextView>(R.id.tvConsumableTime)) {
            val intent = Intent(this, ConsumableTimingActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        }
    }

    /***
     * 监听eventbus的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDevices(event: XgEvent) {
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
