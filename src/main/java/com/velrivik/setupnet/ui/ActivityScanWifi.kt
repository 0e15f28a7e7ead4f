/*
 * Lets the user pick a Wi-Fi network from a live scan and returns it to the caller. The scan fills
 * listData, the same list the adapter reads. Only 2.4 GHz entries with a non-empty SSID are kept.
 * The row whose SSID equals the network passed in is drawn selected. A tap returns that row's
 * ApWifiInfo under "WIFI_INFO" with RESULT_OK and closes the screen, and the scan is stopped when
 * the screen is destroyed.
 */
package com.velrivik.setupnet.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.BaseViewModel
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.interfaces.ScanWifiListCallback
import com.velrivik.tsmart.interfaces.TSmartTcp
import com.velrivik.tsmart.setupnet.R
import com.velrivik.tsmart.tcp.entity.ApWifiInfo

/**
 * Wi-Fi picker of the first set-up page: lists the 2.4 GHz networks in range (a device joins only
 * those); the one tapped goes back as the result "WIFI_INFO". The network given as "WIFI_INFO" is
 * marked as the current one.
 */
class ActivityScanWifi : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>() {

    /**
     * The adapter holds this same list, so scan results reach the screen by refilling it and
     * notifying the adapter.
     */
    private val listData = arrayListOf<ApWifiInfo>()
    private var mCurrent: ApWifiInfo? = null

    override fun getCenterLayoutId(): Int = R.layout.net_activity_scan_wifi

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.net_choose_wifi))
        val rvWifi = findViewById<RecyclerView>(R.id.rv_wifi)
        rvWifi.layoutManager = LinearLayoutManager(this)
        rvWifi.adapter = object : BaseRvAdapter<ApWifiInfo>(this, listData) {
            override fun getLayoutViewId(viewType: Int): Int = R.layout.net_item_wifi

            override fun convert(h: BaseRvHolder, entity: ApWifiInfo, position: Int) {
                val name = h.getView<TextView>(R.id.tv_wifi_name)
                name.text = entity.ssid
                // mCurrent may be null, and every listed SSID is non-empty after the filter, so
                // then no row is selected.
                name.isSelected = entity.ssid == mCurrent?.ssid
            }
        }.apply {
            setOnRvItemClickListener { _, position ->
                setResult(Activity.RESULT_OK, Intent().putExtra("WIFI_INFO", listData[position]))
                finish()
            }
        }
    }

    override fun initData() {
        mCurrent = intent.getParcelableExtra("WIFI_INFO")
        TSmartTcp.getTSmartAP().startScanWifiList2(object : ScanWifiListCallback() {
            override fun scanWifiResult(list: List<ApWifiInfo>) {
                // Each scan result replaces the whole list rather than adding to it, so networks
                // that drop out of range disappear.
                listData.clear()
                listData.addAll(list.filter { it.is24GHz && !it.ssid.isNullOrEmpty() })
                findViewById<RecyclerView>(R.id.rv_wifi).adapter?.notifyDataSetChanged()
            }

            override fun scanWifiFailed(errCode: Int, errMsg: String) {
                // A failed scan only shows the message, and the list from the last successful scan
                // stays on screen.
                playToast(errMsg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the scan started in initData so that no more results arrive for a destroyed
        // screen.
        TSmartTcp.getTSmartAP().stopScanWifi2()
    }
}
