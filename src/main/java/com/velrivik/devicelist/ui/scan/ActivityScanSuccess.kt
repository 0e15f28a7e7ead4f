/*
 * Confirms a scanned QR share before acting on it. It reads a QRShareBean from the intent and
 * labels the action button by common.type: 2 for TV login, 3 for joining a family. A click asks
 * ScanSuccessViewModel to act on payload.inviteId. The view model's LiveData then decide the
 * outcome. Success shows a toast and finishes, and a family join also posts an XgEvent first.
 * Failures open ActivityScanFail with a code or message and finish. Finishing always also closes
 * ActivityScanQr.
 */
package com.velrivik.devicelist.ui.scan

import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.QRShareBean
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.devicelist.vm.scan.ScanSuccessViewModel
import com.velrivik.tsmart.devicelist.R
import org.greenrobot.eventbus.EventBus

class ActivityScanSuccess : BaseActivity<androidx.viewbinding.ViewBinding, ScanSuccessViewModel>() {

    private lateinit var qrBean: QRShareBean
    override fun getCenterLayoutId() = R.layout.activity_scan_success
    override fun initData() {
        // With no "qr" extra, the fail screen opens with code 0 and this screen finishes; the
        // return exits initData with qrBean left unset.
        qrBean = intent.getParcelableExtra("qr")
                ?: return startScanFailActivity(0,"")
        // type 2: login on TV, type 3: join family
        if (qrBean.common.type == 2) {
            findViewById<Button>(R.id.btn_login_on_tv).setText(resources.getString(R.string.user_login_top_title))
        } else if (qrBean.common.type == 3) {
            findViewById<TextView>(R.id.tv_login_on_tv)
                    .text = String.format(getString(R.string.net_scan_result_invite), qrBean.payload.inviteName ?: "", qrBean.payload.familyName ?: "")

            findViewById<Button>(R.id.btn_login_on_tv).setText(resources.getString(R.string.net_scan_join_family))
        }

    }

    override fun initUi() {
        getTitleBar()?.setLeftDrawable(R.drawable.selector_left_cancel_btn)
        getTitleBar()?.setTitleText(R.string.net_scan_result_title)
    }

    override fun initLiveData() {
        findViewById<Button>(R.id.btn_login_on_tv).setOnClickListener {
            // A type other than 2 or 3 makes the click do nothing.
            if (qrBean.common.type == 2) {
                getVm().scanLoginTV(qrBean.payload.inviteId)
            } else if (qrBean.common.type == 3) {
                getVm().scanJoinFamily(qrBean.payload.inviteId)
            }
        }
        getVm().apply {
            // The emitted value is ignored; any emission counts as a successful TV login.
            loginTvResultLiveData.observe(this@ActivityScanSuccess, Observer {
                playToast(R.string.net_scan_login_tv_success)
                ActivityManager.getManager().CloseActivity(ActivityScanQr::class.java)
                finish()

            })
            joinFamilyResultLiveData.observe(this@ActivityScanSuccess, Observer {
                // Null results are ignored and the screen stays open.
                if (it != null) {
                    EventBus.getDefault().post(XgEvent().apply {
                        action = "com.velrivik.tsmart.base.TAG_FOR_FAMILY_LIST_CHANGE"
                    })
                    playToast(R.string.net_scan_join_family_success)
                    ActivityManager.getManager().CloseActivity(ActivityScanQr::class.java)
                    finish()
                }
            })

            // Forwards the numeric code, so the fail screen can pick its own message for known
            // codes.
            joinFamilyFailLiveData.observe(this@ActivityScanSuccess, Observer {

                it?.let {
                    startScanFailActivity(it, getString(R.string.net_join_family_result_title))
                }
            })
            // Carries message text instead of a code; code 0 makes the fail screen show this text
            // as tips with an empty hint.
            joinFamilyFailLiveData2.observe(this@ActivityScanSuccess, Observer {

                it?.let {
                    startScanFailActivity(0, getString(R.string.net_join_family_result_title), it)
                }
            })
            loginTvFailLiveData.observe(this@ActivityScanSuccess, Observer {
                it?.let {
                    startScanFailActivity(it, getString(R.string.net_login_tv_result_title))
                }
            })
        }
    }

    /**
     * Opens the fail screen, then finishes this one; through the override, the scanner closes too.
     */
    private fun startScanFailActivity(code: Int, title: String, tips: String = "") {
        RouterRuler.getInstance().startScanFailActivity(this,tips, code, title)
        finish()
    }

    override fun finish() {
        super.finish()
        ActivityManager.getManager().CloseActivity(ActivityScanQr::class.java)
    }
}
