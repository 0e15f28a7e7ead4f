/*
 * Backs the personal centre screen: logout, nickname and avatar changes and user info fetches each
 * go through TSmartUser with a HttpUICallback holding a matching LiveData and loadingShow. Avatar
 * editing runs in steps: crop or cropImageUri2 stores a target Uri in mUriTempFile and starts the
 * system crop activity, the caller reads the cropped image from that Uri, and modifyAvatar uploads
 * a file path as Base64.
 */
package com.velrivik.userlib.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.FileUtil
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.TSUser
import com.velrivik.userlib.utils.MiPictureHelper
import com.velrivik.base.utils.FileUtil as UriUtils
import java.io.File
import org.json.JSONObject

/**
 * 个人中心各项操作的ViewModel
 */
class PersonalCenterVM : BaseViewModel() {
    //退出登录返回数据
    val personalCenterLiveData = MutableLiveData<JsonObject>()

    //修改昵称
    val modifyNicknameResult = MutableLiveData<JsonObject>()

    //获取用户信息
    val userInfoLiveData = MutableLiveData<TSUser>()

    //修改头像
    val modifyAvatarResult = MutableLiveData<JSONObject>()

    // 保存文件
    var saveFileResult = MutableLiveData<String>()

    //保存文件Uri
    var mUriTempFile: Uri? = null

    //退出登录
    fun logOut() {
        TSmartUser.instance.appLogout(
            object : HttpUICallback<JsonObject>(personalCenterLiveData, loadingShow) {}
        )
    }

    //修改昵称
    fun modifyNikeName(nickname: String) {
        showLoading(true)
        TSmartUser.instance.editAccountInfo(
            nickname,
            null,
            object : HttpUICallback<JsonObject>(modifyNicknameResult, loadingShow) {}
        )
    }

    //获取用户信息
    fun getUserInfo() {
        showLoading(true)
        TSmartUser.instance.getUserInfo(
            object : HttpUICallback<TSUser>(userInfoLiveData, loadingShow) {}
        )
    }

    fun modifyAvatar(imgPath: String) {
        showLoading(true)
        // Loading is shown before the file checks, so every way out of the method must either hand
        // off to the callback or hide it again.
        val file = File(imgPath)
        if (file.exists()) {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            bitmap?.let {
                val base64Bitmap = BaseUtil.bitmapToBase64(bitmap)
                base64Bitmap?.let {
                    TSmartUser.instance.modifyHeadImage(
                        base64Bitmap,
                        object : HttpUICallback<JSONObject>(modifyAvatarResult, loadingShow) {}
                    )
                    // Because let is inline, this return leaves modifyAvatar itself, so the
                    // showLoading(false) below runs only when the file is missing, cannot be
                    // decoded or cannot be encoded.
                    return
                }
            }
        }
        showLoading(false)
    }

    // 切边
    fun cropImageUri2(activity: Activity, uri: Uri) { //用intent调用系统裁剪功能 并指定ouput uri为fileuri，并设置裁剪的大小为150*150像素，输出格式为JPEG
        val intent = Intent("com.android.camera.action.CROP")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION) //设置7.0访问权限
        // A Uri that MiPictureHelper cannot turn into a file path ends the method silently,
        // without starting the crop.
        val path = MiPictureHelper.getPath(activity, uri) ?: return
        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared for the app, or getUriForFile throws.
        val uriForFile: Uri = FileProvider.getUriForFile(
            activity,
            activity.packageName.toString() + ".fileprovider",
            File(path)
        )
        intent.setDataAndType(uriForFile, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 150)
        intent.putExtra("outputY", 150)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        // The target Uri is kept in mUriTempFile so the result handler for request code 3 can load
        // the cropped image from it.
        mUriTempFile = getFileUri(activity) //设置切边完成后保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriTempFile)
        activity.startActivityForResult(intent, 3)
    }

    //保存文件
    fun saveFile(context: Context, fileName: String, bitmap: Bitmap?) {
        // A null bitmap returns silently, so nothing is posted to saveFileResult.
        if (bitmap == null) {
            return
        }
        FileUtil.save(context, fileName, bitmap, saveFileResult)
    }

    private fun getFileUri(context: Activity): Uri {
        // Every crop writes to the same litdot.jpg in the public Pictures directory, so each new
        // crop overwrites the last.
        val path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        val picFile = File(path, "litdot.jpg")
        // createNewFile runs only when no regular file is there yet, leaving an existing one in
        // place.
        if (!picFile.isFile) picFile.createNewFile()
        // UriUtils is FileUtil imported under a second name.
        return UriUtils.getUriForFile(context, picFile)
    }

    //点击裁剪
    fun crop(activity: Activity, uri: Uri?) {
        //用intent调用系统裁剪功能 并指定ouput uri为fileuri，并设置裁剪的大小为250*250像素，输出格式为JPEG
        val intent = Intent("com.android.camera.action.CROP")

        // Here the incoming Uri goes straight to the crop activity, without the path lookup and
        // FileProvider conversion that cropImageUri2 does, and it may be null.
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // This variant asks for a 250 by 250 pixel output.
        intent.putExtra("outputX", 250)
        intent.putExtra("outputY", 250)
        intent.putExtra("outputFormat", "JPEG")
        intent.putExtra("noFaceDetection", true)
        mUriTempFile = getFileUri(activity)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriTempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        activity.startActivityForResult(intent, 3)
    }
}
