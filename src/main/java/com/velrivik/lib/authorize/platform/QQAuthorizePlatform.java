/*
 * Implements QQ login and sharing on top of the Tencent SDK. doAuthorize stores the caller's
 * callback. It then fetches user info at once when the SDK session is valid; otherwise it starts a
 * login whose listener saves the returned token and openid and then fetches user info. The
 * user-info listener parses the reply, copies openid, expiry and token from the SDK into it, keeps
 * it for getUserInfo and reports it to the stored callback. Login results only arrive if the
 * hosting screen forwards onActivityResult here.
 */
package com.velrivik.lib.authorize.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.velrivik.lib.authorize.entity.QQLoginResult;
import com.velrivik.lib.authorize.entity.QQShareParams;
import com.velrivik.lib.authorize.entity.QQUserInfo;
import com.velrivik.lib.authorize.entity.ShareParams;
import com.velrivik.lib.authorize.interfaces.IAuthorizeLoginCallback;
import com.velrivik.lib.authorize.interfaces.IUserInfo;

import org.jetbrains.annotations.NotNull;

public class QQAuthorizePlatform extends AuthorizePlatform {
    private Tencent mTencent;
    private Gson gson;
    private QQUserInfo userInfo;

    public QQAuthorizePlatform(Context context, String appId) {
        super(context);
        gson = new GsonBuilder().create();
        setAppId(appId);
        // The third argument is the file provider authority handed to the SDK.
        mTencent = Tencent.createInstance(appId, getContext(), "com.authorize.Login.fileprovider");
    }

    @Override
    public void doAuthorize(Activity activity, final IAuthorizeLoginCallback callback) {
        // Stored on the instance so the listeners read the latest callback; a new doAuthorize
        // replaces the callback of any unfinished attempt.
        this.callback = callback;
        if (isSessionValid()) {
            refreshUserInfo();
        } else {
            mTencent.login(activity, "all", getAuthorizeLogin());
        }
    }

    @Override
    public boolean isSessionValid() {
        return mTencent.isSessionValid();
    }

    @Override
    public void removeAccount() {
        // Clears the SDK's openid and token locally, using an expiry of "0"; nothing is sent to a
        // server here.
        mTencent.setOpenId("");
        mTencent.setAccessToken("", "0");
    }

    @Override
    public IUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 获取用户信息
     */
    private void refreshUserInfo() {
        // Uses the token the SDK currently holds, which is either the existing session or the one
        // the login listener has just set.
        UserInfo info = new UserInfo(getContext(), mTencent.getQQToken());
        info.getUserInfo(userInfoUiListener);
    }

    /**
     * Created once with the instance, so onComplete reads the platform's current callback rather
     * than the value captured when this field was initialised.
     */
    private QQUiListener userInfoUiListener = new QQUiListener(callback) {
        @Override
        public void onComplete(Object o) {
            Logger.i("getUserInfo-->onComplete:" + o);
            // The reply is parsed and stored before ret is checked, so getUserInfo also returns a
            // failed reply.
            userInfo = gson.fromJson(o.toString(), QQUserInfo.class);
            // ret is compared as text so any numeric type works. A missing callback reports
            // nothing; a non-zero ret is reported as an error.
            if ("0".equals(String.valueOf(userInfo.ret)) && QQAuthorizePlatform.this.callback != null) {
                userInfo.openid = mTencent.getOpenId();
                userInfo.expiresIn = mTencent.getExpiresIn();
                userInfo.token = mTencent.getAccessToken();
                QQAuthorizePlatform.this.callback.onComplete(userInfo);
            } else if (QQAuthorizePlatform.this.callback != null) {
                QQAuthorizePlatform.this.callback.onError(-1, String.valueOf(o));
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         *  在调用Login的Activity或者Fragment中重写onActivityResult方法
         *  如果此回调失败，则QQ授权的回调不会被执行
         */
        if (requestCode == 11101) {
            // Results for this request code are routed to the login listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, getAuthorizeLogin());
        }
    }

    @Override
    public void shareTo(Activity activity, ShareParams params, IAuthorizeLoginCallback callback) {
        if (!Tencent.isSupportShareToQQ(getContext())) {
            if (callback != null) {
                callback.onError(-1, "Tencent.isSupportShareToQQ(getContext()) return false!!");
            }
            return;
        }

        if (params instanceof QQShareParams) {
            QQShareParams params_QQ = (QQShareParams) params;

            Bundle params_qq = new Bundle();
            params_qq.putInt("req_type", 1);
            params_qq.putString("title", params_QQ.title);
            params_qq.putString("summary", params_QQ.summary);
            params_qq.putString("targetUrl", params_QQ.targetUrl);
            params_qq.putString("imageUrl", params_QQ.url);
            params_qq.putString("appName", params_QQ.appName);
            // No listener is passed, so the outcome of the share is not reported; callback is used
            // only in the error cases.
            mTencent.shareToQQ(activity, params_qq, null);
        } else {
            if (callback != null) {
                callback.onError(-1, "params instanceof QQShareParams ");
            }
        }

    }


    @NotNull
    private QQUiListener getAuthorizeLogin() {
        // A new listener is built on each call and gets the callback held at that moment for its
        // constructor.
        return new QQUiListener(callback) {
            @Override
            public void onComplete(Object o) {
                QQLoginResult loginResult;
                Logger.i("doAuthorize-->onComplete:" + o);
                loginResult = gson.fromJson(o.toString(), QQLoginResult.class);
                if ("0".equals(String.valueOf(loginResult.getRet()))) {
                    // Token and openid are set on the SDK before refreshUserInfo, which builds its
                    // request from them.
                    mTencent.setAccessToken(loginResult.getAccess_token(), loginResult.getExpires_in());
                    mTencent.setOpenId(loginResult.getOpenid());
                    refreshUserInfo();
                } else {
                    if (QQAuthorizePlatform.this.callback != null) {
                        // The login's own ret and msg are passed through as the error code and
                        // message.
                        QQAuthorizePlatform.this.callback.onError(loginResult.getRet(), loginResult.getMsg());
                    }
                }
            }
        };
    }

    @Override
    protected String getPackageName() {
        return "com.tencent.mobileqq";
    }

    @Override
    public String getPlatformName() {
        return "QQ";
    }


}
