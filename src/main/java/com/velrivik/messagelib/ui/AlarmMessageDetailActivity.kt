/*
 * Shows the detail of an alarm message handed over in the intent as the parcelable "Message"
 * extra. initData reads that parcel into messageEntity and asks the view model to mark the message
 * read by its id; initUi then fills the title, time and a fault-type-plus-content text from the
 * same field, so it relies on initData having set it first.
 */
package com.velrivik.messagelib.ui

import com.velrivik.base.BaseActivity
import com.velrivik.httplib.entity.AlarmMessageEntity
import com.velrivik.messagelib.R
import com.velrivik.messagelib.databinding.ActivityMessageDetailBinding
import com.velrivik.messagelib.vm.AlarmMessageDetailVM

/**
 * 描述：故障详情
 */

class AlarmMessageDetailActivity :BaseActivity<ActivityMessageDetailBinding,AlarmMessageDetailVM>() {
    private lateinit var messageEntity : AlarmMessageEntity

    override fun initViewBinding(): ActivityMessageDetailBinding =ActivityMessageDetailBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        val message : AlarmMessageEntity =intent.getParcelableExtra("Message")?:return
        messageEntity = message
        vm.setMessageRead(messageEntity.id)

    }

    override fun initUi() {
        showTitle(getString(R.string.message_detail))
        showLeft(R.drawable.login_back_icon_black)
        viewBinding.tvMessageTitle.text = messageEntity.bikeName
        viewBinding.tvTime.text = messageEntity.startTime
        // 故障类型文案按 kind 动态查找字符串资源
        val faultType = resources.getIdentifier("message_alarm_type_" + messageEntity.kind,"string",
            packageName)

        // getIdentifier returns 0 when no string named message_alarm_type_<kind> exists, e.g. kind
        // 7 with no message_alarm_type_7, and then the default alarm title is shown instead.
        viewBinding.tvMessage.text = getString(R.string.message_fault_type) + ":" + getString(if (faultType == 0) R.string.bike_alarm_title_def else faultType)+ "\n\n" +
                getString(R.string.message_fault_message) + ":" + messageEntity.content

    }

    override fun initLiveData() {
    }
}
