// Stands in for the QQ sign-in SDK (com.tencent.tauth / com.tencent.connect), which is not served: only the
// members the app calls. There is no QQ client here: sign-in and profile requests answer "not installed".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    static final UiError NOT_INSTALLED = new UiError(-1, "QQ is not installed", null);
    private String openId;
    private String accessToken;
    private long expiresIn;

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /**
     * Always false here, whether or not QQ is installed.
     */
    public static boolean isSupportShareToQQ(Context context) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Never signs in: the listener always gets the not-installed error and -1 is returned, whereas
     * the real SDK opens QQ or a web sign-in page.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(NOT_INSTALLED);
        return -1;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn == null || expiresIn.isEmpty() ? 0 : Long.parseLong(expiresIn);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public QQToken getQQToken() {
        return new QQToken();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(NOT_INSTALLED);
        }
    }
}
