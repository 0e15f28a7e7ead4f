/*
 * Runs a camera QR scanner and an album-image QR decoder, then routes the decoded share payload to
 * the matching next screen. Camera frames reach onScanResultCallback, and album picks go through
 * the storage-permission dialogs, selectPhoto, onActivityResult and parsePhoto on a worker thread,
 * then back to the UI thread in handleQrCode. Both paths end in handleResult, which takes the text
 * after the first "?", Base64-decodes it and parses it as JSON into QRShareBean. It then branches
 * on the share type to add a device, open the share-success screen, post an event or show the
 * scan-failure screen. SPHelper flags remember whether a permission has already been requested,
 * which decides which dialog appears next time.
 */
package com.velrivik.devicelist.ui.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.king.zxing.CameraScan
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.DefaultCameraScan
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.bean.QRShareBean
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.devicelist.R
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.interfaces.TSmartEnvironment
import com.velrivik.tsmart.utils.Base64Util

import org.greenrobot.eventbus.EventBus

/**
 * Registered under a router path, so other modules open this screen through the router rather than
 * by class reference.
 */
@Route(path = "/device_list/ActivityScanQr")
class ActivityScanQr : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>(), CameraScan.OnScanResultCallback {

    /**
     * Set in initScan during initUi and released in onDestroy; onScanResultCallback uses it to
     * stop frame analysis.
     */
    private lateinit var mCaptureHelper: DefaultCameraScan
    /**
     * Optional product passed in by the caller; when non-null, addDevice rejects QR codes for any
     * other product id.
     */
    private var mTBProduct: TBProduct?=null
    /**
     * Settings dialog, shown when the storage permission can no longer be requested in-app.
     */
    private lateinit var permissionEntity: DialogCommonEntity
    /**
     * Bottom dialog shown before the first in-app storage permission request; its button starts
     * that request.
     */
    private lateinit var storagePermissionEntity: DialogCommonEntity
    override fun getCenterLayoutId(): Int {
        return R.layout.activity_scan_qr
    }

    /**
     * Builds both permission dialogs up front so onClick can show them without rebuilding.
     */
    override fun initData() {
        mTBProduct = intent.getParcelableExtra("product")
        storagePermissionEntity = DialogCommonEntity().apply {
            title = getString(R.string.user_file_permission)
            titleColor = ContextCompat.getColor(this@ActivityScanQr, R.color.color_text_normal)
            msg = getString(R.string.user_file_permission_tip)
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@ActivityScanQr, R.color.color_text_hint)
            leftBtnText = getString(R.string.user_agree)
            leftTextColorRes = R.color.color_text_garnet
            // Requests the permission first and then dismisses the dialog; the result arrives in
            // onPermissionsSuccess or onPermissionsFailure with PERMISSION_REQUEST_STORAGE.
            leftClick = View.OnClickListener {
                getPermissionsManager()?.requestPermissions(
                    PERMISSION_REQUEST_STORAGE, this@ActivityScanQr,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                DialogUtil.dismissDialog()
            }
        }
        // 初始话权限弹窗UI
        permissionEntity = DialogCommonEntity().apply {
            title = getString(R.string.user_file_permission2)
            titleColor = ContextCompat.getColor(this@ActivityScanQr, R.color.color_text_normal)
            msg = getString(R.string.user_file_permission_tip2)
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@ActivityScanQr, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            leftTextColorRes = R.color.color_text_hint
            rightBtnText = getString(R.string.net_open_location_dialog_confirm)
            rightTextColorRes = R.color.color_text_garnet
            leftClick = View.OnClickListener {
                DialogUtil.dismissDialog()
            }
            // Dismisses first, then opens this app's system settings page so the user can grant
            // the permission by hand.
            rightClick = View.OnClickListener {
                DialogUtil.dismissDialog()
                starAppSetting(this@ActivityScanQr)
            }
        }
    }

    /**
     * Both success and failure store false under the same key, so the "first request" flag read in
     * onClick is cleared after the first answer either way.
     */
    override fun onPermissionsSuccess(requestCode: Int) {
        when (requestCode) {
            PERMISSION_REQUEST_STORAGE -> {
                //文件权限同意
                selectPhoto()
                // Clearing the flag here means a later denied state without rationale shows
                // permissionEntity (settings) instead of storagePermissionEntity.
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION",false)
            }
            PERMISSION_REQUEST_CODE_CAMERA ->{
                //相机权限同意
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION",false)
            }
        }
    }

