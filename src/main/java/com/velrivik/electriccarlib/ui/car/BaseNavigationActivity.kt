/*
 * Base for screens that show the car's location. It reads the car's latitude, longitude and time
 * from the launching intent, asks for location permission and sends the find-car whistle command.
 * Subclasses supply initLocation and startLocation; requestPermission uses request code 1, and
 * only a success with that code calls startLocation. A refused permission shows a dialog whose
 * right button opens this app's system settings page.
 */
package com.velrivik.electriccarlib.ui.car

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.viewbinding.ViewBinding
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.ui.BaseBikeControlActivity
import com.velrivik.electriccarlib.vm.NavigationVM
import com.velrivik.httplib.constant.BikeAttributesEnum
import com.velrivik.lib.itv.TSAttribute

abstract class BaseNavigationActivity<VB:ViewBinding,VM:NavigationVM> : BaseBikeControlActivity<VB,VM>() {
    /**
     * Filled in initData from intent extras; 0.0 and 0L stay when the launcher passes nothing, so
     * a missing location looks the same as one at 0,0.
     */
    protected var latitude = 0.0
    protected var longitude = 0.0
    protected var carLocationTime = 0L

    private val requestPermissionCallBack: PermissionsManager.RequestPermissionCallBack = object : PermissionsManager.RequestPermissionCallBack{
        override fun onPermissionsSuccess(requestCode: Int) {
            Log.i("PermissionsLog","onPermissionsSuccess $requestCode")
            // Only request code 1, the one requestPermission uses, starts location updates.
            if(requestCode == 1) {
                //定位权限申请成功了,开启定位
                startLocation()
            }
        }
        override fun onPermissionsFailure(requestCode: Int, failPermission: List<String>?) {
            Log.i("PermissionsLog","onPermissionsFailure ${failPermission?.size}")
            dialogUtil.showDialog(CommonTipDialog(this@BaseNavigationActivity,kotlin.run {
                DialogCommonData().apply {
                    title = getString(R.string.user_location_permission_title)
                    msg = String.format(getString(R.string.user_location_permission_tips),getString(R.string.app_name_release))
                    leftBtnText = getString(R.string.common_cancel)
                    rightBtnText = getString(R.string.common_go_setting)
                    rightClick = View.OnClickListener {
                        // Opens the app details page built from this package's name; if starting
                        // it throws, the exception is only printed, and the dialog is dismissed
                        // either way.
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            val uri = Uri.fromParts("package", packageName,null)
                            data = uri
                            try {
                                startActivity(this)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            dialogUtil.dismissDialog()
                        }
                    }
                }
            }))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    abstract fun initLocation()
    abstract fun startLocation()
    override fun updateUiByAttributes(pointData: Map<Int, TSAttribute>) {

    }

    override fun initData() {
        super.initData()
        latitude = intent.getDoubleExtra("latitude",0.0)
        longitude = intent.getDoubleExtra("longitude",0.0)
        carLocationTime = intent.getLongExtra("time",0)
    }

    protected fun requestPermission(){
        // Asks for both coarse and fine location under code 1, with a rationale title that
        // includes the app's name.
        requestPermissions(1,
            getString(R.string.permission_location_title, getString(R.string.app_name_release)),
            getString(R.string.permission_location_message),
            requestPermissionCallBack,
            Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun initUi() {
        showBack()
        showTitle(getString(R.string.car_positioning))
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when(v.id){
            R.id.btn_find_car_whistle ->{
                // Sends the car-search attribute with the value 1 to the device of bikeEntity
                // through the view model's two-way control call.
                vm.bikeControlBothWay(bikeEntity.deviceId,
                    listOf(TSAttribute.newByteAttribute(
                        BikeAttributesEnum.CAR_SEARCH.index,1.toShort())))
            }
        }
    }

}
