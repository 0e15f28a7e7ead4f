/*
 * Scans codes with the camera and hands the decoded text back to the caller as the "QRCodeText"
 * extra with RESULT_OK, then finishes. initCameraScan builds a decode config for all formats and
 * sets it up on the inherited cameraScan, along with beep, vibration, touch zoom and a flashlight
 * driven by ambient light. If the camera permission is denied, a dialog offers either cancel,
 * which finishes the activity, or the app's settings page. Choosing settings sets
 * getPermissionFail, so onResume asks for the permission again on return.
 * onRequestPermissionsResult clears that flag and sends camera results to
 * requestCameraPermissionResult, which calls startCamera once the permission is granted.
 */
package com.velrivik.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.zxing.Result
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.config.ResolutionCameraConfig
import com.king.zxing.util.PermissionUtils
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.DialogUtil
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog

/**
 * <p> QR code scan activity </p>
 */
class ScanActivity : CaptureActivity() {

    /**
     * The same code is sent by onResume and checked in onRequestPermissionsResult, so both must
     * use this field or the result is dropped.
     */
    private val CAMERA_PERMISSION_REQUEST_CODE = 134

    private val dialogUtil by lazy { DialogUtil() }
    /**
     * Set only by the dialog's settings button and cleared by every permission result, so at most
     * one re-request follows each trip to settings.
     */
    private var getPermissionFail = false

    override fun getLayoutId(): Int = R.layout.activity_scan

    override fun onResume() {
        super.onResume()
        Log.i("CameraPermissionLog", "getPermissionFail == $getPermissionFail")
        // Asks again after the user comes back from settings, so a grant made there reaches
        // startCamera through the normal result path.
        if (getPermissionFail) {
            PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    override fun initCameraScan() {
        super.initCameraScan()
        // Paired with removeActivity in onDestroy; adding here without that removal would leave
        // the manager holding a finished activity.
        ActivityManager.getManager().addActivity(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        val decodeConfig = DecodeConfig()
        // Reads every supported format, including vertical and colour-inverted codes, inside an
        // area ratio of 0.8 because full-area scanning is off.
        decodeConfig.setHints(DecodeFormatManager.ALL_HINTS) //如果只有识别二维码的需求，这类设置为识别二维码 setHints(DecodeFormatManager.QR_CODE_HINTS)
            .setSupportVerticalCode(true) // 设置是否支持垂直码识别
            .setSupportLuminanceInvert(true) // 设置是否支持识别反色码（黑白反色的码），
            .setAreaRectRatio(0.8f)
            .setFullAreaScan(false)//设置是否全区域识别，默认false

        // The flashlight goes on below 45 lux and off above 100 lux. The analyzer uses
        // decodeConfig, and analysis is switched on last, after everything else is in place.
        cameraScan.setPlayBeep(true) //是否播放扫描成功的“滴滴”声
            .setVibrate(true) //是否震动
            .setCameraConfig(ResolutionCameraConfig(this)) //设置相机配置
            .setNeedAutoZoom(false) //二维码太小时可自动缩放
            .setNeedTouchZoom(true) //多指触摸响应缩放，默认为true
            .setDarkLightLux(45f) //设置光线弱时生效的值，小于该值开启闪关灯
            .setBrightLightLux(100f) //设置光线强时生效的值，大于该值关闭闪光灯
            .bindFlashlightView(ivFlashlight) //绑定闪光灯视图，传入之后可根据光线强弱自动处理闪光灯的开关和这只视图的显示状态
            .setOnScanResultCallback(this) //设置扫码回调
            .setAnalyzer(MultiFormatAnalyzer(decodeConfig))
            .setAnalyzeImage(true)
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        // Analysis stops first, so no second result arrives while the activity is finishing.
        cameraScan.setAnalyzeImage(false) //停止分析
        if (result != null) {
            val qrCodeText = result.text
            if (qrCodeText != null) {
                Log.i("QRCodeLog", "QRCodeText $qrCodeText")
                val intent = Intent()
                intent.putExtra("QRCodeText", qrCodeText)
                setResult(RESULT_OK, intent)
                finish()
                return true
            }
        }
        // A null result or null text leaves analysis off and the screen open with no result set.
        // Every path returns true.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog or loading view still attached to this activity before it goes away.
        dialogUtil.dismissDialog()
        dialogUtil.dismissLoading()
        ActivityManager.getManager().removeActivity(this)
    }

    /**
     * If PermissionUtils reports the camera as not granted and the first grant result is a denial,
     * a dialog that can't be cancelled is shown. An empty grantResults makes firstOrNull return
     * null, so nothing is shown and the camera stays off.
     */
    override fun requestCameraPermissionResult(permissions: Array<out String>, grantResults: IntArray) {
        if (!PermissionUtils.requestPermissionsResult(Manifest.permission.CAMERA, permissions, grantResults)) {
            Log.i("CameraPermissionLog", grantResults.firstOrNull().toString())
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                val dialogData = DialogCommonData().apply {
                    cancelable = false
                    canceledOnTouchOutside = false
                    title = getString(com.velrivik.tsmart.resource.R.string.user_camera_permission_title)
                    titleColor =
                        ContextCompat.getColor(this@ScanActivity, com.velrivik.tsmart.resource.R.color.color_text_normal)
                    // The tips string is a format that takes the app name as its argument.
                    msg = String.format(
                        getString(com.velrivik.tsmart.resource.R.string.user_camera_permission_tips),
                        getString(com.velrivik.tsmart.resource.R.string.app_name_release)
                    )
                    msgColor =
                        ContextCompat.getColor(this@ScanActivity, com.velrivik.tsmart.resource.R.color.color_text_normal)
                    msgGravity = Gravity.CENTER
                    leftBtnText = getString(com.velrivik.tsmart.resource.R.string.cancel)
                    leftTextColorRes = com.velrivik.tsmart.resource.R.color.color_text_normal
                    leftClick = View.OnClickListener {
                        dialogUtil.dismissDialog()
                        finish()
                    }
                    rightBtnText = getString(com.velrivik.tsmart.resource.R.string.go_setting)
                    rightTextColorRes = com.velrivik.tsmart.resource.R.color.theme_color
                    rightClick = View.OnClickListener {
                        // Set before leaving for settings so that the next onResume asks for the
                        // camera again.
                        getPermissionFail = true
                        goIntentSetting()
                        dialogUtil.dismissDialog()
                    }
                }
                dialogUtil.showDialog(CommonTipDialog(this, dialogData))
            }
        } else {
            //Camera permission has been granted, display the camera stream.
            startCamera()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Cleared for every request code, so onResume stops asking again once any answer has come
        // back.
        getPermissionFail = false

        Log.i("CameraPermissionLog", "onRequestPermissionsResult $requestCode")
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            requestCameraPermissionResult(permissions, grantResults)
        }
    }

    /**
     * Opens this app's page in system settings. If no activity can handle the intent, the
     * exception is only logged and the user stays on the scan screen.
     */
    private fun goIntentSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        try {
            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
