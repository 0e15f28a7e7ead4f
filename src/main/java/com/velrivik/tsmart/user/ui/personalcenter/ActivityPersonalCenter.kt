/*
 * Shows the signed-in user's avatar and nickname and lets the user change them. It also offers
 * pull-to-refresh, a Fahrenheit temperature switch, a link to account settings and logout.
 * initData fetches profile data through the view model and builds every dialog entity, and initUi
 * wires the views and shows the cached login user. initLiveData reacts to each view-model result,
 * so initData must run before it because it writes to the lateinit mEditNameEntity. A new avatar
 * moves through a permission dialog, the camera or the gallery, onActivityResult, cropping, saving
 * and upload. Each successful change reloads login data and posts an update event.
 */
package com.velrivik.tsmart.user.ui.personalcenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.view.DialogCommonBottomEntity
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.tsmart.interfaces.ITBUser
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.utils.FileUtil
import com.velrivik.tsmart.user.vm.PersonalCenterVM

import java.io.File
import java.io.FileNotFoundException

import org.greenrobot.eventbus.EventBus

/**
 * Screen bound to PersonalCenterVM. Every network or file step is delegated to vm, and the result
 * comes back through the LiveData observed in initLiveData.
 */
class ActivityPersonalCenter : BaseActivity<androidx.viewbinding.ViewBinding, PersonalCenterVM>() {
    /**
     * Uri of the file the camera writes to. It is set in onTakePhoto and read back when the
     * PHOTO_REQUEST_CODE_TAKE_A_PHOTO result arrives.
     */
    private var mFileUri: Uri? = null
    private lateinit var mModifyHeadEntity: DialogCommonBottomEntity
    private lateinit var mEditNameEntity: DialogCommonEntity
    private lateinit var cameraPermissionEntity: DialogCommonEntity
    private lateinit var storagePermissionEntity: DialogCommonEntity
    /**
     * Shared dialog that sends the user to app settings. Its title and message are overwritten
     * before each show, so it shows whichever camera or storage texts were set last.
     */
    private lateinit var permissionEntity: DialogCommonEntity



    override fun getCenterLayoutId(): Int = R.layout.user_activity_personal_center

