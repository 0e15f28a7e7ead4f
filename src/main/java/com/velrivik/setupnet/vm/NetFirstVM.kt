/*
 * Checks which Wi-Fi network the setup flow can use and whether the connect button should be
 * enabled. startScanWifiList shows loading, scans over TSmartTcp, stops the scan after the first
 * result and posts the 2.4 GHz entry that matches the given network, or null.
 */
package com.velrivik.setupnet.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.tsmart.interfaces.ScanWifiListCallback
import com.velrivik.tsmart.interfaces.TSmartTcp
import com.velrivik.tsmart.tcp.entity.ApWifiInfo

class NetFirstVM : BaseNetViewModel() {
    val currentWifiLiveData = MutableLiveData<ApWifiInfo?>()
    val isConnectBtnClickable = MutableLiveData<Boolean>()

    fun checkConnectBtnClickable(apWifiInfo: ApWifiInfo) {
        // Enabled only with a non-empty SSID plus either a password or a network that
        // isEmptyPassword reports as open.
        isConnectBtnClickable.postValue(apWifiInfo.ssid.isNullOrEmpty().not() && (apWifiInfo.pwd.isNullOrEmpty().not() || apWifiInfo.isEmptyPassword()))
    }

    /**
     * 扫描wifi列表
     */
    fun startScanWifiList(entity: ApWifiInfo) {
        showLoading(true)
        TSmartTcp.getTSmartAP().startScanWifiList2(object : ScanWifiListCallback() {
            override fun scanWifiResult(infos: List<ApWifiInfo>) {
                showLoading(false)
                stopScanWifi()
                var currentWifi :ApWifiInfo? = null
                // Picks the first 2.4 GHz entry whose SSID and BSSID both equal the input's; for
                // example, a 5 GHz entry with the same SSID is skipped. If no entry matches, null
                // is posted, which looks the same as a failed scan.
                for (info in infos) {
                    if (info.is24GHz() && entity.ssid == info.ssid && entity.bssid == info.bssid){
                        currentWifi = info
                        break
                    }
                }
                currentWifiLiveData.postValue(currentWifi)
            }

            override fun scanWifiFailed(errCode: Int, errMsg: String) {
                showLoading(false)
                currentWifiLiveData.postValue(null)
            }
        })
    }

    fun stopScanWifi() {
        TSmartTcp.getTSmartAP().stopScanWifi2()
    }
}
