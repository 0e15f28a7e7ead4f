/*
 * This screen binds a device scanned from a shared QR code to the current family room. The view
 * model receives the room entity from the sticky FamilyRoomEvent and the payload from the qr
 * extra. It reports through two LiveData streams. A non-null bind result opens the success page. A
 * null result or any error opens the fail page with the payload's productId. Every outcome
 * finishes this screen, and onDestroy cancels the view model's countdown.
 */
package com.velrivik.setupnet.ui

import android.content.Intent
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.FamilyRoomEvent
import com.velrivik.base.bean.QRShareBean
import com.velrivik.base.utils.RouterRuler
import com.velrivik.setupnet.vm.HoneycombBindVM
import com.velrivik.tsmart.setupnet.R
import org.greenrobot.eventbus.EventBus

@Route(path = "/setupnet/HoneycombBindActivity")
class HoneycombBindActivity : BaseActivity<androidx.viewbinding.ViewBinding, HoneycombBindVM>() {

    private var mQRShareBean: QRShareBean? = null

    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_honeycomb_bind
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.device_list_add_device))
        mTitleBar.setLeftText(getString(R.string.common_string_cancel))
        mTitleBar.setLeftDrawable(0)
    }

    override fun initData() {
        // May be null, in which case the view model receives a null payload and the fail page gets
        // a null productId.
        mQRShareBean = intent.getParcelableExtra("qr")

        // Reads the most recent sticky event without removing it; with none posted, a null room
        // entity is passed on.
        val familyRoomEvent = EventBus.getDefault().getStickyEvent(FamilyRoomEvent::class.java)
        vm.init(familyRoomEvent?.familyRoomEntity, mQRShareBean?.payload)
    }

    override fun initLiveData() {
        vm.familyDeviceBindLiveData.observe(this, object : Observer<JsonObject?> {
            override fun onChanged(jsonObject: JsonObject?) {
                // A null result is treated as a failure, just like an emission on the error
                // stream.
                if (jsonObject != null) {
                    val intent =
                        Intent(this@HoneycombBindActivity, ActivityNetBindSuccess::class.java)
                    intent.putExtra(
                        "content",
                        getString(R.string.net_bind_success)
                    )
                    startActivity(intent)
                } else {
                    RouterRuler.getInstance().startNetBindFailActivity(
                        this@HoneycombBindActivity,
                        mQRShareBean?.payload?.productId
                    )
                }
                // Finishing after either outcome keeps Back from returning to the binding screen.
                finish()
            }
        })
        vm.familyDeviceBindLiveDataError.observe(this, object : Observer<String?> {
            // The error text is not used; any emission routes to the fail page.
            override fun onChanged(s: String?) {
                RouterRuler.getInstance().startNetBindFailActivity(
                    this@HoneycombBindActivity,
                    mQRShareBean?.payload?.productId
                )
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's countdown so it does not keep running once the screen is gone.
        vm.cancelCountdown()
    }
}
