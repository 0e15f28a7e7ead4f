/*
 * Confirms that a device was bound, showing either the text passed as "content" or a default
 * message. After 2000 ms it posts an XgEvent with the device-list-change action on the default
 * EventBus and then leaves through onBackPressed. Finishing closes the Wi-Fi setup, Bluetooth,
 * honeycomb and add-device activities.
 */
package com.velrivik.setupnet.ui

import android.view.View
import android.widget.TextView

import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.ActivityManager
import com.velrivik.setupnet.ui.bluetooth.AddBluetoothDeviceActivity
import com.velrivik.setupnet.ui.bluetooth.AddSingleBluetoothDeviceActivity
import com.velrivik.setupnet.ui.bluetooth.BluetoothResetActivity
import com.velrivik.setupnet.ui.bluetooth.ScanBluetoothDeviceActivity
import com.velrivik.setupnet.vm.NetBindSuccessVM
import com.velrivik.tsmart.setupnet.R

import org.greenrobot.eventbus.EventBus

/**
 * 绑定成功
 */
class ActivityNetBindSuccess : BaseActivity<androidx.viewbinding.ViewBinding, NetBindSuccessVM>() {
    override fun getCenterLayoutId() = R.layout.net_activity_bind_success

    override fun initData() {
        // The event fires right before leaving, so the device list is told about the change as
        // this screen closes.
        mHandler.postDelayed({
            //刷新首页列表
            val xgEvent = XgEvent()
            xgEvent.action = "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_CHANGE"
            EventBus.getDefault().post(xgEvent)
            onBackPressed()
        }, 2000)
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.net_add_device))
        // Hides the left title-bar button, so the timed exit is the flow's intended way out.
        mTitleBar.tv_left?.visibility = View.GONE
        // The "content" extra overrides the default success text when it is present.
        findViewById<TextView>(R.id.tv_net_bind_success).text = intent.getStringExtra("content")
            ?: getString(R.string.net_bind_success)
    }

    override fun initLiveData() {

    }

    /**
     * Closes more of the flow than the failure screen does: the honeycomb screens are closed too,
     * as is ActivityAddDevice.
     */
    override fun finish() {
        super.finish()
        ActivityManager.getManager().CloseActivity(ActivityNetConnecting::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetSetupWifiFail::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetSecond::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetFirst::class.java)

        ActivityManager.getManager().CloseActivity(AddBluetoothDeviceActivity::class.java)
        ActivityManager.getManager().CloseActivity(AddSingleBluetoothDeviceActivity::class.java)
        ActivityManager.getManager().CloseActivity(ScanBluetoothDeviceActivity::class.java)
        ActivityManager.getManager().CloseActivity(BluetoothResetActivity::class.java)

        ActivityManager.getManager().CloseActivity(HoneycombBindActivity::class.java)
        ActivityManager.getManager().CloseActivity(HoneycombActivity::class.java)
        ActivityManager.getManager().CloseActivity(ActivityAddDevice::class.java)
    }
}