    /**
     * initDialogEntity runs here, so the entities exist before initLiveData attaches the nickname
     * input listener.
     */
    override fun initData() {
        vm.getSelfInfo()
        initDialogEntity()
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.user_personal_center_title))
        findViewById<TextView>(R.id.tv_personal_portrait_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_personal_nick_name_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_personal_account_and_safe_bg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_personal_logout_bg).setOnClickListener(this)
        // Shows the locally stored user at once, before the getSelfInfo request started in
        // initData returns.
        TSmartApi.TSmartUser().loginUser()?.let {
            updateUserInfo(it)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_container).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                vm.getSelfInfo()
            }

        })
        findViewById<SmartRefreshLayout>(R.id.refresh_container).setEnableLoadMore(false)
        // The preference defaults to false, so the switch starts off until the user turns it on.
        findViewById<Switch>(R.id.switch_temp).isChecked = SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_TEMPERATURE_TEMP_F", false)
        findViewById<Switch>(R.id.switch_temp).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_TEMPERATURE_TEMP_F", isChecked)

                var event = XgEvent()
                event.action = Constant.EVENT_ACTION_FOR_TEMP_CHANGE
                EventBus.getDefault().post(event)
            }
        }
    }

    override fun initLiveData() {
        mEditNameEntity.inputClick = object : DialogCommonEntity.OnInputClickListener {
            override fun onLeft(input: Any?) {
                DialogUtil.dismissDialog()
            }

            override fun onRight(input: Any?) {
                // Blank or whitespace-only input keeps the dialog open and sends nothing. Accepted
                // input is sent untrimmed.
                if ("$input".trim().isNotEmpty()) {
                    vm.modifyNikeName("$input")
                    DialogUtil.dismissDialog()
                }
            }
        }
        vm.getRefreshSelfInfoLiveData().observe(this, Observer {
            // The refresh spinner is stopped for every emission, including null ones, so a failed
            // refresh does not leave it spinning.
            findViewById<SmartRefreshLayout>(R.id.refresh_container).finishRefresh()
            it?.let {
                updateUserInfo(it)
            }
        })


        vm.getModifyAvatarResult().observe(this, Observer {
            it?.let {
                playToast(R.string.common_modify_success)
                // Reloading login data makes the getLoginDataResult observer redraw the avatar and
                // name. onUserInfoUpdateEvent tells other EventBus subscribers about the change.
                vm.getLoginData()
                onUserInfoUpdateEvent()
            }
        })
        vm.getModifyNicknameResult().observe(this, Observer {
            it?.let {
                playToast(R.string.common_modify_success)
                vm.getLoginData()
                onUserInfoUpdateEvent()
            }
        })
        vm.getLoginDataResult().observe(this, Observer {
            it?.let {
                updateUserInfo(it)
            }
        })
        vm.getLogoutResult().observe(this, Observer {
            it?.let {
                DialogUtil.dismissDialog()
                // A non-null logout result closes the dialog and goes to the login screen.
                RouterRuler.getInstance().startLoginActivity(this, null)
            }
        })
        vm.getSaveFileResult().observe(this, Observer {
            it?.let {
                // Last link of the avatar chain: the saved crop is uploaded, and success comes
                // back through getModifyAvatarResult.
                vm.modifyAvatar(it)
            }
        })
    }

    /**
     * 初始化弹框所需的实体类
     */
    private fun initDialogEntity() {
        // Nickname editor. Its input is prefilled in onClick, and its buttons are bound in
        // initLiveData.
        mEditNameEntity = DialogCommonEntity().apply {
            title = getString(R.string.user_personal_edit_name)
            inputHint = getString(R.string.user_please_input_nick_name)
            inputColor = ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_normal)
            inputHintColor = ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            rightBtnText = getString(R.string.common_text_confirm)
            leftTextColorRes = R.color.color_text_hint
        }
        // Bottom sheet with two choices: option 1 takes a photo and needs camera and storage,
        // option 2 picks from the album and needs storage only.
        mModifyHeadEntity = DialogCommonBottomEntity().apply {
            setContentText1(getString(R.string.user_personal_take_a_photo))
            setContentText2(getString(R.string.user_personal_choose_from_album))

            setContentColor1(ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_garnet))
            setContentColor2(ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_garnet))
            setContentClick1(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtil.dismissDialog()
                    // True when either permission is denied and no rationale is due. That happens
                    // on the very first request or after the user picked "don't ask again".
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this@ActivityPersonalCenter, Manifest.permission.CAMERA) && ContextCompat.checkSelfPermission(
                            this@ActivityPersonalCenter,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_DENIED || (!ActivityCompat.shouldShowRequestPermissionRationale(this@ActivityPersonalCenter, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ContextCompat.checkSelfPermission(
                            this@ActivityPersonalCenter,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_DENIED)
                    ) {
                        // The stored flag tells those two cases apart. While it is still true
                        // (default), the explanatory dialog leads to a normal request; once any
                        // result has cleared it, only a trip to settings can grant the permission.
                        if (SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION", true)) {
                            DialogUtil.showCommonTipBottomDialog(this@ActivityPersonalCenter, cameraPermissionEntity)
                        } else {
                            permissionEntity.title = getString(R.string.user_camera_permission2)
                            permissionEntity.msg = getString(R.string.user_camera_permission_tip2)
                            DialogUtil.showCommonTipDialog(this@ActivityPersonalCenter, permissionEntity)
                        }
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this@ActivityPersonalCenter, Manifest.permission.CAMERA)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(
                            this@ActivityPersonalCenter,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        if (ContextCompat.checkSelfPermission(
                                this@ActivityPersonalCenter,
                                Manifest.permission.CAMERA
                            )
                            != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                                this@ActivityPersonalCenter,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            != PackageManager.PERMISSION_DENIED
                        ) {
                            // Request code 100 asks for camera and storage together. Success leads
                            // through requestPermissionCallBack to onTakePhoto.
                            permissionsManager?.requestPermissions(
                                100,
                                requestPermissionCallBack,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        } else {
                            DialogUtil.showCommonTipBottomDialog(this@ActivityPersonalCenter, cameraPermissionEntity)
                        }
                    } else {
                        //前置条件：之前已申请权限，被拒绝，且未勾选不再提示
                        permissionEntity.title = getString(R.string.user_camera_permission2)
                        permissionEntity.msg = getString(R.string.user_camera_permission_tip2)
                        DialogUtil.showCommonTipDialog(this@ActivityPersonalCenter, permissionEntity)
                    }
                }

            })
            setContentClick2(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtil.dismissDialog()
                    // Same first-request versus "don't ask again" test as option 1, but for
                    // storage alone.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this@ActivityPersonalCenter, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ContextCompat.checkSelfPermission(
                            this@ActivityPersonalCenter,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        if (SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION", true)) {
                            DialogUtil.showCommonTipBottomDialog(this@ActivityPersonalCenter, storagePermissionEntity)
                        } else {
                            permissionEntity.title = getString(R.string.user_file_permission2)
                            permissionEntity.msg = getString(R.string.user_file_permission_tip2)
                            DialogUtil.showCommonTipDialog(this@ActivityPersonalCenter, permissionEntity)
                        }
                    } else {
                        //前置条件：之前已申请权限，被拒绝，且未勾选不再提示
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this@ActivityPersonalCenter, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissionEntity.title = getString(R.string.user_file_permission2)
                            permissionEntity.msg = getString(R.string.user_file_permission_tip2)
                            DialogUtil.showCommonTipDialog(this@ActivityPersonalCenter, permissionEntity)
                        } else {
                            if (ContextCompat.checkSelfPermission(
                                    this@ActivityPersonalCenter,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                == PackageManager.PERMISSION_DENIED
                            ) {
                                DialogUtil.showCommonTipBottomDialog(this@ActivityPersonalCenter, storagePermissionEntity)
                            } else {
                                // Storage is already granted here. Request code 101 returns at
                                // once through the callback into onChoosePhoto.
                                permissionsManager?.requestPermissions(101, requestPermissionCallBack, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            }
                        }
                    }
                }

            })
            setCancelClick(View.OnClickListener { DialogUtil.dismissDialog() })
        }
        // Explains the camera request before the system prompt. Its only button, "agree", starts
        // request 100.
        cameraPermissionEntity = DialogCommonEntity().apply {
            title = getString(R.string.user_camera_permission)
            titleColor = ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_normal)
            msg = getString(R.string.user_camera_permission_tip)
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_hint)
            leftBtnText = getString(R.string.user_agree)
            leftTextColorRes = R.color.color_text_garnet
            leftClick = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtil.dismissDialog()
                    permissionsManager?.requestPermissions(
                        100,
                        requestPermissionCallBack,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
        // Storage equivalent of cameraPermissionEntity; "agree" starts request 101.
        storagePermissionEntity = DialogCommonEntity().apply {
            title = getString(R.string.user_file_permission)
            titleColor = ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_normal)
            msg = getString(R.string.user_file_permission_tip)
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_hint)
            leftBtnText = getString(R.string.user_agree)
            leftTextColorRes = R.color.color_text_garnet
            leftClick = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtil.dismissDialog()
                    permissionsManager?.requestPermissions(101, requestPermissionCallBack, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
        // Defaults to the storage texts. The camera branches swap in camera texts before showing
        // it, and the right button opens the app's settings page through vm.
        permissionEntity = DialogCommonEntity().apply {
            title = getString(R.string.user_file_permission2)
            titleColor = ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_normal)
            msg = getString(R.string.user_file_permission_tip2)
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@ActivityPersonalCenter, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            leftTextColorRes = R.color.color_text_hint
            rightBtnText = getString(R.string.net_open_location_dialog_confirm)
            rightTextColorRes = R.color.color_text_garnet
            leftClick = View.OnClickListener { DialogUtil.dismissDialog() }
            rightClick = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtil.dismissDialog()
                    vm.starAppSetting(this@ActivityPersonalCenter)
                }

            }
        }
    }

    /**
     * 更新用户信息
     */
    private fun updateUserInfo(tbUser: ITBUser) {
        // The same icon serves as placeholder and error image, and circleCropTransform makes the
        // avatar round.
        Glide.with(this).load(tbUser.appUserInfo?.headImgUrl)
            .apply(RequestOptions.errorOf(R.drawable.personal_photo_icon))
            .apply(RequestOptions.placeholderOf(R.drawable.personal_photo_icon))
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.iv_personal_portrait))
        // An empty or null name shows a placeholder string. onClick compares against this same
        // string to avoid prefilling it into the editor.
        findViewById<TextView>(R.id.tv_personal_nick_name).text = if (tbUser.userName.isNullOrEmpty()) {
            getString(R.string.user_info_empty)
        } else {
            tbUser.userName
        }
    }

    /**
     * Handles both request codes. Success opens the camera (100) or the gallery (101).
     */
    private val requestPermissionCallBack = object : PermissionsManager.RequestPermissionCallBack {
        override fun onPermissionsSuccess(requestCode: Int) {
            if (requestCode == 100) {
                onTakePhoto()
                // Any outcome, success or failure, clears the first-request flag. Later denials
                // then lead to the settings dialog instead of the explanatory one.
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION", false)
            } else if (requestCode == 101) {
                onChoosePhoto()
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION", false)
            }
        }

        override fun onPermissionsFailure(requestCode: Int) {
            if (requestCode == 100) {
                playToast(getString(R.string.net_not_permission_camera))
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION", false)
            } else if (requestCode == 101) {
                playToast(getString(R.string.net_permission_file))
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION", false)
            }
        }

    }

    private fun onUserInfoUpdateEvent() {
        val xgEvent = XgEvent()
        // Other screens subscribed to EventBus can use this action to reload user info.
        xgEvent.action = "com.velrivik.tsmart.app.TAG_FOR_UPDATE_USER_INFO"
        EventBus.getDefault().post(xgEvent)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_personal_portrait_bg -> DialogUtil.showCommonBottomDialog(this, mModifyHeadEntity)

            R.id.tv_personal_nick_name_bg -> {
                // Prefills the editor only with a real name. If the name is empty, the entity
                // keeps whatever input it held before.
                if (findViewById<TextView>(R.id.tv_personal_nick_name).text.toString() != getString(R.string.user_info_empty)) {
                    mEditNameEntity.input = findViewById<TextView>(R.id.tv_personal_nick_name).text.toString()
                }
                DialogUtil.showCommonInputDialog(this, mEditNameEntity)
            }
            R.id.tv_personal_account_and_safe_bg -> startActivity(Intent(this, ActivityAccountAndSafe::class.java))
            R.id.tv_personal_logout_bg -> {
                // Logout confirmation is a layout inflated on each tap. Confirm calls vm.logOut,
                // and navigation happens in the getLogoutResult observer.
                val contentView: View = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null)
                val dialog = DialogUtil.showBottomDialog(this, contentView, true)
                contentView.findViewById<TextView>(R.id.tv_dialog_confirm).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        vm.logOut()
                    }

                })
                //关闭
                contentView.findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener(View.OnClickListener { dialog.dismiss() })
                dialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled camera, gallery or crop screens return other codes and are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PHOTO_REQUEST_CODE_TAKE_A_PHOTO -> {
                    // With EXTRA_OUTPUT set, the camera writes to mFileUri, so that Uri is cropped
                    // rather than anything in data.
                    vm.crop(this, mFileUri)
                }
                PHOTO_REQUEST_CODE_CHOSE_A_PHOTO -> {
                    // The gallery returns the chosen image Uri in data.data.
                    vm.crop(this, data?.data)
                }
                PHOTO_REQUEST_CUT -> {
                    try {
                        if (ActivityCompat.checkSelfPermission(
                                this@ActivityPersonalCenter,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // The crop result is read from the "data" extra and saved under the
                            // name "head". Nothing is saved if storage permission was withdrawn. A
                            // missing file is caught and only printed.
                            vm.saveFile(this, "head", data?.getParcelableExtra("data"))
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun onTakePhoto() {
        // App-specific external pictures directory. If it is null or cannot be created, no camera
        // is launched, but the dialog is still dismissed.
        val tempDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (tempDir != null && (tempDir.exists() || tempDir.mkdirs())) {
            // The timestamp gives every capture its own file name, for example
            // tsmart_<millis>.jpg.
            val captureFile = File(tempDir, "tsmart_" + System.currentTimeMillis() + ".jpg")
            // Kept in the field because onActivityResult needs the same Uri after the camera
            // returns.
            mFileUri = FileUtil.getUriForFile(this, captureFile)
            val intentCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri)
            startActivityForResult(intentCapture, PHOTO_REQUEST_CODE_TAKE_A_PHOTO)
        }
        DialogUtil.dismissDialog()
    }

    private fun onChoosePhoto() {
        // ACTION_PICK on external image media opens a gallery picker. The chosen Uri comes back
        // under PHOTO_REQUEST_CODE_CHOSE_A_PHOTO.
        val intentTakePhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intentTakePhoto, PHOTO_REQUEST_CODE_CHOSE_A_PHOTO)
        DialogUtil.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog still open through DialogUtil when the screen is destroyed.
        DialogUtil.dismissDialog()
    }

    companion object {
        /**
         * Activity result codes 1–3 are kept apart from the permission codes 100 and 101, which go
         * through PermissionsManager instead of onActivityResult.
         */
        private const val PHOTO_REQUEST_CODE_TAKE_A_PHOTO = 1
        private const val PHOTO_REQUEST_CODE_CHOSE_A_PHOTO = 2
        /**
         * Public, while the other two codes are private. It marks the crop result handled in
         * onActivityResult.
         */
        const val PHOTO_REQUEST_CUT = 3
    }
}
