/*
 * This is the first step of adding a product, where the user scans a QR code. The product passed
 * in is forwarded to the QR scan screen once camera access is granted. Tapping scan without camera
 * permission first shows a bottom dialog explaining the permission, and the dialog's agree button
 * makes the actual request. With permission already held, the request goes straight to
 * permissionsManager. The outcome arrives in onPermissionsSuccess or onPermissionsFailure, matched
 * by request code 100. Success opens scanning and closes this screen, and failure shows a toast.
 */
package com.velrivik.setupnet.ui

import android.Manifest
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.setupnet.R

@Route(path = "/setupnet/HoneycombActivity")
class HoneycombActivity : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>() {

    private lateinit var mTBProduct: TBProduct
    private lateinit var cameraPermissionEntity: DialogCommonEntity

    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_honeycomb
    }

    override fun initData() {
        // With no product extra the activity finishes and returns, so the dialog entity below is
        // never built.
        mTBProduct = intent.getParcelableExtra<TBProduct>("product") ?: run {
            finish()
            return
        }
        cameraPermissionEntity = DialogCommonEntity()
        cameraPermissionEntity.title = getString(R.string.user_camera_permission)
        cameraPermissionEntity.titleColor = ContextCompat.getColor(this, R.color.color_text_normal)
        cameraPermissionEntity.msg = getString(R.string.user_camera_permission_tip)
        cameraPermissionEntity.msgGravity = Gravity.CENTER
        cameraPermissionEntity.msgColor = ContextCompat.getColor(this, R.color.color_text_hint)
        cameraPermissionEntity.leftBtnText = getString(R.string.user_agree)
        cameraPermissionEntity.leftTextColorRes = R.color.color_text_garnet
        // Inside this listener, this@HoneycombActivity is needed because a bare this would be the
        // listener itself.
        cameraPermissionEntity.leftClick = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The permission request is sent before the explanation dialog is dismissed.
                permissionsManager?.requestPermissions(
                    PERMISSION_REQUEST_CODE_CAMERA,
                    this@HoneycombActivity,
                    Manifest.permission.CAMERA
                )
                DialogUtil.dismissDialog()
            }
        }
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.device_list_add_device))
        mTitleBar.setLeftText(getString(R.string.common_string_cancel))
        mTitleBar.setLeftDrawable(0)
    }

    override fun initLiveData() {
        findViewById<Button>(R.id.tv_scan_qr).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_scan_qr -> {
                // PERMISSION_DENIED is returned whenever the permission is not held, so the
                // explanation dialog appears on every tap until access is granted.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    DialogUtil.showCommonTipBottomDialog(this, cameraPermissionEntity)
                    return
                }

                // The safe call means nothing happens at all if permissionsManager is null.
                permissionsManager?.requestPermissions(
                    PERMISSION_REQUEST_CODE_CAMERA,
                    this,
                    Manifest.permission.CAMERA
                )
            }
        }
    }

    /**
     * Results carrying other request codes are ignored; finishing keeps Back from returning to
     * this screen after scanning starts.
     */
    override fun onPermissionsSuccess(requestCode: Int) {
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            RouterRuler.getInstance().startScanQRActivity(this, mTBProduct)
            finish()
        }
    }

    override fun onPermissionsFailure(requestCode: Int) {
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            playToast(getString(R.string.net_not_permission_camera))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog shown through DialogUtil so it does not outlive this activity.
        DialogUtil.dismissDialog()
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE_CAMERA = 100
    }
}
