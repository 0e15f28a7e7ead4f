/*
 * Runs the personal centre screen. It shows the cached user at once, reloads the user on every
 * resume and redraws on each answer. Row clicks open the editing screens or dialogs, and a
 * successful nickname or avatar change reloads the user. The avatar path goes from camera or
 * gallery, to the system crop, to a saved file whose path the view model uploads. A confirmed
 * logout posts LogoutEvent and closes the screen.
 */
package com.velrivik.userlib.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.FileUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commondialoglib.data.InputDialogData
import com.velrivik.commondialoglib.dialog.input.CommonInputDialog
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.TSUser
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityPersonalCenterBinding
import com.velrivik.userlib.databinding.DialogLogoutBinding
import com.velrivik.userlib.databinding.UserDialogForHeadBinding
import com.velrivik.userlib.entity.LogoutEvent
import com.velrivik.userlib.ui.loginregister.ActivityConfirmDeleteAccount
import com.velrivik.userlib.ui.loginregister.ActivityModifyPhoneOrEmailFirst
import com.velrivik.userlib.ui.loginregister.ActivityModifyPsw
import com.velrivik.userlib.vm.PersonalCenterVM
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 个人中心: avatar (taken or picked, cropped, uploaded), nickname, phone, e-mail, certification and
 * place of use; the rows open change password, change phone or e-mail and delete account, and the
 * logout posts LogoutEvent so the home page goes back to its first tab.
 */
class PersonalCenterActivity : BaseActivity<ActivityPersonalCenterBinding, PersonalCenterVM>() {
    /** Where the camera writes the photo that is cropped next */
    private var photoUri: Uri? = null

    override fun initViewBinding() = ActivityPersonalCenterBinding.inflate(layoutInflater)

    override fun initUi() {
        showTitle(getString(R.string.user_personal_center))
        viewBinding.apply {
            // Every listed row and the logout button route to onClickView through this activity.
            listOf(itemAvatar, itemNickname, itemPhone, itemEmail, itemCertified, itemUsingPlace,
                itemModifyPsw, itemDeleteAccount, btnLogout).forEach { it.setOnClickListener(this@PersonalCenterActivity) }
        }
        // The cached user fills the rows before the reload answers; with no cached user they stay
        // empty until then.
        TSmartUser.getInstance().getTSUser()?.let { showUser(it) }
    }

    override fun onResume() {
        super.onResume()
        // Changed phone, e-mail, certification or place of use show when their screens return.
        vm.getUserInfo()
    }

    override fun initLiveData() {
        // A null answer leaves the rows as they are.
        vm.userInfoLiveData.observe(this) { it?.let { showUser(it) } }
        // After a nickname or avatar change, the user is read again so the rows show the server's
        // values.
        vm.modifyNicknameResult.observe(this) {
            it?.let {
                playToast(R.string.common_modify_success)
                vm.getUserInfo()
            }
        }
        vm.modifyAvatarResult.observe(this) {
            it?.let {
                playToast(R.string.common_modify_success)
                vm.getUserInfo()
            }
        }
        // The cropped picture, saved as a file, is uploaded.
        vm.saveFileResult.observe(this) { it?.let { vm.modifyAvatar(it) } }
        // A non-null logout answer closes the confirm dialog, posts LogoutEvent on the default
        // EventBus and then closes this screen.
        vm.personalCenterLiveData.observe(this) {
            it?.let {
                dialogUtil.dismissDialog()
                EventBus.getDefault().post(LogoutEvent())
                finish()
            }
        }
    }

