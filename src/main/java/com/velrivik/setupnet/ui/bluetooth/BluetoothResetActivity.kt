/*
 * Shows a Bluetooth reset instruction screen for one product. It takes the product id, product
 * code and mac from the launching intent and asks the view model for setup info. When that info
 * arrives it fills in the tips, the checkbox label and an intro image. The next button is enabled
 * only while the checkbox is checked. Tapping it sets a flag and starts the permission check, and
 * once the callback reports both permissions granted, the three values are forwarded to the scan
 * screen.
 */
package com.velrivik.setupnet.ui.bluetooth

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.setupnet.vm.bluetooth.BluetoothResetActivityVM
import com.velrivik.tsmart.setupnet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ExecutionException

@Route(path = "/setupnet/BluetoothResetActivity")
class BluetoothResetActivity : BaseBluetoothActivity<BluetoothResetActivityVM>() {
    private lateinit var mProductId: String
    private lateinit var mProductCode: String
    private var mMac: String? = null
    /**
     * Set only by a next tap, so a permission callback caused by anything else does not open the
     * scan screen.
     */
    private var gotoNext = false
    override fun initData() {
        // Missing extras become empty strings, so the lateinit fields hold a value before they are
        // read later. mMac stays nullable and is passed on unchanged.
        mProductId = intent.getStringExtra("productId") ?: ""
        mProductCode = intent.getStringExtra("productCode") ?: ""
        mMac = intent.getStringExtra("mac")
        vm.getSetupNetInfo(mProductId)
    }

    override fun initUi() {
        mTitleBar.setLeftText(getString(R.string.common_string_cancel))
        mTitleBar.setTitleText(getString(R.string.device_list_add_device))
        mTitleBar.setLeftDrawable(0)
        // Stays visible until the setup info LiveData emits. The observer hides it even when the
        // emitted value is null.
        findViewById<ProgressBar>(R.id.pb_net_second).visibility = View.VISIBLE
    }

    override fun initLiveData() {
        findViewById<TextView>(R.id.text_next).apply {
            setOnClickListener(this@BluetoothResetActivity)
        }
        findViewById<CheckBox>(R.id.cb_confirm).apply {
            // The next button's enabled state follows the checkbox from here on. Before the first
            // change, it keeps whatever the layout sets.
            setOnCheckedChangeListener { _, isChecked ->
                this@BluetoothResetActivity.findViewById<TextView>(R.id.text_next).isEnabled = isChecked
            }
        }
        vm.setupNetInfoResultLiveData.observe(this) {
            findViewById<ProgressBar>(R.id.pb_net_second).visibility = View.GONE
            it?.let {
                findViewById<TextView>(R.id.text_tips).text = it.getTips() ?: ""
                findViewById<CheckBox>(R.id.cb_confirm).text = it.getBtnText() ?: ""

                // Download the intro image off the main thread, then show it on the main thread
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // submit().get() blocks this IO thread until the download finishes.
                        // Failures arrive as ExecutionException, which is caught below and
                        // ignored, so the image view is left as it was.
                        val file: File = Glide.with(this@BluetoothResetActivity)
                            .downloadOnly()
                            .load(it.intro)
                            .submit()
                            .get()
                        GlobalScope.launch(Dispatchers.Main) {
                            // The download can finish after the screen is gone, so nothing is
                            // loaded into a destroyed activity.
                            if (file.exists() && !this@BluetoothResetActivity.isDestroyed) {
                                // Only read the bounds to find out the image's mime type
                                val opt = BitmapFactory.Options()
                                opt.inJustDecodeBounds = true
                                BitmapFactory.decodeFile(file.path, opt)
                                val builder = Glide.with(this@BluetoothResetActivity)
                                val outMimeType = opt.outMimeType
                                // For example, an outMimeType of "image/gif" selects asGif so the
                                // animation plays. A null mime type, meaning the bounds could not
                                // be decoded, falls back to asDrawable.
                                val request = if (outMimeType?.contains("gif") == true) {
                                    builder.asGif()
                                } else {
                                    builder.asDrawable()
                                }
                                request.load(file)
                                    .apply(RequestOptions.errorOf(R.drawable.add_loadingfailed_image1))
                                    .apply(RequestOptions.placeholderOf(R.drawable.add_loadingfailed_image1))
                                    .into(findViewById<ImageView>(R.id.image_head))
                            }
                        }
                    } catch (e: InterruptedException) {
                    } catch (e: ExecutionException) {
                    }
                }
            }
        }
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_second
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Taps on any other view are handled only by super.onClick.
        if (v.id == R.id.text_next) {
            gotoNext = true
            checkBluetoothPermissions()

        }
    }

    override fun onBluetoothPermissions(isLocationPermission: Boolean, isBluetooth: Boolean) {
        // If either permission is missing, gotoNext stays true, so a later callback with both
        // granted still opens the scan screen.
        if (isLocationPermission && isBluetooth) {
            if (gotoNext) {
                Intent(this, ScanBluetoothDeviceActivity::class.java).run {
                    putExtra("productId", mProductId)
                    putExtra("productCode", mProductCode)
                    putExtra("mac", mMac)
                    startActivity(this)
                }
            }
            // Cleared only after both permissions are granted, so one tap causes at most one
            // navigation.
            gotoNext = false
        }
    }

    // Permissions are never forced on this screen
    override var isForcePermission: Boolean
        get() = false
        set(value) {}

}
