/*
 * Runs the last stage of AP-mode device setup. initData binds the process to a Wi-Fi network,
 * reads the sticky FamilyRoomEvent and the Wi-Fi info, then starts NetConnectingVM's device
 * connection. The LiveData observers then carry the flow forward: a matching product id sends the
 * Wi-Fi info to the device; setup success switches to an internet network, gets a location after
 * two seconds and binds the device; bind success saves the Wi-Fi info and opens the success
 * screen. Timeout, mismatch, failed setup or bind error opens the fail screen, and onDestroy
 * releases both network callbacks and the delayed task.
 */
package com.velrivik.setupnet.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.velrivik.base.AMapManager
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.FamilyRoomEvent
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.NetWorkUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.view.ArcProgressView
import com.velrivik.setupnet.utils.ApWifiInfoUtils
import com.velrivik.setupnet.utils.CommonUtil
import com.velrivik.setupnet.vm.NetConnectingVM
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.setupnet.R
import com.velrivik.tsmart.tcp.entity.ApWifiInfo
import org.greenrobot.eventbus.EventBus

class ActivityNetConnecting : BaseActivity<androidx.viewbinding.ViewBinding, NetConnectingVM>() {

    /**
     * Filled from the sticky FamilyRoomEvent; its id is the room passed to bindDevice, and is null
     * when no such event was posted.
     */
    var mFamilyRoomEntity: FamilyRoomEntity? = null
    /**
     * Wi-Fi info handed to the device, taken from the intent or else from a saved entry for the
     * current BSSID; it can stay null.
     */
    private var mApWifiInfo: ApWifiInfo? = null
    /**
     * Product id the device must report; becomes an empty string when the extra is missing.
     */
    private lateinit var mProductId: String
    /**
     * Both callbacks are kept so onDestroy can unregister them.
     */
    private var mWifiCallback: ConnectivityManager.NetworkCallback? = null
    private var mInternetCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Holds the delayed bind task so onDestroy can cancel it.
     */
    private val mHandler = Handler()
    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_connecting
    }


    override fun initData() {

        //切换至wifi网络
        try {
            // Each Wi-Fi network the system makes available is passed to
            // CommonUtil.bindProcessToNetwork; a failure here is only printed and setup goes on.
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val builder = NetworkRequest.Builder()
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            val wifiCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    CommonUtil.bindProcessToNetwork(this@ActivityNetConnecting, network)
                }
            }
            connectivityManager.requestNetwork(builder.build(), wifiCallback)
            mWifiCallback = wifiCallback
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val device = EventBus.getDefault().getStickyEvent(FamilyRoomEvent::class.java)
        mFamilyRoomEntity = device?.getFamilyRoomEntity()
        //从页面传过来的 Ap模式连接设备的wifi信息
        mApWifiInfo = intent.getParcelableExtra("WIFI_INFO")
        mProductId = intent.getStringExtra("productId") ?: ""
        if (mApWifiInfo == null) {
            // Fallback: saved entries are looked up by the current BSSID and the first match is
            // used.
            val apWifiInfoByBssid = ApWifiInfoUtils.getApWifiInfoByBssid(NetWorkUtil.getBSSID(applicationContext))
            if (!apWifiInfoByBssid.isNullOrEmpty()) {
                mApWifiInfo = apWifiInfoByBssid[0]
            }
        }
        // Results come back through the LiveData observed in initLiveData.
        vm.startConnectDevice(this)
    }

    override fun initUi() {
        mTitleBar.setLeftText(getString(R.string.common_string_cancel))
        mTitleBar.setTitleText(getString(R.string.net_add_device))
        mTitleBar.setLeftDrawable(0)
    }

    override fun initLiveData() {
        vm.connectProgress.observe(this, Observer { progress ->
            progress?.run {
                findViewById<ArcProgressView>(R.id.pb_net_connecting).setProgress(this)
            }
        })

        vm.connectTimeOutLiveData.observe(this, Observer { connectResult ->
            if (connectResult != null && connectResult) {
                startBindFailActivity()
            }
        })

        vm.connectState.observe(this, Observer { wifiConnectedInfo ->
            if (wifiConnectedInfo != null && mProductId == wifiConnectedInfo.productId) {
                vm.startSetupNet(
                        NetWorkUtil.getHostIP(this),
                        10086,
                        mApWifiInfo
                )
            } else {
                playToast(getString(R.string.net_connect_ap_fail))
                startBindFailActivity()
            }
        })

        vm.setupNetState.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t!!) {
                    //配网成功，切换至可上网的网络，通知服务器绑定设备
                    try {
                        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val builder = NetworkRequest.Builder()
                        // The request asks for internet capability over Wi-Fi or cellular, so that
                        // once it is available the process is bound to a network that can reach
                        // the server for the bind.
                        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        val internetCallback = object : ConnectivityManager.NetworkCallback() {
                            override fun onAvailable(network: Network) {
                                CommonUtil.bindProcessToNetwork(this@ActivityNetConnecting, network)
                            }
                        }
                        connectivityManager.requestNetwork(builder.build(), internetCallback)
                        mInternetCallback = internetCallback
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // 延迟2秒后定位并绑定设备
                    mHandler.postDelayed(Runnable {
                // The bind runs whether or not a location is found; on failure it is sent with
                // null coordinates.
                AMapManager.getInstance().getGPSLocation2(object : AMapManager.AAMapLocationListener {
                        override fun onLocation(latitude: Double, longitude: Double) {
                            //根据定位绑定设备
                            vm.bindDevice(mFamilyRoomEntity?.id, latitude, longitude)
                        }
                        override fun onFailure() {
                            //定位失败,仍然绑定
                            vm.bindDevice(mFamilyRoomEntity?.id,null,null)
                        }
                    })
                    },2000)

                } else {
                    startBindFailActivity()
                }
            }
        })

        vm.bindDeviceResult.observe(this, Observer { response ->
            if (response != null) {
                // The Wi-Fi info is saved only after a successful bind, which is what makes the
                // BSSID lookup in initData find it next time.
                mApWifiInfo?.run {
                    //bssid为空时用ssid代替
                    if(TextUtils.isEmpty(this.bssid)) {
                        this.bssid=this.ssid
                    }
                    ApWifiInfoUtils.insertOrReplace(this)
                }
                val intent = Intent(this, ActivityNetBindSuccess::class.java)
                intent.putExtra("content",getString(R.string.net_bind_success))
                startActivity(intent)
                finish()
            } else {
                startBindFailActivity()
            }

        })

        vm.bindDeviceErrorResult.observe(this, Observer {
            startBindFailActivity()
        })
    }


    /**
     * Passes the product id to the fail route; the finish call also closes the earlier setup
     * screens.
     */
    fun startBindFailActivity () {
        RouterRuler.getInstance().startNetBindFailActivity(this,mProductId)
        finish()
    }
    /**
     * 切换页面，关闭局域网配网的其余页面
     */
    override fun finish() {
        super.finish()
        // Closing the earlier setup screens keeps back navigation from returning into this setup
        // flow.
        ActivityManager.getManager().CloseActivity(ActivityNetSetupWifiFail::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetSecond::class.java)
        ActivityManager.getManager().CloseActivity(ActivityNetFirst::class.java)
    }

    override fun onDestroy() {
        // Pending runnables are removed first, so the delayed location and bind cannot run after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        mWifiCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        mWifiCallback = null
        mInternetCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        mInternetCallback = null
        super.onDestroy()
        vm.release()
    }

}
