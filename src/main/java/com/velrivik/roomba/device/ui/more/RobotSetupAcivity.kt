/*
 * Shows a robot's settings screen and keeps its message-alert and light switches in step with the
 * view model. The device id is read from the launching intent and passed to vm.init. User taps on
 * the switches go to vm.message and vm.light, and observers on pushSwitchValue and isLight() set
 * the switches back. The two text rows open the volume and notification screens with the same
 * device id. vm.release() runs when the activity is destroyed.
 */
package com.velrivik.roomba.device.ui.more

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import com.velrivik.base.BaseActivity
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.viewModel.RobotSetupAcivityViewModel
import com.velrivik.tsmart.cloud.entity.PushSwitchEntity

/**
 * 机器人设置
 * */
class RobotSetupAcivity : BaseActivity<androidx.viewbinding.ViewBinding, RobotSetupAcivityViewModel>() {
    private var mDeviceId: String? = null

    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_robot_setup
    }

    override fun initData() {
        // The launching intent must carry extras, but the "deviceId" string may still be null and
        // is passed on as it is.
        val args = intent.extras!!
        mDeviceId = args.getString("deviceId")
        vm.init(mDeviceId)
    }

    override fun initUi() {
        setTitle(getString(R.string.roomba_robot_setup))
        setStatusBarBg(R.color.white)
        initListener()
    }

    override fun initLiveData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        vm.release()
    }

    protected fun initListener() {
        findViewById<TextView>(R.id.text_volume_adjustment).setOnClickListener(this)
        findViewById<TextView>(R.id.text_notitoggle).setOnClickListener(this)
        // 消息提醒开关
        findViewById<Switch>(R.id.switch_message_alert_switch).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, state: Boolean) {
                // Only presses by the user reach the view model. When the observers below set
                // isChecked, this listener also fires, but isPressed is false, so the value is not
                // sent back.
                if (button.isPressed) {
                    vm.message(state)
                }
            }
        })
        findViewById<Switch>(R.id.switch_light_switch).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, state: Boolean) {
                if (button.isPressed) {
                    vm.light(state)
                }
            }
        })

        vm.pushSwitchValue.observe(this, object : Observer<PushSwitchEntity?> {
            override fun onChanged(entity: PushSwitchEntity?) {
                // Only type 1 entries drive the message-alert switch. A switchSetting of 0 checks
                // it, 1 unchecks it, and any other value leaves it as it was.
                if (entity!!.type == 1) {
                    if (entity.switchSetting == 0) {
                        findViewById<Switch>(R.id.switch_message_alert_switch).isChecked = true
                    } else if (entity.switchSetting == 1) {
                        findViewById<Switch>(R.id.switch_message_alert_switch).isChecked = false
                    }

                }
            }
        })
        vm.isLight().observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean?) {
                // The light value must be non-null here, or the !! throws.
                findViewById<Switch>(R.id.switch_light_switch).isChecked = aBoolean!!
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.text_volume_adjustment) {
            val intent = Intent(this, VolumeAdjustmentActivity::class.java)
            // VolumeAdjustmentActivity reads this id back under the same "deviceId" key.
            intent.putExtra("deviceId", mDeviceId)
            startActivity(intent)
        } else if (v.id == R.id.text_notitoggle) {
            val intent = Intent(this, NotitoggleAcivity::class.java)
            intent.putExtra("deviceId", mDeviceId)
            startActivity(intent)
        }
    }
}
