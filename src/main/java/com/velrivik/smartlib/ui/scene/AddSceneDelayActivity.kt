/*
 * Sets the length of a scene's delay step with minute and second wheels and returns the saved
 * action. Saving with a total of 0 seconds only shows a warning. Otherwise it asks the view model
 * to add a new delay or to edit the one passed in. The results arrive as LiveData. After an add, a
 * fresh action is built from the returned id. After an edit, the passed-in action is updated. Both
 * carry the wheel time and are returned under RESULT_OK, while a deleted delay just closes the
 * screen.
 */
package com.velrivik.smartlib.ui.scene

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.wheel.WheelPicker
import com.velrivik.smartlib.R
import com.velrivik.smartlib.vm.AddSceneDelayActivityVM
import com.velrivik.tsmart.cloud.entity.SceneActionEntity
import org.json.JSONObject

/**
 * Sets a scene's delay step, in minutes and seconds. A new delay is made on the cloud first, an
 * existing one (extra "delay") is edited; the delay action goes back to the caller as "action".
 */
class AddSceneDelayActivity : BaseActivity<androidx.viewbinding.ViewBinding, AddSceneDelayActivityVM>() {

    private var mDelay: SceneActionEntity? = null
    private lateinit var mMinute: WheelPicker
    private lateinit var mSecond: WheelPicker

    override fun getCenterLayoutId(): Int {
        return R.layout.smart_activity_add_scene_delay
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.smart_delay))
        mTitleBar.setRight2Text(getString(R.string.common_save))
        mTitleBar.tv_right2?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.white))
            TextViewUtils.setTextViewDrawable(this, it, 0, 0, 0, 0)
            it.gravity = Gravity.CENTER
            it.setBackgroundResource(R.drawable.selector_common_small_btn)
            it.setOnClickListener(this)
        }
        mMinute = findViewById(R.id.wp_minute)
        mSecond = findViewById(R.id.wp_second)
        mMinute.setData(vm.getMinutes())
        mSecond.setData(vm.getSeconds())
    }

    override fun initData() {
        mDelay = intent.getParcelableExtra("delay")
        mDelay?.let {
            // A delay of 125 seconds selects minute 2 and second 5, and the minutes are reduced
            // modulo 60.
            mMinute.setSelectedItemPosition(it.delay / 60 % 60)
            mSecond.setSelectedItemPosition(it.delay % 60)
        }
    }

    override fun initLiveData() {
        vm.addSceneActionLiveData.observe(this, Observer {
            it?.let {
                onSaveSuccess(SceneActionEntity().apply {
                    // The add response is JSON whose "id" becomes the new action's id. optString
                    // gives an empty id when the field is absent.
                    id = JSONObject(it).optString("id")
                    delay = getTime()
                })
            }
        })
        vm.editSceneActionLiveData.observe(this, Observer {
            it?.let {
                // An edit is requested only when mDelay was set, so it is non-null here.
                onSaveSuccess(mDelay!!.apply { delay = getTime() })
            }
        })
        // The delay was deleted meanwhile: the screen closes without a result.
        vm.deletedLiveData.observe(this, Observer {
            if (it == true) {
                finish()
            }
        })
    }

    private fun getTime(): Int {
        // Wheel positions are taken as the values themselves: positions 2 and 5 give 2 * 60 + 5 =
        // 125 seconds.
        return mMinute.selectedItemPosition * 60 + mSecond.selectedItemPosition
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // tv_right2 is the save button, and other clicks are left to the base class.
        if (v.id == mTitleBar.tv_right2?.id) {
            if (getTime() == 0) {
                playToast(getString(R.string.smart_please_setting_delay))
                return
            }
            val delay = mDelay
            // No delay was passed in, so a new one is created. Otherwise the existing delay is
            // edited by its id.
            if (delay == null) {
                vm.addSceneAction(getTime())
            } else {
                vm.editSceneAction(delay.id, getTime())
            }
        }
    }

    private fun onSaveSuccess(action: SceneActionEntity) {
        setResult(RESULT_OK, Intent().putExtra("action", action))
        playToast(getString(R.string.common_save_success))
        finish()
    }
}
