/*
 * Shows the bind-failure screen for a product whose id comes from the intent. The help text is
 * underlined and made clickable across its whole length. A tap asks the view model for a help URL,
 * and the URL that arrives through getHelpLiveData opens a web page. The rebind text routes back
 * to the add-device flow. Finishing this screen also closes the Bluetooth, Wi-Fi setup and
 * add-device activities, so the whole setup flow unwinds together.
 */
package com.velrivik.setupnet.ui

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.setupnet.ui.bluetooth.AddBluetoothDeviceActivity
import com.velrivik.setupnet.ui.bluetooth.AddSingleBluetoothDeviceActivity
import com.velrivik.setupnet.ui.bluetooth.BluetoothResetActivity
import com.velrivik.setupnet.ui.bluetooth.ScanBluetoothDeviceActivity
import com.velrivik.setupnet.vm.NetBindFailVM
import com.velrivik.tsmart.setupnet.R

/**
 * 绑定失败
 */
@Route(path = "/setupnet/ActivityNetBindFail")
class ActivityNetBindFail : BaseActivity<androidx.viewbinding.ViewBinding, NetBindFailVM>() {

    override fun getCenterLayoutId(): Int =
        R.layout.net_activity_bind_fail

    private lateinit var productId: String

    override fun initData() {
        // A missing extra becomes an empty string, so productId is always set before the help link
        // can be tapped.
        productId = intent.getStringExtra("productId") ?: ""
    }

    override fun initUi() {
        mTitleBar.setLeftText(getString(R.string.common_string_close))
        mTitleBar.setTitleText(getString(R.string.net_failed_add_device))
        mTitleBar.setLeftDrawable(0)
        //帮助
        val spannable = SpannableStringBuilder(getString(R.string.net_bind_fail_help))//帮助

        val underlineSpan = UnderlineSpan()

        val helpSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                vm.getNetHelpUrl(productId)
            }
        }

        // Both spans cover the text from 0 to its length, so the entire help string is underlined
        // and clickable.
        spannable.setSpan(
            underlineSpan,
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            helpSpan,
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.text_net_bind_fail_help).text = spannable
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        findViewById<TextView>(R.id.text_net_bind_fail_help).movementMethod =
            LinkMovementMethod.getInstance()
    }

    override fun initLiveData() {
        // Registered here rather than in initUi; onClick picks out this view by its id.
        findViewById<TextView>(R.id.text_rebind).setOnClickListener(this)
        vm.getHelpLiveData.observe(this) {
            if (null == it) return@observe
            // A null value means no URL arrived, and no page is opened.
            toH5Page(it, R.string.net_bind_fail_help_titlebar_title)
        }
    }

    /**
     * Passes the title as resolved text and the URL under the shared web-page keys.
     */
    private fun toH5Page(url: String?, title: Int) {
        val intent = Intent(
            this@ActivityNetBindFail,
            CommonWebPageActivity::class.java
        )
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        startActivity(intent)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.text_rebind) {
            // Starts the add-device flow again without finishing this screen.
            RouterRuler.getInstance().startAddDeviceActivity(this, false)
        }
    }

    /**
     * Runs the normal finish first, then closes each setup-flow activity by class, including
     * ActivityAddDevice.
     */
    override fun finish() {
        super.finish()
        ActivityManager.getManager().CloseActivity(AddBluetoothDeviceActivity::class.java)
        ActivityManager.getManager().CloseActivity(AddSingleBluetoothDeviceActivity::class.java)
        ActivityManager.getManager().CloseActivity(ScanBluetoothDeviceActivity::class.java)
        ActivityManager.getManager().CloseActivity(BluetoothResetActivity::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetConnecting::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetSetupWifiFail::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetSecond::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetFirst::class.java)
        ActivityManager.getManager().CloseActivity(ActivityAddDevice::class.java)
    }
}
