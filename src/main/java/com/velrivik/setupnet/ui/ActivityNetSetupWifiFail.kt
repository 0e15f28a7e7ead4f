/*
 * Shown after a bind fails, this screen lets the user reconnect Wi-Fi and then retry the
 * connection. The extras it receives pass through unchanged to ActivityNetConnecting. Tapping the
 * settings text registers a WifiConnectReceiver and opens the system Wi-Fi settings. A reported
 * connection through onConnected, or a connected receiver found in onResume, schedules
 * mConnectRunnable one second later. The registered flag keeps registration and unregistration
 * paired.
 */
package com.velrivik.setupnet.ui

import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.setupnet.receiver.WifiConnectReceiver
import com.velrivik.setupnet.receiver.WifiConnectReceiver.ConnectedListener
import com.velrivik.tsmart.setupnet.R
import com.velrivik.tsmart.tcp.entity.ApWifiInfo

/**
 * @description 绑定失败页
 */
class ActivityNetSetupWifiFail : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>(), ConnectedListener {

    private lateinit var mProductId: String
    /**
     * Assigned in initData only when the WIFI_INFO extra is present; otherwise the activity
     * finishes before it is set.
     */
    private lateinit var mApWifiInfo: ApWifiInfo
    private val mWifiConnectReceiver: WifiConnectReceiver = WifiConnectReceiver()
    /**
     * True only between registerReceiver and unregisterReceiver, so repeated taps register once
     * and later unregister calls do nothing.
     */
    private var registered = false
    private val mIntentFilter: IntentFilter = IntentFilter()

    override fun initData() {
        val intent = intent.getParcelableExtra<ApWifiInfo>("WIFI_INFO")
        if (intent == null) {
            finish()
            return
        }
        mApWifiInfo = intent

        // A missing productId becomes an empty string, so the runnable always has a non-null value
        // to forward.
        mProductId = getIntent().getStringExtra("productId") ?: ""
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_setup_wifi_fail
    }

    override fun initUi() {
        mTitleBar.setLeftText(getString(R.string.common_string_cancel))
        mTitleBar.setTitleText(getString(R.string.net_bind_fail_title2))
        mTitleBar.setLeftDrawable(0)
    }

    override fun onResume() {
        super.onResume()

        // Covers returning from Wi-Fi settings when the receiver already reports a connection,
        // taking the same one-second delayed path as onConnected.
        if (mWifiConnectReceiver.isConnected) {
            mHandler.postDelayed(mConnectRunnable, 1000)
        }
    }

    override fun initLiveData() {
        findViewById<TextView>(R.id.text_setup_wifi).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            //前往设置
            R.id.text_setup_wifi -> {
                // The listener is attached before registration so the first Wi-Fi broadcast can
                // already reach onConnected.
                mWifiConnectReceiver.setConnectedListener(this)
                mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                mIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
                mIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                if (!registered) {
                    registered = true
                    mWifiConnectReceiver.setSsid("T-Smart_", false)
                    registerReceiver(mWifiConnectReceiver, mIntentFilter)
                }

                // This does not wait for a result; the outcome arrives through the receiver's
                // broadcasts or the onResume check.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    override fun onConnected() {
        // Unregistering first stops further callbacks, so later broadcasts cannot trigger this
        // launch again.
        unregisterReceiver()
        showLoading()
        // Removing any pending run before posting leaves a single launch queued, even when
        // onResume has already posted one.
        mHandler.removeCallbacks(mConnectRunnable)
        mHandler.postDelayed(mConnectRunnable, 1000)
    }

    override fun onConnectOtherWifi() {

    }

    override fun onPasswordError() {

    }

    /**
     * This private no-argument overload always dismisses the loading dialog and only calls
     * Context.unregisterReceiver while registered is true.
     */
    private fun unregisterReceiver() {
        dismissLoading()
        if (registered) {
            registered = false
            mWifiConnectReceiver.setConnectedListener(null)
            unregisterReceiver(mWifiConnectReceiver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
    }

    /**
     * Launches ActivityNetConnecting with the original WIFI_INFO and productId; this screen stays
     * on the back stack.
     */
    private val mConnectRunnable = object : Runnable {
        override fun run() {
            dismissLoading()
            mHandler.removeCallbacks(this)
            val intent = Intent(this@ActivityNetSetupWifiFail, ActivityNetConnecting::class.java)
            intent.putExtra("WIFI_INFO", mApWifiInfo)
            intent.putExtra("productId", mProductId)
            startActivity(intent)
        }
    }
}
