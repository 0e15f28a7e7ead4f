/*
 * Shows a system message fetched by the id in the "messageId" extra. initData marks the message
 * read and asks the view model for its detail; initLiveData observes that detail, fills title and
 * time, and renders the HTML body in the WebView.
 */
package com.velrivik.messagelib.ui

import android.util.Base64

import com.velrivik.base.BaseActivity
import com.velrivik.messagelib.R
import com.velrivik.messagelib.databinding.ActivitySystemMessageDetailBinding
import com.velrivik.messagelib.vm.MessageDetailVM

/**
 * 描述：系统消息详情
 */

class MessageDetailActivity : BaseActivity<ActivitySystemMessageDetailBinding, MessageDetailVM>() {

    override fun initViewBinding(): ActivitySystemMessageDetailBinding = ActivitySystemMessageDetailBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        val messageId: String = intent.getStringExtra("messageId")?:""

        // toLong throws for an empty or non-numeric id; catching it here lets the detail request
        // below still run.
        try {
            vm.setMessageRead(messageId.toLong())
        }catch (e:Exception){
            e.printStackTrace()
        }
        vm.getMessageDetail(messageId)
    }


    override fun initUi() {
        showTitle(getString(R.string.message_detail))
        showLeft(R.drawable.login_back_icon_black)
    }


    /**
     * Adds a word-break style to every <p> tag only when the body is over 7 characters and holds
     * both <p> and </p>, e.g. "<p>abc</p>" (10 chars) becomes "<p
     * style=\"word-break:break-all\">abc</p>"; anything else returns unchanged.
     */
    private fun addBreak(data: String): String {
        if (data.length > 7) {
            return if (data.contains("<p>") && data.contains("</p>")) {
                data.replace("<p>", "<p style=\"word-break:break-all\">")
            } else {
                data
            }
        }
        return data
    }

    override fun initLiveData() {
        vm.messageDetailLiveData.observe(this) {
            if (it != null) {
                viewBinding.tvMessageTitle.text = it.messageTitle
                viewBinding.tvTime.text = it.createTime
                val content = it.messageBody
                val body = addBreak(content)

                // Base64 of the UTF-8 bytes, declared as "base64" to loadData, keeps the HTML and
                // its non-ASCII text from being read as percent-encoded data.
                val encode = Base64.encodeToString(body.toByteArray(charset("utf-8")), Base64.NO_PADDING)
                viewBinding.webView.loadData(encode, "text/html", "base64")

            }
        }
    }
}
