package com.velrivik.messagecenter.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.messagecenter.vm.MessageCenterActivityVM
import com.velrivik.tsmart.messagecenter.R

/**
 * The message centre: the system, family and device message lists, each with a mark while it
 * holds unread messages; a row opens its list ("message_type" 1000, 1001, 1002), which reads all
 * on open, so the marks are asked for again on every return.
 */
@Route(path = "/message_center/MessageCenterActivity")
class MessageCenterActivity : BaseActivity<androidx.viewbinding.ViewBinding, MessageCenterActivityVM>() {

    override fun getCenterLayoutId(): Int = R.layout.message_center_activity

    override fun initUi() {
        mTitleBar.setTitleText(R.string.message_center_title)
    }

    override fun initLiveData() {
        findViewById<TextView>(R.id.tv_system_message).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_family_message).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_device_message).setOnClickListener(this)
        vm.isSystemMessageUnReadLiveData.observe(this) { showMark(R.id.image_system_unread, it) }
        vm.isFamilyMessageUnReadLiveData.observe(this) { showMark(R.id.image_family_unread, it) }
        vm.isDeviceMessageUnReadLiveData.observe(this) { showMark(R.id.image_device_unread, it) }
    }

    override fun onResume() {
        super.onResume()
        vm.init()
    }

    private fun showMark(id: Int, unread: Boolean?) {
        findViewById<ImageView>(id).visibility = if (unread == true) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val type = when (v.id) {
            R.id.tv_system_message -> 1000
            R.id.tv_family_message -> 1001
            R.id.tv_device_message -> 1002
            else -> return
        }
        startActivity(Intent(this, MessageListActivity::class.java).putExtra("message_type", type))
    }
}
