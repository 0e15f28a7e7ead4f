/*
 * Drives a location-permission and Bluetooth gate for activities that subclass it, and reports the
 * result through onBluetoothPermissions. On each resume the check runs, and depending on the
 * permission state and a stored flag it shows one of three prebuilt dialogs: the in-app
 * explanation, the app-settings prompt or the turn-on-location prompt. Once location is on, the
 * system permission request goes out with REQUEST_LOCATION_CODE, and its result comes back in
 * onPermissionsSuccess or onPermissionsFailure. A BlueToothStateReceiver is registered only
 * between onResume and onPause, and it forwards adapter on/off changes to the same callback.
 */
package com.velrivik.setupnet.ui.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.velrivik.base.BaseActivity
import com.velrivik.base.BlueToothStateReceiver
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.setupnet.vm.bluetooth.BaseBluetoothActivityVM
import com.velrivik.tsmart.setupnet.R

abstract class BaseBluetoothActivity<VM : BaseBluetoothActivityVM> :
    BaseActivity<androidx.viewbinding.ViewBinding, VM>() {

    /**
     * Gates the check in onResume. It is cleared just before the system permission request, so the
     * pause and resume around that request does not start a second check. It is set again when the
     * adapter is being switched on.
     */
    protected open var isNeedPermission = true

    /**
     * 为 true 时，取消开启定位或授权会直接关闭页面
     */
    protected open var isForcePermission = true

    /**
     * 是否需要蓝牙 如果进入页面需要用蓝牙的功能确实为true
     */
    protected open var isNeedBluetooth = true

    /**
     * Last known state of ACCESS_FINE_LOCATION. It is passed with every onBluetoothPermissions
     * call, including calls made by the receiver listener.
     */
    protected var isLocationPermission = false

    private lateinit var mBluetoothManager: BluetoothManager

    private val blueToothStateReceiver = BlueToothStateReceiver()

    /**
     * True until the user has resolved the prompt once, by a permission result or by cancelling a
     * dialog; after that a non-forcing subclass only re-reads the state on resume.
     */
    private var first = true

    /**
     * Subclass hook that takes the final location-permission and adapter-enabled state; it can run
     * several times over the activity's life.
     */
    protected abstract fun onBluetoothPermissions(isLocationPermission: Boolean, isBluetooth: Boolean)

    private lateinit var locationSwitchEntity : DialogCommonEntity
    private lateinit var disableLocationPermissionEntity : DialogCommonEntity
    private lateinit var locationPermissionEntity : DialogCommonEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        // location switch
        locationSwitchEntity = DialogCommonEntity()
        locationSwitchEntity.title = getString(R.string.net_open_location_dialog_title)
        locationSwitchEntity.titleColor = ContextCompat.getColor(this, R.color.color_text_normal)
        locationSwitchEntity.msg = getString(R.string.net_open_location_dialog_msg)
        locationSwitchEntity.msgColor = ContextCompat.getColor(this, R.color.color_text_hint)
        locationSwitchEntity.msgGravity = Gravity.CENTER
        locationSwitchEntity.leftBtnText = getString(R.string.common_string_cancel)
        locationSwitchEntity.leftTextColorRes = R.color.color_text_hint
        locationSwitchEntity.rightBtnText = getString(R.string.net_open_location_dialog_confirm)
        locationSwitchEntity.rightTextColorRes = R.color.color_text_garnet
        // Cancel counts as a decision, so first is cleared; a forcing subclass closes the page,
        // while others get the current state, with location not granted.
        locationSwitchEntity.leftClick = View.OnClickListener {
            DialogUtil.dismissDialog()
            first = false
            if (isForcePermission) {
                finish()
            } else {
                onBluetoothPermissions(isLocationPermission, mBluetoothManager.adapter.isEnabled)
            }
        }
        locationSwitchEntity.rightClick = View.OnClickListener {
            // Hands off to the view model to open the location switch; the check runs again on the
            // next resume if isNeedPermission is still true.
            vm.openLocation(this)
            DialogUtil.dismissDialog()
        }

        // disable location permission
        disableLocationPermissionEntity = DialogCommonEntity()
        disableLocationPermissionEntity.title =
            getString(R.string.net_open_location_permission_title)
        disableLocationPermissionEntity.titleColor =ContextCompat.getColor(this, R.color.color_text_normal)
        disableLocationPermissionEntity.msg = getString(R.string.net_open_location_permission_msg)
        disableLocationPermissionEntity.msgColor =
            ContextCompat.getColor(this, R.color.color_text_hint)
        disableLocationPermissionEntity.msgGravity = Gravity.CENTER
        disableLocationPermissionEntity.leftBtnText = getString(R.string.common_string_cancel)
        disableLocationPermissionEntity.leftTextColorRes = R.color.color_text_hint
        disableLocationPermissionEntity.rightBtnText =
            getString(R.string.net_open_location_dialog_confirm)
        disableLocationPermissionEntity.rightTextColorRes = R.color.color_text_garnet
        disableLocationPermissionEntity.leftClick = View.OnClickListener {
            DialogUtil.dismissDialog()
            first = false
            if (isForcePermission) {
                finish()
            } else {
                onBluetoothPermissions(isLocationPermission, mBluetoothManager.adapter.isEnabled)
            }
        }
        disableLocationPermissionEntity.rightClick = View.OnClickListener {
            // Sends the user to the app settings page, the only path once the system will no
            // longer show its own request dialog.
            vm.starAppSetting(this)
            DialogUtil.dismissDialog()
        }

        // location permission
        locationPermissionEntity = DialogCommonEntity()
        locationPermissionEntity.title = getString(R.string.user_location_permission)
        locationPermissionEntity.titleColor =ContextCompat.getColor(this, R.color.color_text_normal)
        locationPermissionEntity.msg =  getString(R.string.user_location_permission_tip)
        locationPermissionEntity.msgColor = ContextCompat.getColor(this, R.color.color_text_hint)
        locationPermissionEntity.msgGravity = Gravity.CENTER
        locationPermissionEntity.leftBtnText =  getString(R.string.user_agree)
        locationPermissionEntity.leftTextColorRes =  R.color.color_text_garnet
        // This dialog only has the agree button, which goes straight on to the location-switch
        // check and the system request.
        locationPermissionEntity.leftClick = View.OnClickListener {
            DialogUtil.dismissDialog()
            requestLocationPermissions()
        }

        // Adapter changes, including the one caused by enable() in onPermissionsSuccess, reach the
        // subclass through here with the stored permission value.
        blueToothStateReceiver.setOnBlueToothStateListener(object : BlueToothStateReceiver.OnBlueToothStateListener{
            override fun onState(isOpen: Boolean) {
                onBluetoothPermissions(isLocationPermission, isOpen)
            }
        })
    }


    companion object {
        /**
         * Request code that tags this class's location request, so the permission callbacks ignore
         * results for other codes.
         */
        const val REQUEST_LOCATION_CODE = 100
    }

    override fun onPermissionsSuccess(requestCode: Int) {
        super.onPermissionsSuccess(requestCode)
        if (requestCode == REQUEST_LOCATION_CODE) {
            isLocationPermission = true
            if (!isNeedBluetooth) {
                onBluetoothPermissions(isLocationPermission, mBluetoothManager.adapter.isEnabled)
            } else {
                // The adapter is off, so enable() is called and the subclass is not called here;
                // the receiver reports once the state changes to on.
                if (!mBluetoothManager.adapter.isEnabled) {
                    isNeedPermission = true
                    mBluetoothManager.adapter.enable()
                } else {
                    onBluetoothPermissions(isLocationPermission, mBluetoothManager.adapter.isEnabled)
                }
            }
            // After the first system result the explanation dialog is no longer offered, and later
            // denials in checkBluetoothPermissions go to the settings dialog instead.
            SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION", false)
            first = false
        }
    }

    override fun onPermissionsFailure(requestCode: Int) {
        super.onPermissionsFailure(requestCode)
        if (requestCode == REQUEST_LOCATION_CODE) {
            isLocationPermission = false
            // On denial the user is pointed at app settings, where a cancel either finishes the
            // page or reports the missing permission.
            DialogUtil.showCommonTipDialog(this, disableLocationPermissionEntity)
            SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION", false)
            first = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume and unregistered in onPause, so it is live only while the
        // activity is in the foreground.
        registerReceiver(blueToothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        // Example: with isForcePermission false and first already false, a return from settings
        // skips the dialogs and reports the re-read state.
        if (first || isForcePermission) {
            if (isNeedPermission) {
                checkBluetoothPermissions()
            }
        } else {
            // Reads the permission directly, because the user may have changed it in settings
            // while the activity was paused.
            isLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
            onBluetoothPermissions(isLocationPermission, mBluetoothManager.adapter.isEnabled)
        }
    }


    override fun onPause() {
        // Matches the registerReceiver in onResume; the two calls stay paired.
        unregisterReceiver(blueToothStateReceiver)
        super.onPause()
    }

    override fun onDestroy() {
        // Closes any gate dialog still on screen so it does not outlive the activity.
        DialogUtil.dismissDialog()
        super.onDestroy()
    }

    /**
     * Check bluetooth permissions
     */
    fun checkBluetoothPermissions() {
        // No rationale and still denied covers both first use and a permanent denial, so the
        // stored flag is what tells the two apart.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_DENIED) {
                // The flag defaults to true when nothing is stored. Example: on first launch the
                // bottom explanation dialog appears, and after any permission result the flag is
                // false, so the settings dialog is shown.
                if (SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION", true)){
                    DialogUtil.showCommonTipBottomDialog(this, locationPermissionEntity)
                }else{
                    DialogUtil.showCommonTipDialog(this, disableLocationPermissionEntity)
                }
                return
            }
        }
        // When the system says a rationale is due, the user has denied before, so the settings
        // dialog is shown instead of the explanation.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            DialogUtil.showCommonTipDialog(this, disableLocationPermissionEntity)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_DENIED) {
                DialogUtil.showCommonTipBottomDialog(this, locationPermissionEntity)
            } else {
               requestLocationPermissions()
            }
        }
    }


    /**
     * Request location permissions, or ask to turn on location first
     */
    private fun requestLocationPermissions() {
        if (vm.isOpenLocation(this)){
            // Cleared before the system dialog, because that dialog pauses and resumes the
            // activity, which would otherwise run checkBluetoothPermissions again.
            isNeedPermission = false
            permissionsManager?.checkLocationsPermission(REQUEST_LOCATION_CODE, this, Manifest.permission.ACCESS_FINE_LOCATION)
        }else{
            // Location services are off; the permission request is held back until the user turns
            // them on or cancels.
            DialogUtil.showCommonTipDialog(this, locationSwitchEntity)
        }
    }
}
