/*
 * Handles the last step of adding a single Bluetooth device. It reads the product id, MAC address,
 * line type and optional Wi-Fi info from the launching intent and passes them to the view model,
 * then reacts to the view model's results. A true connect result starts a location lookup followed
 * by a bind; a false connect result, a null bind result or a bind error opens the bind-failure
 * screen. A successful bind opens the success screen. Finishing this screen also closes the
 * earlier setup screens.
 */
package com.velrivik.setupnet.ui.bluetooth

import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.Observer

import com.google.gson.JsonObject
import com.velrivik.base.AMapManager
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.FamilyRoomEvent
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.lib.ble.BleManager
import com.velrivik.setupnet.ui.ActivityNetBindSuccess
import com.velrivik.setupnet.ui.ActivityNetFirst
import com.velrivik.setupnet.vm.bluetooth.AddSingleBluetoothDeviceActivityVM
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.setupnet.R
import com.velrivik.tsmart.tcp.entity.ApWifiInfo

import org.greenrobot.eventbus.EventBus

class AddSingleBluetoothDeviceActivity :
    BaseActivity<androidx.viewbinding.ViewBinding, AddSingleBluetoothDeviceActivityVM>() {
    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_add_single_bluetooth_device
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.device_list_add_device))
        mTitleBar.setLeftText(getString(R.string.common_string_cancel))
        mTitleBar.setLeftDrawable(0)
    }

    override fun initData() {
        // The sticky event may be absent; the safe call at the vm.init call below then passes a
        // null family room entity.
        val familyRoomEvent =
            EventBus.getDefault().getStickyEvent(FamilyRoomEvent::class.java)
        val apWifiInfo = intent.getParcelableExtra<ApWifiInfo>("WIFI_INFO")
        // A missing extra falls back to the Bluetooth line type, and missing product or MAC
        // strings become empty strings.
        val lineType = intent.getIntExtra("lineType", LineTypeEnum.BLUETOOTH.value)
        val productId = intent.getStringExtra("productId") ?: ""
        val address = intent.getStringExtra("mac") ?: ""
        // With no product id the screen finishes at once and vm.init is never called; the
        // overridden finish still closes the earlier setup screens.
        if (TextUtils.isEmpty(productId)) {
            finish()
            return
        }
        vm.init(
            lineType, productId,
            familyRoomEvent?.familyRoomEntity, apWifiInfo, address
        )
    }

    override fun initLiveData() {
        vm.connectLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean?) {
                // resetDevice runs on every connect result, whether it is true, false or null,
                // before the branch below.
                vm.resetDevice()
                if (aBoolean == true) {
                    // Bind with the current GPS location, or without one if locating fails
                    AMapManager.getInstance().getGPSLocation2(object : AMapManager.AAMapLocationListener {
                        override fun onLocation(latitude: Double, longitude: Double) {
                            vm.bindDevice(latitude, longitude)
                        }

                        override fun onFailure() {
                            // A failed location lookup still binds, passing null coordinates.
                            vm.bindDevice(null, null)
                        }
                    })
                } else {
                    RouterRuler.getInstance().startNetBindFailActivity(this@AddSingleBluetoothDeviceActivity, vm.getProductId())
                }
            }
        })

        vm.familyDeviceBindLiveData.observe(this, object : Observer<JsonObject> {
            override fun onChanged(jsonObject: JsonObject?) {
                // The Bluetooth link is dropped before either outcome, so it is released on both
                // success and failure.
                BleManager.instance().disconnect()
                if (jsonObject != null) {
                    val intent = Intent(
                        this@AddSingleBluetoothDeviceActivity,
                        ActivityNetBindSuccess::class.java
                    )
                    intent.putExtra(
                        "content",
                        getString(R.string.net_bind_success)
                    )
                    startActivity(intent)
                } else {
                    RouterRuler.getInstance().startNetBindFailActivity(this@AddSingleBluetoothDeviceActivity, vm.getProductId())
                }
            }
        })
        vm.familyDeviceBindLiveDataError
            .observe(this, object : Observer<String?> {
                override fun onChanged(string: String?) {
                    // A bind error also drops the link before the failure screen opens.
                    BleManager.instance().disconnect()
                    RouterRuler.getInstance().startNetBindFailActivity(this@AddSingleBluetoothDeviceActivity, vm.getProductId())
                }
            })
    }

    override fun finish() {
        super.finish()
        // These calls come after super.finish(), so leaving here from any path also closes the
        // reset, scan and first setup screens.
        ActivityManager.getManager()
            .CloseActivity(BluetoothResetActivity::class.java)
        ActivityManager.getManager()
            .CloseActivity(ScanBluetoothDeviceActivity::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetFirst::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is released only when the activity is destroyed, not when it finishes.
        vm.release()
    }
}
