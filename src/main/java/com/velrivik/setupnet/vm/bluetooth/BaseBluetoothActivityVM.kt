/*
 * Gives the Bluetooth setup view-models shared helpers: opening the system location and
 * app-details settings pages, checking whether location is enabled, and dismissing the current
 * dialog. It holds no state of its own.
 */
package com.velrivik.setupnet.vm.bluetooth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.DialogUtil

abstract class BaseBluetoothActivityVM: BaseViewModel() {
    fun openLocation(context: Activity) {
        val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The caller sees request code 100 in onActivityResult when the user returns from the
        // settings page.
        context.startActivityForResult(locationIntent, 100)
    }

    fun isOpenLocation(context: Context): Boolean {
        var gpsInfo: Int = Settings.Secure.LOCATION_MODE_OFF
        // On KitKat and later the location mode is read. If the setting is missing, the exception
        // is printed, the mode stays OFF and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                gpsInfo = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
             if(gpsInfo != Settings.Secure.LOCATION_MODE_OFF) {
                 return true
             }
        } else { //old
            // On older versions, a non-empty list of allowed providers means at least one provider
            // is on.
            val gps_status = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            if(!TextUtils.isEmpty(gps_status)) {
                return true
            }
        }
        return false
    }

    /**
     * Closes the tip dialog open on the page (e.g. a failed join) before a new step starts there.
     */
    fun onDialogCancel(context: Context) {
        // The context argument is unused; DialogUtil decides which dialog is dismissed.
        DialogUtil.dismissDialog()
    }

    /**
     * 跳转到手机权限设置界面
     */
    fun starAppSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI makes the settings page open on this app's own details.
        intent.data = Uri.parse("package:${activity.packageName}")
        activity.startActivity(intent)
    }
}
