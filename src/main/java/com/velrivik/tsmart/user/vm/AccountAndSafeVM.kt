/*
 * Manages the logged-in user's third-party accounts. It fetches the bound list into
 * thirdAccountResult and unbinds one by type into unbindResult. Binding QQ or WeChat takes two
 * steps: first authorising in the platform's own app, then sending that platform's open id and
 * token to the cloud. The bind's outcome goes to bindResult as true or false. A platform error
 * only shows a toast and posts nothing.
 */
package com.velrivik.tsmart.user.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartUser
import com.velrivik.lib.authorize.AuthorizePlatformFactory
import com.velrivik.lib.authorize.interfaces.IAuthorizeLoginCallback
import com.velrivik.lib.authorize.interfaces.IUserInfo
import com.velrivik.lib.authorize.platform.AuthorizePlatform
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.ThirdUserInfo

/**
 * The third-party accounts of the login: the bound ones, and binding a QQ (type 1) or WeChat
 * (type 2) account after signing in on that platform. bindResult tells whether a bind went
 * through.
 */
class AccountAndSafeVM : BaseViewModel() {

    /**
     * Observers must allow for a null list as well as null entries.
     */
    val thirdAccountResult = MutableLiveData<List<ThirdUserInfo?>?>()

    val bindResult = MutableLiveData<Boolean>()

    val unbindResult = MutableLiveData<JsonObject>()

    fun getThirdAccountInfo() {
        TSmartUser.instance.thirdAccountInfo(object : HttpUICallback<List<ThirdUserInfo>>(thirdAccountResult) {})
    }

    fun qqLogin(activity: Activity) {
        bind(activity, AuthorizePlatformFactory.getQQPlatform(), THIRD_TYPE_QQ)
    }

    fun weChatLogin(activity: Activity) {
        bind(activity, AuthorizePlatformFactory.getWeChatPlatform(), THIRD_TYPE_WECHAT)
    }

    private fun bind(activity: Activity, platform: AuthorizePlatform, type: Int) {
        platform.doAuthorize(activity, object : IAuthorizeLoginCallback {
            override fun onComplete(userInfo: IUserInfo) {
                showLoading(true)
                // The platform type is sent as text, "1" or "2"; the two empty strings fill the
                // remaining arguments of thirdBindAfterLogin.
                TSmartUser.instance.thirdBindAfterLogin(userInfo.openId, type.toString(), userInfo.token, "", "",
                    object : HttpUICallback<JsonObject>(null, loadingShow) {
                        override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                            super.onSuccess(iHttpBaseTask, t)
                            bindResult.postValue(true)
                        }

                        override fun onFailure(iHttpBaseTask: IHttpBaseTask?, i: Int, s: String) {
                            super.onFailure(iHttpBaseTask, i, s)
                            bindResult.postValue(false)
                        }
                    })
            }

            override fun onError(code: Int, msg: String?) {
                msg?.let { showToast(it) }
            }
        })
    }

    fun unbind(type: Int) {
        showLoading(true)
        TSmartUser.instance.unbindThirdAccount(type, object : HttpUICallback<JsonObject>(unbindResult, loadingShow) {})
    }

    companion object {
        /**
         * These are the type values the cloud receives for the bind.
         */
        private const val THIRD_TYPE_QQ = 1
        private const val THIRD_TYPE_WECHAT = 2
    }
}