    private fun showUser(user: TSUser) {
        // Glide loads the logo into the avatar row, cropped to a circle; the default head image
        // shows while it loads and when the load fails.
        Glide.with(this).load(user.logo)
            .apply(RequestOptions.errorOf(R.drawable.mine_head_image))
            .apply(RequestOptions.placeholderOf(R.drawable.mine_head_image))
            .apply(RequestOptions.circleCropTransform())
            .into(viewBinding.itemAvatar.rightImageView)
        val notBound = getString(R.string.user_personal_not_bound)
        viewBinding.itemNickname.setRightText(user.nickName ?: "")
        // A null or empty phone or e-mail shows the not-bound text instead.
        viewBinding.itemPhone.setRightText(if (user.telephone.isNullOrEmpty()) notBound else user.telephone)
        viewBinding.itemEmail.setRightText(if (user.email.isNullOrEmpty()) notBound else user.email)
        // Only certification 1 counts as certified; any other value shows not certified.
        viewBinding.itemCertified.setRightText(
            getString(if (user.certification == 1) R.string.mine_certified else R.string.mine_not_certified)
        )
        // Province, city and district are joined with spaces, missing parts as empty text, and the
        // ends are trimmed. For example, province A and city B with no district give "A B". With
        // no area the row is empty.
        viewBinding.itemUsingPlace.setRightText(
            user.area?.let { "${it.province ?: ""} ${it.city ?: ""} ${it.district ?: ""}".trim() } ?: ""
        )
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        // The user is read from the cache at click time, so dialogs and extras carry the last
        // loaded values; it may be null.
        val user = TSmartUser.getInstance().getTSUser()
        when (v.id) {
            R.id.item_avatar -> showHeadDialog()
            R.id.item_nickname -> showNicknameDialog(user?.nickName)
            // Both rows open the same screen; the "isPhone" extra is true only for the phone row.
            R.id.item_phone, R.id.item_email -> startActivity(
                Intent(this, ActivityModifyPhoneOrEmailFirst::class.java).putExtra("isPhone", v.id == R.id.item_phone)
            )
            // The password screen gets the current phone and e-mail, null when they are unknown.
            R.id.item_modify_psw -> startActivity(
                Intent(this, ActivityModifyPsw::class.java)
                    .putExtra("phone", user?.telephone).putExtra("email", user?.email)
            )
            // A certified user has nothing more to do there.
            R.id.item_certified -> if (user?.certification != 1) {
                RouterRuler.getInstance().startCertifiedActivity(this)
            }
            R.id.item_using_place -> RouterRuler.getInstance().startUsingPlaceActivity(this)
            R.id.item_delete_account -> startActivity(Intent(this, ActivityConfirmDeleteAccount::class.java))
            R.id.btn_logout -> {
                val logout = DialogLogoutBinding.inflate(layoutInflater)
                // Confirm only starts the logout; the dialog stays open until the logout answer
                // closes it in initLiveData.
                logout.tvDialogConfirm.setOnClickListener { vm.logOut() }
                logout.tvDialogCancel.setOnClickListener { dialogUtil.dismissDialog() }
                DialogUtil.showBottomDialog(this, logout.root, true)
            }
        }
    }

    private fun showNicknameDialog(nickname: String?) {
        val data = InputDialogData()
        data.title = getString(R.string.label_item_nickname)
        data.inputHint = getString(R.string.user_personal_input_nickname)
        data.input = nickname
        data.inputMaxLength = 20
        data.leftBtnText = getString(R.string.common_cancel)
        data.rightBtnText = getString(R.string.common_confirm)
        data.inputClick = object : InputDialogData.OnInputClickListener {
            override fun onLeft(input: String?) {
                dialogUtil.dismissDialog()
            }

            // A blank name keeps the dialog open.
            override fun onRight(input: String?) {
                if (!input.isNullOrBlank()) {
                    vm.modifyNikeName(input)
                    dialogUtil.dismissDialog()
                }
            }
        }
        dialogUtil.showDialog(CommonInputDialog(this, data))
    }

    private fun showHeadDialog() {
        val head = UserDialogForHeadBinding.inflate(layoutInflater)
        head.tvTakePhoto.setOnClickListener {
            dialogUtil.dismissDialog()
            // The camera needs the permission first; it starts only in onPermissionsSuccess, under
            // the same request code.
            requestPermissions(REQUEST_TAKE_PHOTO, getString(R.string.permission_camera_title, getString(R.string.app_name_release)),
                getString(R.string.permission_camera_message), this, Manifest.permission.CAMERA)
        }
        head.tvChoosePhoto.setOnClickListener {
            dialogUtil.dismissDialog()
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CHOOSE_PHOTO)
        }
        head.tvCancel.setOnClickListener { dialogUtil.dismissDialog() }
        DialogUtil.showBottomDialog(this, head.root, true)
    }

    override fun onPermissionsSuccess(requestCode: Int) {
        if (requestCode != REQUEST_TAKE_PHOTO) return
        // getExternalFilesDir gives null when external storage is unavailable, and then no photo
        // is taken.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        dir.mkdirs()
        // Each photo gets a new time-based file name. photoUri keeps its URI for the crop step,
        // because the camera writes to EXTRA_OUTPUT rather than returning the picture.
        photoUri = FileUtil.getUriForFile(this, File(dir, "head_${System.currentTimeMillis()}.jpg"))
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQUEST_TAKE_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result at any step ends the chain there.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Camera and gallery both lead to the crop, which answers under REQUEST_CROP.
            REQUEST_TAKE_PHOTO -> vm.crop(this, photoUri)
            REQUEST_CHOOSE_PHOTO -> data?.data?.let { vm.cropImageUri2(this, it) }
            // The crop app wrote the picture to the view model's mUriTempFile.
            REQUEST_CROP -> vm.mUriTempFile?.let { uri ->
                val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                // The bitmap is null when the stream is missing or holds no picture. It is saved
                // under the name "head", and the saved path comes back through saveFileResult for
                // upload.
                vm.saveFile(this, "head", bitmap)
            }
        }
    }

    companion object {
        /**
         * The codes must differ, since onActivityResult tells the steps apart by them alone.
         */
        private const val REQUEST_TAKE_PHOTO = 1
        private const val REQUEST_CHOOSE_PHOTO = 2
        /** The request code the view model's crop calls use */
        private const val REQUEST_CROP = 3
    }
}
