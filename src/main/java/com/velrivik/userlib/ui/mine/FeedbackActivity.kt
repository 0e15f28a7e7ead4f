/*
 * Collects a feedback message and up to three pictures, then sends them through FeedbackVM.
 * Tapping the adapter's add slot opens a bottom dialog; each choice asks for a permission, and a
 * granted request opens the camera or the gallery. onActivityResult shrinks the returned image
 * into the private file small.jpg and uploads it. When the upload result arrives, the adapter
 * shows the local path and otherPics keeps the server's relative path. Save joins those paths and
 * sends them with the message. The activity closes once the feedback result is non-null.
 */
package com.velrivik.userlib.ui.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.FileUtil
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.StringDesignUtil
import com.velrivik.commondialoglib.data.DialogCommonBottomData
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonBottomDialog
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.httplib.entity.UploadedFileInfo
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.OtherPicAdapter
import com.velrivik.userlib.databinding.ActivityFeedbackBinding
import com.velrivik.userlib.vm.FeedbackVM
import java.io.File
import java.util.Calendar

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding, FeedbackVM>() {

    /**
     * Holds the two options of the picture-source bottom sheet, take a photo or choose from the
     * album, plus cancel; it is filled in initData and shown by onAdd.
     */
    private lateinit var mSelectPicEntity: DialogCommonBottomData

    /**
     * The camera returns no data when EXTRA_OUTPUT is set, so the target Uri is kept here between
     * onTakePhoto and onActivityResult.
     */
    private var mFileUri: Uri? = null

    /**
     * Dialog content shown when the camera request (code 100) fails; its right button opens this
     * app's system settings page.
     */
    private lateinit var cameraPermissionEntity: DialogCommonData

    private lateinit var storagePermissionEntity: DialogCommonData

    private val PHOTO_REQUEST_CODE_TAKE_A_PHOTO = 701

    private val PHOTO_REQUEST_CODE_CHOSE_A_PHOTO = 702

    /**
     * Local path of the image being uploaded, set in onActivityResult and read later by the upload
     * observer. The thumbnail added is whatever this holds when the result arrives.
     */
    private var mFilePath: String = ""

    private val otherPictureAdapter: OtherPicAdapter by lazy {
        // 3 matches the "/3" limit shown in the picture title.
        OtherPicAdapter(this, 3)
    }

    /**
     * Server relative paths of uploaded pictures, in the same order as the adapter's items, so
     * onDel can remove by position.
     */
    private val otherPics = arrayListOf<String>()

    override fun initViewBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        mSelectPicEntity = DialogCommonBottomData()
        mSelectPicEntity.contentText1 = (getString(R.string.user_personal_take_a_photo))
        mSelectPicEntity.contentText2 = (getString(R.string.user_personal_choose_from_album))
        mSelectPicEntity.contentColor1 = (ContextCompat.getColor(this, R.color.theme_color))
        mSelectPicEntity.contentColor2 = (ContextCompat.getColor(this, R.color.theme_color))
        // Camera option: request code 100 routes the callback to onTakePhoto on success or to
        // cameraPermissionEntity on failure.
        mSelectPicEntity.setContentClick1 {
            dialogUtil.dismissDialog()
            requestPermissions(
                100,
                getString(R.string.permission_camera_title, getString(R.string.app_name_release)),
                getString(R.string.permission_camera_message),
                requestPermissionCallBack,
                Manifest.permission.CAMERA,
            )
        }
        mSelectPicEntity.setContentClick2 {
            dialogUtil.dismissDialog()
            // From API 33 the gallery needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
            // Both branches use code 101, so the callback handles them the same way.
            if (Build.VERSION.SDK_INT >= 33) {
                requestPermissions(
                    101,
                    getString(R.string.permission_storage_title, getString(R.string.app_name_release)),
                    getString(R.string.permission_storage_message),
                    requestPermissionCallBack,
                    Manifest.permission.READ_MEDIA_IMAGES,
                )
            } else {
                requestPermissions(
                    101,
                    getString(R.string.permission_storage_title, getString(R.string.app_name_release)),
                    getString(R.string.permission_storage_message),
                    requestPermissionCallBack,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            }
        }
        mSelectPicEntity.cancelClick = View.OnClickListener { _ ->
            dialogUtil.dismissDialog()
        }
        cameraPermissionEntity = DialogCommonData()
        cameraPermissionEntity.apply {
            title = getString(R.string.user_camera_permission)
            titleColor = ContextCompat.getColor(this@FeedbackActivity, R.color.color_text_normal)
            msg = String.format(getString(R.string.user_camera_permission_tips), getString(R.string.app_name_release))
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@FeedbackActivity, R.color.color_text_hint)
            leftBtnText = getString(com.velrivik.electriccarlib.R.string.common_cancel)
            rightBtnText = getString(com.velrivik.electriccarlib.R.string.common_go_setting)
            // Opens the app details settings page for this package. If no activity can handle the
            // intent, the exception is printed and the dialog is still dismissed.
            rightClick = View.OnClickListener { _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialogUtil.dismissDialog()
            }
        }
        storagePermissionEntity = DialogCommonData()
        storagePermissionEntity.apply {
            title = getString(R.string.user_storage_permission_title)
            titleColor = ContextCompat.getColor(this@FeedbackActivity, R.color.color_text_normal)
            msg = String.format(getString(R.string.user_storage_permission_tips), getString(R.string.app_name_release))
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@FeedbackActivity, R.color.color_text_hint)
            leftBtnText = getString(com.velrivik.electriccarlib.R.string.common_cancel)
            rightBtnText = getString(com.velrivik.electriccarlib.R.string.common_go_setting)
            rightClick = View.OnClickListener { _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialogUtil.dismissDialog()
            }
        }
    }

    override fun initUi() {
        showTitle(getString(R.string.mine_feedback))
        viewBinding.tvContactTitle.text = StringDesignUtil.getSpanned(
            "*" + getString(R.string.user_contacts),
            "*",
            "#FF4D4D"
        )
        viewBinding.tvFeedbackMessage.text = StringDesignUtil.getSpanned(
            "*" + getString(R.string.mine_feedback_message),
            "*",
            "#FF4D4D"
        )
        viewBinding.etFeedbackMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counter text follows the current length, for example 12 typed characters show
                // "12/300", and a null sequence shows "0/300".
                viewBinding.tvFeedbackNum.text = "${s?.length ?: 0}/300"
            }

            override fun afterTextChanged(s: Editable?) = Unit

        })
        viewBinding.rcvOtherPicture.adapter = otherPictureAdapter
        viewBinding.rcvOtherPicture.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        viewBinding.rcvOtherPicture.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item except the first gets a 6dp left offset, so three pictures are spaced
                // 6dp apart with no gap before the first.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = DensityUtil.dip2px(this@FeedbackActivity, 6F)
                }
            }

        })
        otherPictureAdapter.setOnAddPicListener(object : OtherPicAdapter.OnAddPicListener {
            override fun onAdd() {
                dialogUtil.showDialog(
                    CommonBottomDialog(
                        this@FeedbackActivity,
                        mSelectPicEntity
                    )
                )
            }

            override fun onCheck(position: Int) {
                val path = otherPictureAdapter.getItem(position)
            }

            // Removes the item by value from the adapter and by index from otherPics. Both lists
            // were appended together in the upload observer, so the same position refers to the
            // same picture.
            override fun onDel(position: Int) {
                val needRemove = DialogCommonData()
                val path = otherPictureAdapter.getItem(position)
                path?.let { otherPictureAdapter.remove(it) }
                otherPics.removeAt(position)
                viewBinding.tvOtherPicTitle.text =
                    getString(R.string.mine_feedback_picture) + "(" + otherPics.size + "/3)"
                dialogUtil.dismissDialog()
            }
        })
        // Only btn_save is routed to onClickView; other views reach it only if the base class
        // registers them.
        viewBinding.btnSave.setOnClickListener(this)
        // Sets the initial "(0/3)" title before any picture is uploaded.
        viewBinding.tvOtherPicTitle.text =
            getString(R.string.mine_feedback_picture) + "(" + otherPics.size + "/3)"
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_save -> {
                // A message is required. The pictures are joined with commas, for example
                // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg", and no pictures gives an empty string.
                if (viewBinding.etFeedbackMessage.text.toString().isNotEmpty()) {
                    val files = otherPics.joinToString(separator = ",") { file ->
                        file
                    }
                    vm.sendFeedback(files, viewBinding.etFeedbackMessage.text.toString())
                } else {
                    playToast(R.string.mine_feedback_empty_tips)
                }
            }
        }
    }

    private fun onTakePhoto() {
        // The file is named after the current time in milliseconds, so each capture gets a new
        // name in the public Pictures directory.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //用于保存调用相机拍照后所生成的文件
        val file =
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
                "${Calendar.getInstance().timeInMillis}.jpg"
            )

        // The Uri comes from FileUtil and is passed to the camera as EXTRA_OUTPUT;
        // onActivityResult resolves it back to a path with vm.getPath.
        mFileUri = FileUtil.getUriForFile(this, file)

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri)
        startActivityForResult(intent, PHOTO_REQUEST_CODE_TAKE_A_PHOTO)
        dialogUtil.dismissDialog()

    }

    /**
     * ACTION_PICK on the external images collection returns the chosen image's content Uri in the
     * result intent's data.
     */
    private fun onChoosePhoto() {
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, PHOTO_REQUEST_CODE_CHOSE_A_PHOTO)
        dialogUtil.dismissDialog()
    }

    override fun initLiveData() {
        // Each non-null upload result adds one picture. The count shown comes from the adapter's
        // size, which stays in step with otherPics.size used in onDel.
        val otherPicUrlLiveData: LiveData<UploadedFileInfo?> = vm.otherPicUrlLiveData
        otherPicUrlLiveData.observe(
            this
        ) { uploadedFileInfo -> //其它图片
            if (uploadedFileInfo != null) {
                otherPictureAdapter.addPic(mFilePath)
                // The server's relative path, not the local file, is what Save sends.
                otherPics.add(uploadedFileInfo.relativePath)
                viewBinding.tvOtherPicTitle.text =
                    getString(R.string.mine_feedback_picture) + "(" + otherPictureAdapter.data.size + "/3)"
            }
        }

        // Any non-null response is treated as success: the screen closes and a success toast is
        // shown.
        val feedbackLiveData: LiveData<JsonObject?> = vm.feedbackLiveData
        feedbackLiveData.observe(
            this
        ) { uploadedFileInfo ->
            if (uploadedFileInfo != null) {
                finish()
                playToast(R.string.common_commit_success)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery branch: it returns silently if the intent has no Uri, the path cannot be
        // resolved, or the bitmap cannot be decoded.
        if (requestCode == PHOTO_REQUEST_CODE_CHOSE_A_PHOTO) {
            if (data != null && resultCode == RESULT_OK) {
                val uri = data.data ?: return
                val absolutePath: String = vm.getPath(this, uri) ?: return
                mFilePath = absolutePath
                // The bitmap is reduced with the 480 and 800 arguments before compression, so
                // large photos are uploaded smaller.
                val bitmap = FileUtil.getSmallBitmap(absolutePath, 480, 800) ?: return
                // MODE_PRIVATE replaces small.jpg each time, so only the most recent image is ever
                // stored in it.
                val stream = openFileOutput("small.jpg", Context.MODE_PRIVATE)
                //把压缩后的数据写入stream中 （第一个参数：图片格式，第二个参数：图片质量，第三个参数：输出流）
                bitmap?.compress(
                    Bitmap.CompressFormat.JPEG, 80,
                    stream
                )
                // The stream is flushed and closed before upload so the file on disk is complete
                // when pictureUpload reads it.
                stream.flush()
                stream.close()
                // getFileStreamPath points to the same app-private file that openFileOutput just
                // wrote.
                val socketFilePath = getFileStreamPath("small.jpg")
                vm.pictureUpload(socketFilePath)
            }
        } else if (requestCode == PHOTO_REQUEST_CODE_TAKE_A_PHOTO) {
            // Camera branch: data is not checked because the image is written to mFileUri, and a
            // null Uri ends processing.
            if (resultCode == RESULT_OK) {
                if (mFileUri == null) return
                val absolutePath: String = vm.getPath(this, mFileUri!!) ?: return
                mFilePath = absolutePath
                val bitmap = FileUtil.getSmallBitmap(absolutePath, 480, 800) ?: return
                val stream = openFileOutput("small.jpg", Context.MODE_PRIVATE)
                //把压缩后的数据写入stream中 （第一个参数：图片格式，第二个参数：图片质量，第三个参数：输出流）
                bitmap?.compress(
                    Bitmap.CompressFormat.JPEG, 80,
                    stream
                )
                stream.flush()
                stream.close()
                val socketFilePath = getFileStreamPath("small.jpg")
                // Same compress-and-upload steps as the gallery branch, so the upload observer
                // handles both sources alike.
                vm.pictureUpload(socketFilePath)
            }
        }
    }

    /**
     * Codes 100 and 101 are set by the bottom-sheet clicks in initData; any other code is ignored
     * by both callbacks.
     */
    private val requestPermissionCallBack = object : PermissionsManager.RequestPermissionCallBack {

        override fun onPermissionsSuccess(requestCode: Int) {
            if (requestCode == 100) {
                onTakePhoto()
                // After the camera is granted, false is stored under the camera key; the storage
                // branch does the same for its own key.
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION", false)
            } else if (requestCode == 101) {
                onChoosePhoto()
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION", false)
            }
        }

        // Denial of either permission shows a tip dialog whose right button leads to the app
        // settings.
        override fun onPermissionsFailure(requestCode: Int, failPermission: MutableList<String>) {
            if (requestCode == 100) {
                dialogUtil.showDialog(CommonTipDialog(this@FeedbackActivity, cameraPermissionEntity))
            } else if (requestCode == 101) {
                dialogUtil.showDialog(CommonTipDialog(this@FeedbackActivity, storagePermissionEntity))
            }
        }
    }

}
