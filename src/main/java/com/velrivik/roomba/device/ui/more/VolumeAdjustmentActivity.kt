/*
 * Lets the user mute a robot and set its volume. The mute switch's state and the seek bar's
 * position after a drag go to the view model, and its LiveData moves the switch and bar back. The
 * volume field links the two directions. It holds the last dragged value until the next reported
 * volume is checked against it.
 */
package com.velrivik.roomba.device.ui.more

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import com.velrivik.base.BaseActivity
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.viewModel.VolumeAdjustmentAcivityViewModel

class VolumeAdjustmentActivity : BaseActivity<androidx.viewbinding.ViewBinding, VolumeAdjustmentAcivityViewModel>() {
    private var mDeviceId: String? = null
    private var volume = 0

    override fun getCenterLayoutId() = R.layout.roomba_activity_volume_adjustment

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.roomba_volume_adjustment))
        //实体机器人支持试听音量
        if (null != vm.getmTBDevice()) {
            findViewById<TextView>(R.id.text_explain).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.check_audition).visibility = View.VISIBLE
        }
        initListener()
    }

    override fun initData() {
        // A missing extra becomes an empty id, so the !! below does not throw.
        mDeviceId = intent.extras?.getString("deviceId") ?: ""
        vm.init(mDeviceId!!)
    }

    override fun initLiveData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        vm.release()
    }

    fun initListener() {
        //静音按钮
        findViewById<Switch>(R.id.switch_silent_mode).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, state: Boolean) {
                // The bar is disabled while muted. This also runs when the observer sets the
                // switch, but only user presses send mute to the view model.
                findViewById<SeekBar>(R.id.progressVolume).isEnabled = !state
                if (button!!.isPressed){
                    vm.mute(state)
                }
            }
        })
        //调节音量
        findViewById<SeekBar>(R.id.progressVolume).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Volume is sent once, when the drag ends, not on each progress step.
                volume = seekBar!!.progress
                vm.seekVolume(volume, findViewById<CheckBox>(R.id.check_audition).isChecked)
            }
        })
        vm.isMute().observe(this, object : Observer<Boolean?> {
            override fun onChanged(aBoolean: Boolean?) {
                findViewById<Switch>(R.id.switch_silent_mode).isChecked = aBoolean!!
            }
        })
        vm.seekVolumeValue.observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                //防止在拖动进度条由于异步问题导致回调问题
                if (volume != 0) {
                    val sent = volume
                    volume = 0
                    if (integer == null || sent != integer) {
                        vm.seekVolume(sent, findViewById<CheckBox>(R.id.check_audition).isChecked)
                        return;
                    }
                }
                findViewById<SeekBar>(R.id.progressVolume).progress = integer!!
            }
        })
    }
}
