/*
 * Collects the Wi-Fi name and password that a device should join during network setup, then passes
 * them to the next setup screen, which is chosen by line type. initData reads the product id, line
 * type and MAC from the launching Intent. It then prefills mApWifiInfo from the first 2.4 GHz
 * entry returned for the phone's current BSSID. Text watchers on both inputs write edits back into
 * that object and ask the view model whether the next button may be enabled, and LiveData
 * observers apply that answer and any scanned network. Permission callbacks decide whether the
 * change-Wi-Fi link or a tappable permission prompt is shown, and the network chosen on the scan
 * screen comes back through onActivityResult.
 */
package com.velrivik.setupnet.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.NetWorkUtil
import com.velrivik.base.view.CommonTextWatcher
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.setupnet.ui.bluetooth.AddSingleBluetoothDeviceActivity
import com.velrivik.setupnet.ui.bluetooth.BaseBluetoothActivity
import com.velrivik.setupnet.ui.bluetooth.BluetoothResetActivity
import com.velrivik.setupnet.ui.bluetooth.ScanBluetoothDeviceActivity
import com.velrivik.setupnet.utils.ApWifiInfoUtils
import com.velrivik.setupnet.vm.NetFirstVM
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.setupnet.R
import com.velrivik.tsmart.tcp.entity.ApWifiInfo

/**配网第一页面
 */