    /**
     * A denial also clears the flag, so the next album tap can lead the user to settings instead
     * of asking again.
     */
    override fun onPermissionsFailure(requestCode: Int) {
        when (requestCode) {
            PERMISSION_REQUEST_STORAGE -> {
                //文件权限拒绝
                playToast(getString(R.string.net_permission_file))
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION",false)
            }
            PERMISSION_REQUEST_CODE_CAMERA ->{
                //相机权限拒绝
                playToast(getString(R.string.net_not_permission_camera))
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION",false)
            }
        }
    }

    /**
     * The title's top margin is set to the status bar height, so it sits below the status bar.
     */
    override fun initUi() {
        hintViewTop()
        findViewById<TextView>(R.id.text_title).layoutParams.also {
            (it as ConstraintLayout.LayoutParams).topMargin = statusBarHeight
        }
        initScan()
    }

    private fun initScan() {
        // The scan helper is bound to this activity and the preview view; it must exist before the
        // callback and analyzer are set.
        mCaptureHelper = DefaultCameraScan(
            this,
            findViewById(R.id.surfaceView)
        )
        // 扫码监听
        mCaptureHelper.setOnScanResultCallback(this)
        // CaptureHelper 生命周期
        mCaptureHelper.startCamera()
        // The analyzer decodes the whole frame, not only a framing box, and only looks for QR
        // codes; a successful read vibrates and beeps.
        mCaptureHelper.setVibrate(true)
            .setAnalyzer(MultiFormatAnalyzer(DecodeConfig().setFullAreaScan(true)
            .setHints(DecodeFormatManager.QR_CODE_HINTS)))
            .setPlayBeep(true)

    }

