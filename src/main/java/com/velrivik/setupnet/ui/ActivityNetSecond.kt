/*
 * Runs the second step of a device network setup: it loads setup instructions for a product, waits
 * for the user to confirm, then scans for the device's access points and joins one. The intent
 * supplies WIFI_INFO and productId, and the view model fetches a SetupNetEntity whose tips, button
 * text and intro image fill the screen. Tapping next starts a scan, and the result decides between
 * the failure screen, a direct connection or a pick list. A WifiConnectReceiver registered only
 * while connecting reports success, which opens ActivityNetConnecting. A failed scan or a timeout
 * opens ActivityNetSetupWifiFail, and both screens get the same two extras.
 */
package com.velrivik.setupnet.ui

import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.wifi.WifiManager
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.ActivityManager
import com.velrivik.setupnet.receiver.WifiConnectReceiver
import com.velrivik.setupnet.view.PopWindowForList
import com.velrivik.setupnet.vm.NetSecondVM
import com.velrivik.tsmart.cloud.entity.SetupNetEntity
import com.velrivik.tsmart.setupnet.R
import com.velrivik.tsmart.tcp.entity.ApWifiInfo

import java.util.concurrent.ExecutionException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActivityNetSecond : BaseActivity<androidx.viewbinding.ViewBinding, NetSecondVM>(), WifiConnectReceiver.ConnectedListener {

    private lateinit var mProductId: String
    private lateinit var mApWifiInfo: ApWifiInfo
    /**
     * True only between registerReceiver in startConnectAp and unregisterReceiver, so the receiver
     * is never registered twice or unregistered while not registered, which Android rejects with
     * an exception.
     */
    private var registered: Boolean = false
    private lateinit var mListPopWindow: PopWindowForList
    private val mWifiConnectReceiver = WifiConnectReceiver()
    /**
     * Starts empty; onClick adds the Wi-Fi actions before a scan can lead to startConnectAp
     * registering the receiver with this filter.
     */
    private val mIntentFilter = IntentFilter()

    /**
     * 设置页面布局文件
     */
    override fun getCenterLayoutId() = R.layout.net_activity_second

    /**
     * 初始化数据对象，例如 Bundle intent
     */
    override fun initData() {
        // Without WIFI_INFO the activity closes and returns before productId is read or setup info
        // is requested.
        mApWifiInfo = intent.getParcelableExtra("WIFI_INFO") ?: run {
            finish()
            return
        }
        // A missing productId becomes an empty string, which is still passed to the fetch.
        mProductId = intent.getStringExtra("productId") ?: ""
        getVm().getSetupNetInfo(mProductId)
    }

    /**
     * 初始化UI页面
     */
    override fun initUi() {
        mTitleBar.setLeftText(getString(R.string.common_string_cancel))
        mTitleBar.setTitleText(getString(R.string.net_reset_network_titlebar_title))
        mTitleBar.setLeftDrawable(0)
        // Stays visible until the setup-info observer hides it, which happens whether or not the
        // result is null.
        findViewById<ProgressBar>(R.id.pb_net_second).visibility = View.VISIBLE
        mListPopWindow = PopWindowForList(this)
    }

    /**
     * 初始化 LiveData 监听对象
     */
    override fun initLiveData() {
        findViewById<TextView>(R.id.text_next).setOnClickListener(this)
        // The next button follows the checkbox, so a scan can start only after the user confirms.
        findViewById<CheckBox>(R.id.cb_confirm).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.text_next).isEnabled = buttonView.isChecked
        }


        getVm().scanWifiResult.observe(this, object : Observer<List<String>?> {
            override fun onChanged(value: List<String>?) {
                // The scan is stopped on every emission before branching. A null or empty list
                // fails, one name such as ["AP1"] connects directly, and two or more open the pick
                // list.
                getVm().stopWifiScan()
                when {
                    value == null -> {
                        setupNetWifiFail()
                    }
                    value.size <= 0 -> {
                        setupNetWifiFail()
                    }
                    value.size == 1 -> {
                        startConnectAp(value[0])
                    }
                    else -> {
                        mListPopWindow.initPopShow(object : PopWindowForList.OperationListPopListener() {
                            override fun onItemClick(apName: String?) {
                                super.onItemClick(apName)
                                mListPopWindow.dismissPopWindow()
                                apName?.run {
                                    startConnectAp(this)
                                }
                            }

                            // Cancelling the list finishes this screen, and the overridden finish
                            // also closes ActivityNetFirst.
                            override fun onCancel() {
                                super.onCancel()
                                finish()
                            }
                        }, getString(R.string.net_pop_for_list_title), value)
                    }
                }
            }

        })

        // Only true counts as a timeout; false or null is ignored.
        getVm().getTimeOutLiveData().observe(this, Observer<Boolean?> {
            if (it == true) {
                setupNetWifiFail()
            }
        })

        getVm().getSetupNetInfoResult().observe(this, Observer<SetupNetEntity?> {
            findViewById<ProgressBar>(R.id.pb_net_second).visibility = View.GONE
            if (it == null) {
                return@Observer
            }
            findViewById<TextView>(R.id.text_tips).text = it.tips ?: ""
            findViewById<CheckBox>(R.id.cb_confirm).text = it.btnText ?: ""

            // submit().get() blocks, so the download runs on the IO dispatcher. Display then
            // switches to Main and is skipped if the activity was destroyed meanwhile. Interrupted
            // or failed downloads leave the image unset.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val file =
                        Glide.with(this@ActivityNetSecond).downloadOnly().load(it.intro)
                            .submit()
                            .get()
                    GlobalScope.launch(Dispatchers.Main) {
                        if (file.exists() && !this@ActivityNetSecond.isDestroyed) {
                            val options = BitmapFactory.Options()
                            // Decodes only the file header to read its MIME type, so a GIF is
                            // loaded as an animation and anything else as a plain drawable.
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(file.path, options)
                            val rm = Glide.with(this@ActivityNetSecond)
                            val request = if (options.outMimeType?.contains("gif") == true) {
                                rm.asGif()
                            } else {
                                rm.asDrawable()
                            }
                            request.load(file)
                                .apply(RequestOptions.errorOf(R.drawable.add_loadingfailed_image1))
                                .apply(RequestOptions.placeholderOf(R.drawable.add_loadingfailed_image1))
                                .into(findViewById<ImageView>(R.id.image_head))
                        }
                    }
                } catch (ie: InterruptedException) {

                } catch (ee: ExecutionException) {

                }
            }
        })
    }

    /**
     * Only the first call while unregistered takes effect. The listener and SSID are set before
     * registering so early broadcasts find them, and the view model then starts the connection.
     */
    fun startConnectAp(apName: String) {
        if (!registered) {
            registered = true
            mWifiConnectReceiver.setConnectedListener(this)
            mWifiConnectReceiver.setSsid(apName, true)
            registerReceiver(mWifiConnectReceiver, mIntentFilter)
            getVm().startConnectWifi(this, apName)
        }
    }

    /**
     * Opens the failure screen with both extras and closes this one.
     */
    fun setupNetWifiFail() {
        startActivity(Intent(this, ActivityNetSetupWifiFail::class.java).apply {
            putExtra("WIFI_INFO", mApWifiInfo)
            putExtra("productId", mProductId)
        })
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.text_next -> {
                // Runs on each tap, so the filter is ready before the scan result can trigger
                // registration.
                mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                mIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
                mIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                getVm().startScanWifiList()
            }
            else -> {

            }
        }
    }

    /**
     * On success the user moves to the connecting screen with the same extras.
     */
    override fun onConnected() {
        startActivity(Intent(this, ActivityNetConnecting::class.java).apply {
            putExtra("WIFI_INFO", mApWifiInfo)
            putExtra("productId", mProductId)
        })
        finish()
    }

    /**
     * Stays on this screen but drops the receiver and clears registered, so a later startConnectAp
     * can register it again.
     */
    override fun onPasswordError() {
        unregisterReceiver()
    }

    override fun onConnectOtherWifi() {
    }

    /**
     * dismissLoading always runs. Unregistering only happens while registered, so onDestroy after
     * onPasswordError does not unregister a second time.
     */
    private fun unregisterReceiver() {
        dismissLoading()
        if (registered) {
            registered = false
            mWifiConnectReceiver.setConnectedListener(null)
            unregisterReceiver(mWifiConnectReceiver)
        }
    }

    /**
     * Every exit path also closes ActivityNetFirst, including the early finish in initData.
     */
    override fun finish() {
        super.finish()
        ActivityManager.getManager().CloseActivity(ActivityNetFirst::class.java)
    }

    /**
     * Releases the view model's work and removes the receiver if it is still registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        getVm().release()
        unregisterReceiver()
    }

}