@Route(path = "/setupnet/ActivityNetFirst")
public class ActivityNetFirst : BaseBluetoothActivity<NetFirstVM>() {
    /**
     * Set only after initData has confirmed a non-empty productId, which is why gotoNextPage can
     * read it with !!.
     */
    private var mProductId: String? = null
    private var mMac: String? = null
    /**
     * gotoNextPage matches this against WIFI, WIFI_BLUETOOTH and WIFI_BLE_SIG_MESH; with any other
     * value the next step starts nothing.
     */
    private var mLineType = LineTypeEnum.WIFI.value
    /**
     * Shared mutable state: the watchers write into it, while the observer, the scan result and
     * the prefill replace it. The watchers read the property on each call, so after a replacement
     * they edit the new object.
     */
    private var mApWifiInfo: ApWifiInfo = ApWifiInfo()
    private var passwordEmptyEntity: DialogCommonEntity? = null
    /**
     * Lets only the first permission callback start a Wi-Fi scan; both branches of
     * onBluetoothPermissions clear it.
     */
    private var isFirstRequestLocation = true
    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_first
    }

    override fun initData() {
        val productId = intent.getStringExtra("productId") ?: ""
        mLineType = intent.getIntExtra("lineType", LineTypeEnum.WIFI.value)
        mMac = intent.getStringExtra("mac")
        // A missing or empty productId ends setup at once, and the overridden finish also closes
        // the Bluetooth scan and reset screens.
        if (TextUtils.isEmpty(productId)) {
            finish()
            return
        }
        mProductId = productId
        //自动填充wifi
        val infoList: List<ApWifiInfo> =
            ApWifiInfoUtils.getApWifiInfoByBssid(NetWorkUtil.getBSSID(applicationContext))
        // Only the first entry flagged 2.4 GHz is used; if none qualifies, mApWifiInfo stays the
        // empty default and the inputs are not touched here.
        if (!infoList.isEmpty())  {
            for (info in infoList) {
                if (info.is24GHz) {
                    mApWifiInfo = info
                    //更新按钮状态
                    vm.checkConnectBtnClickable(mApWifiInfo)
                    updateInputLayout()
                    break
                }
            }
        }

        isFirstRequestLocation = true
    }

    /**更新ssid密码*/
    private fun updateInputLayout() {
        val ilvAccount: InputLayoutView =
            findViewById(R.id.input_layout_account)
        ilvAccount.setText(mApWifiInfo?.ssid)
        val ilvPwd: InputLayoutView =
            findViewById(R.id.input_layout_password)
        ilvPwd.setText(mApWifiInfo?.pwd)
        // The link label follows the shown SSID: with one present it offers to change Wi-Fi, and
        // with none it offers to start a scan.
        if (!TextUtils.isEmpty(ilvAccount.text)) {
            val viewChange = findViewById<TextView>(R.id.tv_change_wifi)
            viewChange.setText(getString(R.string.net_change_wifi))
        } else {
            val viewChange = findViewById<TextView>(R.id.tv_change_wifi)
            viewChange.setText(getString(R.string.net_start_scan_wifi))
        }
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.net_et_select_wifi))
        mTitleBar.setLeftText(getString(R.string.common_string_cancel))
        mTitleBar.setLeftDrawable(0)
        val tvSubTitle: TextView = findViewById(R.id.tv_top_title_hint2)
        // The two-argument fromHtml needs API 24; older systems use the single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvSubTitle.text = Html.fromHtml(
                getString(R.string.net_page_sub_title2),
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            tvSubTitle.text = Html.fromHtml(getString(R.string.net_page_sub_title2))
        }
        // Built once and reused by onClick whenever next is tapped on a network flagged
        // isEmptyPassword with no password typed.
        passwordEmptyEntity = DialogCommonEntity()
        passwordEmptyEntity!!.msg = getString(R.string.net_wifi_password_empty)
        passwordEmptyEntity!!.msgGravity = Gravity.CENTER
        passwordEmptyEntity!!.msgColor =
            ContextCompat.getColor(this, R.color.color_text_hint)
        passwordEmptyEntity!!.leftBtnText = getString(R.string.common_string_cancel)
        passwordEmptyEntity!!.leftTextColorRes = R.color.color_text_hint
        passwordEmptyEntity!!.rightBtnText = getString(R.string.common_continue)
        passwordEmptyEntity!!.rightTextColorRes =
            R.color.color_text_garnet
        // Cancel does nothing in its own listener; only continue moves on and then dismisses the
        // dialog.
        passwordEmptyEntity!!.leftClick = View.OnClickListener { view: View? -> }
        passwordEmptyEntity!!.rightClick = View.OnClickListener { view: View? ->
            gotoNextPage()
            DialogUtil.dismissDialog()
        }


        val string: String = getString(R.string.net_location_permission_title)
        val open: String = getString(R.string.net_location_permission_open)
        val openSS = object : NoUnderLineSpan(open, true) {
            override fun onClick(widget: View) {
                // Asks for permissions again through the base class; the outcome returns through
                // onBluetoothPermissions.
                checkBluetoothPermissions()
            }
        }
        //设置点击字体样式和颜色
        val spannableString = SpannableString(string)
        // The open text is taken as the tail of the title: a 30-character title ending in a
        // 4-character open text gives the span 26 to 30.
        val startIndex = string.length - open.length
        val endIndex = string.length
        spannableString.setSpan(
            openSS,
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.color_text_garnet)
            ),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val textLocationPermissionOpen: TextView = findViewById(R.id.text_location_permission_open)
        textLocationPermissionOpen.text = spannableString
        // LinkMovementMethod is what lets the clickable span receive taps.
        textLocationPermissionOpen.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initLiveData() {
        // The activity itself is the listener, and onClick dispatches on the view id.
        findViewById<TextView>(R.id.tv_change_wifi).setOnClickListener(this)
        findViewById<TextView>(R.id.text_next).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_top_title_hint2).setOnClickListener(this)
        val tv = findViewById<InputLayoutView>(R.id.input_layout_account).input
        tv.addTextChangedListener(object : CommonTextWatcher() {
            // Captures the SSID before each edit so that afterTextChanged can tell whether it
            // really changed.
            var ssid: String? = null
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                super.beforeTextChanged(s, start, count, after)
                ssid = mApWifiInfo!!.ssid
            }

            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                mApWifiInfo!!.ssid = s.toString()
                // A different SSID clears auth, while an edit that ends with the same text keeps
                // it.
                if (ssid != mApWifiInfo!!.ssid) {
                    mApWifiInfo!!.auth = ""
                }
                vm.checkConnectBtnClickable(mApWifiInfo)
            }
        })
        findViewById<InputLayoutView>(R.id.input_layout_password).input
            .addTextChangedListener(object : CommonTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    mApWifiInfo!!.pwd = s.toString()
                    vm.checkConnectBtnClickable(mApWifiInfo)
                }
            })
        // Every prefill and edit calls checkConnectBtnClickable, and this observer applies the
        // result to the next button.
        vm.isConnectBtnClickable.observe(this,
            Observer<Boolean> {
                findViewById<TextView>(R.id.text_next).isEnabled = it
            }
        )
        // Null emissions are ignored, so they never clear values already entered.
        vm.currentWifiLiveData.observe(this,
            Observer<ApWifiInfo?> {
                if (it != null) {
                    mApWifiInfo = it
                    updateInputLayout()
                }
            }
        )
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_change_wifi) {
            val intent = Intent(this, ActivityScanWifi::class.java)
            intent.putExtra("WIFI_INFO", mApWifiInfo)
            // REQUEST_LOCATION_CODE serves as the request code for the Wi-Fi picker, and
            // onActivityResult matches on it.
            startActivityForResult(intent, REQUEST_LOCATION_CODE)
        } else if (v.id == R.id.text_next) {
            //显示提示未输入密码
            if (mApWifiInfo!!.isEmptyPassword && TextUtils.isEmpty(mApWifiInfo!!.pwd)) {
                DialogUtil.showCommonTipDialog(this, passwordEmptyEntity!!)
            } else {
                //继续下一步
                gotoNextPage()
            }
        } else if (v.id == R.id.tv_top_title_hint2) {
            startActivity(Intent(this, ActivityIdentifyWifi::class.java))
        }
    }

    private fun gotoNextPage() {
        // WIFI goes to ActivityNetSecond with the network and product id. Both Bluetooth-assisted
        // types go to AddSingleBluetoothDeviceActivity, which also receives mac, possibly null,
        // and the line type.
        if (mLineType == LineTypeEnum.WIFI.value) {
            //下一步
            val intent = Intent(this, ActivityNetSecond::class.java)
            intent.putExtra("WIFI_INFO", mApWifiInfo)
            intent.putExtra("productId", mProductId!!)
            startActivity(intent)
        } else if (mLineType == LineTypeEnum.WIFI_BLUETOOTH.value || mLineType == LineTypeEnum.WIFI_BLE_SIG_MESH.value) {
            val intent = Intent(this, AddSingleBluetoothDeviceActivity::class.java)
            intent.putExtra("WIFI_INFO", mApWifiInfo)
            intent.putExtra("productId", mProductId!!)
            intent.putExtra("mac", mMac)
            intent.putExtra("lineType", mLineType)
            startActivity(intent)
        }
    }

    /**
     * Access counts as granted if the base class reports location permission or fine location is
     * already held. When granted, a scan starts only on the first callback and only if ssid and
     * bssid are both empty, meaning nothing was prefilled or picked. When denied, the change link
     * is hidden and the open prompt is shown.
     */
    override fun onBluetoothPermissions(isLocationPermission: Boolean, isBluetooth: Boolean) {
        if (isLocationPermission || ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (isFirstRequestLocation) {
                if (TextUtils.isEmpty(mApWifiInfo?.ssid) && TextUtils.isEmpty(mApWifiInfo?.bssid)) vm.startScanWifiList(
                    NetWorkUtil.getApWifiInfo(applicationContext)
                )
            }
            findViewById<TextView>(R.id.tv_change_wifi).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_location_permission_open).visibility = View.GONE
            isFirstRequestLocation = false
        } else {
            findViewById<TextView>(R.id.tv_change_wifi).visibility = View.GONE
            findViewById<TextView>(R.id.text_location_permission_open).visibility = View.VISIBLE
            isFirstRequestLocation = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOCATION_CODE) {
            // A result with no data or no WIFI_INFO leaves the current network as it is, and
            // resultCode is not checked.
            if (requestCode == REQUEST_LOCATION_CODE && data != null) {
                val apWifiInfo: ApWifiInfo? =
                    data.getParcelableExtra<ApWifiInfo>("WIFI_INFO")
                if (apWifiInfo != null) {
                    mApWifiInfo = apWifiInfo
                    // The password is replaced by the one looked up for the picked BSSID, or null
                    // when there is no BSSID, so a password typed earlier is not carried over.
                    mApWifiInfo!!.pwd = apWifiInfo.bssid?.let { ApWifiInfoUtils.getWifiInfoPwd(it) }
                    updateInputLayout()
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Also closes any open Bluetooth scan and reset screens through ActivityManager.
        ActivityManager.getManager().CloseActivity(ScanBluetoothDeviceActivity::class.java)
        ActivityManager.getManager().CloseActivity(BluetoothResetActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any view model Wi-Fi scan started from onBluetoothPermissions.
        vm.stopScanWifi()
    }

    
    /**
     * Always reads false, and the setter ignores writes; isNeedBluetooth below behaves the same
     * way.
     */
    override var isForcePermission: Boolean
        get() = false
        set(isForce) {

        }

    override var isNeedBluetooth: Boolean
        get() = false
        set(isNeed) {

        }

    companion object {
        /**
         * The request code used when launching ActivityScanWifi.
         */
        const val REQUEST_LOCATION_CODE = 100
    }
}
