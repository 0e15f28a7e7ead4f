package com.velrivik.tsmart.user.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.BaseUtil
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.TSUser
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.interfaces.ITBUser
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.user.utils.FileUtil
import org.json.JSONObject
import java.io.File

/**
 * The personal centre: the login user (read again from the cloud, or as saved), nickname and
 * portrait changes, logging out, and the portrait's crop and save steps.
 */
class PersonalCenterVM : BaseViewModel() {
    private val refreshSelfInfoLiveData = MutableLiveData<ITBUser>()
    private val loginDataResult = MutableLiveData<ITBUser>()
    private val modifyAvatarResult = MutableLiveData<JSONObject>()
    private val modifyNicknameResult = MutableLiveData<JsonObject>()
    private val logoutResult = MutableLiveData<JsonObject>()
    private val saveFileResult = MutableLiveData<String>()

    fun getRefreshSelfInfoLiveData(): MutableLiveData<ITBUser> = refreshSelfInfoLiveData

    fun getLoginDataResult(): MutableLiveData<ITBUser> = loginDataResult

    fun getModifyAvatarResult(): MutableLiveData<JSONObject> = modifyAvatarResult

    fun getModifyNicknameResult(): MutableLiveData<JsonObject> = modifyNicknameResult

    fun getLogoutResult(): MutableLiveData<JsonObject> = logoutResult

    fun getSaveFileResult(): MutableLiveData<String> = saveFileResult

    /**
     * Reads the user from the cloud; the saved login then holds the answer. A failure posts null.
     */
    fun getSelfInfo() {
        TSmartUser.instance.getUserInfo(object : HttpUICallback<TSUser>() {
            override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: TSUser) {
                super.onSuccess(iHttpBaseTask, t)
                refreshSelfInfoLiveData.postValue(TSmartApi.TSmartUser().loginUser())
            }

            override fun onFailure(iHttpBaseTask: IHttpBaseTask?, i: Int, s: String) {
                super.onFailure(iHttpBaseTask, i, s)
                refreshSelfInfoLiveData.postValue(null)
            }
        })
    }

    /**
     * The saved login user.
     */
    fun getLoginData() {
        loginDataResult.postValue(TSmartApi.TSmartUser().loginUser())
    }

    fun modifyNikeName(nickname: String) {
        showLoading(true)
        TSmartUser.instance.editAccountInfo(nickname, null, object : HttpUICallback<JsonObject>(modifyNicknameResult, loadingShow) {})
    }

    /**
     * Sends the picture at imgPath as the portrait; nothing is sent when it is not a picture.
     */
    fun modifyAvatar(imgPath: String) {
        val bitmap = BitmapFactory.decodeFile(File(imgPath).absolutePath) ?: return
        val base64 = BaseUtil.bitmapToBase64(bitmap) ?: return
        showLoading(true)
        TSmartUser.instance.modifyHeadImage(base64, object : HttpUICallback<JSONObject>(modifyAvatarResult, loadingShow) {})
    }

    fun logOut() {
        showLoading(true)
        TSmartUser.instance.appLogout(object : HttpUICallback<JsonObject>(logoutResult, loadingShow) {})
    }

    /**
     * Opens the system crop on the picture, 250 x 250 JPEG; the result comes back as the "data"
     * extra of request 3.
     */
    fun crop(activity: Activity, uri: Uri?) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 250)
        intent.putExtra("outputY", 250)
        intent.putExtra("return-data", true)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        activity.startActivityForResult(intent, 3)
    }

    /**
     * Saves the picture under fileName; its path then goes to the save result. A null picture is
     * dropped.
     */
    fun saveFile(context: Context, fileName: String, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        FileUtil.save(context, fileName, bitmap, saveFileResult)
    }

    /**
     * Opens the system settings page of this app.
     */
    fun starAppSetting(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
