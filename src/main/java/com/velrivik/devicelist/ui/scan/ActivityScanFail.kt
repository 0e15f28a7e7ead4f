/*
 * Shows the result screen for a failed QR scan. It reads a title, tips text and an integer code
 * from the launching intent. For three known codes it replaces the tips with fixed strings and
 * adds a hint line. The re-scan button and every other finish also ask ActivityManager to close
 * ActivityScanQr.
 */
package com.velrivik.devicelist.ui.scan

import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.ActivityManager
import com.velrivik.tsmart.devicelist.R

@Route(path = "/device_list/ActivityScanFail")
class ActivityScanFail : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>() {
    /**
     * Placeholders only; initData overwrites all three from the intent before anything is shown.
     */
    private var title = ""
    private var tips = ""
    private var code = -1

    override fun getCenterLayoutId() = R.layout.activity_scan_fail
    override fun initData() {
        title = intent.getStringExtra("title") ?: getString(R.string.net_scan_result_title)
        tips = intent.getStringExtra("tips") ?: ""
        // A missing code gives -1, which lands in the else branch: the caller's tips are shown
        // unchanged with an empty hint.
        code = intent.getIntExtra("code", -1)
        val tvHint: String
        // A known code overrides any tips sent by the caller, e.g. 200143 always shows the
        // "joined" text and hint.
        when (code) {
            // QR code invalid
            200140 -> {
                tvHint = getString(R.string.net_scan_qr_invalid_hint)
                tips = getString(R.string.net_scan_qr_invalid)
            }
            // already joined
            200143 -> {
                tvHint = getString(R.string.net_scan_qr_joined_hint)
                tips = getString(R.string.net_scan_qr_joined)
            }
            // inviting oneself
            200146 -> {
                tvHint = getString(R.string.net_scan_can_not_invite_self_hint)
                tips = getString(R.string.net_scan_can_not_invite_self)
            }
            else -> {
                tvHint = ""
            }
        }
        getTitleBar()?.setTitleText(title)
        findViewById<TextView>(R.id.tv_qr_error).text = tips
        findViewById<TextView>(R.id.tv_qr_error_hint).text = tvHint
    }

    override fun initUi() {
        getTitleBar()?.setLeftDrawable(R.drawable.selector_left_cancel_btn)
    }

    override fun initLiveData() {
        findViewById<Button>(R.id.btn_re_scan).setOnClickListener {
            // Goes through the overridden finish, so the scanner screen is closed as well.
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so this screen and ActivityScanQr are both dismissed, whatever
        // path ended the screen.
        ActivityManager.getManager().CloseActivity(ActivityScanQr::class.java)
    }


}