    /**
     * Both clicks go to onClick below, which this activity implements through the base class
     * listener.
     */
    override fun initLiveData() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_photo_album).setOnClickListener(this)
    }

    /**
     * super.onClick runs first so any base-class handling still happens before the id switch.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.image_back -> {
                onBackPressed()
            }
            // The branches below choose among three outcomes: the first-time bottom dialog, the
            // settings dialog, or a direct request when the permission is already held.
            R.id.tv_photo_album -> {
                //选择相册
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // The flag defaults to true, so the first tap with the permission denied shows
                    // the in-app request dialog; after any answer it shows the settings dialog.
                    if (SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION",true)){
                        DialogUtil.showCommonTipBottomDialog(this,storagePermissionEntity)
                    }else{
                        DialogUtil.showCommonTipDialog(this, permissionEntity)
                    }
                    return
                } else {
                    // If a rationale should be shown, the user has denied once, so the settings
                    // dialog is shown instead of requesting again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        DialogUtil.showCommonTipDialog(this, permissionEntity)
                    }else{
                        // Reached only when no rationale is due; a held permission goes straight
                        // to requestPermissions, whose success callback opens the album.
                        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            DialogUtil.showCommonTipBottomDialog(this,storagePermissionEntity)
                        } else {
                            getPermissionsManager()?.requestPermissions(
                                PERMISSION_REQUEST_STORAGE, this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Analysis is turned off before handling, so further frames don't trigger repeated navigation
     * for the same code; true tells the helper the result was consumed.
     */
    override fun onScanResultCallback(result: com.google.zxing.Result?): Boolean {
        mCaptureHelper.setAnalyzeImage(false)
        handleResult(result?.text)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera and analyzer after the base teardown; mCaptureHelper must have been
        // set by initUi by then.
        mCaptureHelper.release()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * 选择相册
     */
    private fun selectPhoto() {
        // Without mounted external storage the picker is not started and a toast is shown instead.
        val sdCardExist = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        if (!sdCardExist) {
            playToast(getString(R.string.net_scan_sd_card_unavailable))
            return
        }
        val innerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        innerIntent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        )
        startActivityForResult(
            innerIntent, REQUEST_CODE_SELECT_PHOTO
        )
    }

    /**
     * 处理相册返回数据解析二维码
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            //相册选取返回
            REQUEST_CODE_SELECT_PHOTO -> {
                // Cancelling the picker closes the whole scan screen, not just the picker.
                if (resultCode == Activity.RESULT_CANCELED) {
                    //返回上一页
                    finish()
                    return
                } else if (resultCode == Activity.RESULT_OK) {
                    data?.also {
                        val mPhotoUri = it.data
                        mPhotoUri?.also {
                            // The content Uri is turned into a file path because the decoders
                            // below take a path; an empty or null path gives a toast and no
                            // decode.
                            val realFilePath = getRealFilePath(this, mPhotoUri)
                            if (realFilePath.isNullOrEmpty()) {
                                playToast(getString(R.string.net_scan_get_file_path_fail))
                            } else {
                                parsePhoto(realFilePath)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取指定文件的绝对路径
     */
    private fun getRealFilePath(context: Context, uri: Uri): String? {
        // Reads the DATA column of the first row; with no cursor it falls back to uri.path, and
        // with no row or no such column it returns null.
        val data: String?
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA),
            null, null, null)
        if (null == cursor) {
            data = uri.path
        } else {
            // moveToFirst must succeed before reading; index -1 marks "no row or column" so the
            // next line yields null.
            val index: Int = if (cursor.moveToFirst()) cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) else -1
            data = if (index >= 0) cursor.getString(index) else null
            cursor.close()
        }
        return data
    }

    /**
     * 通过二维码图片路径解析二维码
     */
    private fun parsePhoto(imgPath: String?) {
        //异步进行二维码的解析
        asyncThread(object : Runnable {
            // Tries QRCodeDecoder first; if it throws, it retries with DecodeImage using a 40 by
            // 40 argument pair, and if that also throws it reports null, which handleQrCode turns
            // into a format-error failure.
            override fun run() {
                try {
                    val image = QRCodeDecoder.syncDecodeQRCode(imgPath)
                    runOnUiThread { handleQrCode(image) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        val image = DecodeImage.getDecodeAblumImage(imgPath, 40, 40)
                        runOnUiThread { handleQrCode(image) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread { handleQrCode(null) }
                    }
                }
            }
        })
    }

    /**
     * 开启线程
     */
    private fun asyncThread(runnable: Runnable) {
        // Starts a plain thread per call; results must come back through runOnUiThread, as
        // parsePhoto does, before touching views or starting activities.
        Thread(runnable).start()
    }

    /**
     * 处理二维码图片识别的结果
     */
    internal fun handleQrCode(result: String?) {
        // Null or empty decoder output shows the failure screen with a format-error message
        // instead of the raw text.
        if (result.isNullOrEmpty()) {
            scanFail(getString(R.string.net_scan_photo_format_error))
        } else {
            handleResult(result)
        }
    }

    /**
     * 处理扫描结果
     */
    private fun handleResult(result: String?) {
        // Only the part after the first "?" is decoded, for example "a?b?c" becomes "b?c"; text
        // without "?" is used whole. A null result goes straight to scanFail.
        result?.also { it ->
            val qr = if (it.contains("?")) {
                it.substring(it.indexOf("?") + 1)
            } else {
                it
            }
            // Decoding proceeds only for Base64 input whose UTF-8 text looks like a JSON object;
            // each failed step ends in scanFail with the original scanned text.
            if (Base64Util.isBase64(qr)) {
                val decode: ByteArray = Base64Util.decode(qr)
                val byteArrayToString = String(decode, Charsets.UTF_8)
                if (byteArrayToString.isJson()) {
                    // A JsonSyntaxException becomes null, which falls into the run block below and
                    // shows the failure screen.
                    val fromJson = try { Gson().fromJson(byteArrayToString, QRShareBean::class.java) } catch (e: JsonSyntaxException) { null }
                    // The company id in the payload must equal the current environment's;
                    // otherwise scanning fails and the type is not examined.
                    fromJson?.also { shareBean ->
                        if (shareBean.common?.companyId != TSmartEnvironment.getCompanyId()) {//公司id不一致
                            scanFail(result)
                            return
                        }
                        //验证参数
                        when (shareBean.common.type) {
                            // Type 1 adds a device; users whose current family userType is neither
                            // 0 nor 3 get a not-permitted event and the screen closes.
                            1 -> {
                                // 只有用户类型 0 或 3 可以添加设备
                                if (TSmartApi.TSmartFamily().currentFamily.userType != 0
                                    &&
                                    TSmartApi.TSmartFamily().currentFamily.userType != 3
                                    ) {
                                    EventBus.getDefault().post(XgEvent().apply {
                                        action = "com.velrivik.tsmart.base.TAG_FOR_NOT_FAMILY_PERMISSIONS"
                                    })
                                    finish()
                                    return
                                }
                                addDevice(shareBean)
                            }
                            // Types 2 and 3 need a non-empty inviteId; with one, the whole bean is
                            // passed to ActivityScanSuccess as a Parcelable under "qr". This
                            // screen stays open.
                            2, 3 -> {
                                when (shareBean.payload?.inviteId.isNullOrEmpty()) {
                                    false -> {
                                        startActivity(Intent(this,
                                            ActivityScanSuccess::class.java).apply {
                                            putExtra("qr", shareBean as Parcelable)
                                        })
                                    }
                                    true -> {//二维码异常
                                        scanFail(result)
                                    }
                                }
                            }
                            // Type 4 closes this screen and posts the device-loading event
                            // carrying the payload's product id for listeners elsewhere.
                            4 -> {
                                finish()
                                EventBus.getDefault().post(XgEvent().apply {
                                    action = Constant.EVENT_ACTION_FOR_DEVICE_LOADING
                                    objArg = shareBean.payload.productId
                                })
                            }
                            else -> {
                                scanFail(result)
                            }
                        }
                    } ?: run {
                        //二维码异常
                        scanFail(result)
                    }
                } else {
                    //二维码异常
                    scanFail(result)
                }
            } else {
                //二维码异常
                scanFail(result)
            }
        } ?: scanFail(result)
    }

    /**
     * Routes by connection type to the Wi-Fi network setup, the Bluetooth reset, or the cellular
     * bind screen.
     */
    private fun addDevice(shareBean: QRShareBean) {
        // The product check applies only when a product was passed in; with no product, any
        // product id is accepted.
        if (mTBProduct != null && shareBean.payload.productId != mTBProduct?.id){//二维码不是当前扫描产品
            scanFail(getString(R.string.net_scan_qr_type_failure))
            return
        }
        // A lineType matching none of the branches starts no screen, but the finish below still
        // closes this one.
        when (shareBean.payload.lineType) {
            // WIFI设备
            LineTypeEnum.WIFI.value ->  RouterRuler.getInstance().startNetFirstActivity(
                this,
                shareBean.payload.productId,
                shareBean.payload.lineType,
                null
            )
            LineTypeEnum.BLUETOOTH.value, LineTypeEnum.WIFI_BLUETOOTH.value, LineTypeEnum.WIFI_BLE_SIG_MESH.value,LineTypeEnum.BLE_SIG_MESH.value -> {
                //跳转蓝牙设备重置页面
                RouterRuler.getInstance().startBluetoothResetActivity(
                    this,
                    shareBean.payload.productId,
                    shareBean.payload.productCode,
                    shareBean.payload.mac
                )
            }
            LineTypeEnum.HONEYCOMB.value, LineTypeEnum.NB.value ->  RouterRuler.getInstance().startHoneycombBindActivity(this, shareBean)//蜂窝设备
        }
        finish()
    }

    /**
     * 二维码识别失败
     * @param notice 识别结果
     */
    private fun scanFail(notice: String? = null) {
        // Opens the failure screen with the given notice; handleResult passes the raw scanned
        // text, while other callers pass a localized message.
        RouterRuler.getInstance().startScanFailActivity(this,
            notice, null, null)
    }

    /**
     * 字符串是否是json格式字符串
     */
    private fun String.isJson():Boolean {
        // Checks only that the trimmed text starts with "{" and ends with "}"; for example " {a} "
        // passes, and "[1]" or "" fails, and isNotEmpty guards the substring calls.
        return this.trim().run {
            isNotEmpty() && "{".endsWith(substring(0,1))
                    && "}".endsWith(substring(length -1))
        }
    }

    /**
     * The three request codes must differ because onActivityResult and the permission callbacks
     * route on them.
     */
    companion object{
        private const val REQUEST_CODE_SELECT_PHOTO = 100
        private const val PERMISSION_REQUEST_STORAGE = 101
        private const val PERMISSION_REQUEST_CODE_CAMERA = 102
    }

    /**
     * 打开应用设置
     */
    private fun starAppSetting(activity: Activity) {
        val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:" Uri makes the settings intent open this app's own details page.
        localIntent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(localIntent)
    }
}
