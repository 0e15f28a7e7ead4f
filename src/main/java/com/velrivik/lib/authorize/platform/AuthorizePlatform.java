package com.velrivik.lib.authorize.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.velrivik.lib.authorize.entity.ShareParams;
import com.velrivik.lib.authorize.interfaces.IAuthorizeLoginCallback;
import com.velrivik.lib.authorize.interfaces.IUserInfo;

/**
 * A third-party account platform (QQ, WeChat): signs the user in through the platform's app and
 * hands the account to the callback of doAuthorize.
 */
public abstract class AuthorizePlatform {
    private final Context context;
    private String appId;
    protected IAuthorizeLoginCallback callback;

    protected AuthorizePlatform(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected void setAppId(String appId) {
        this.appId = appId;
    }

    protected String getAppId() {
        return appId;
    }

    /**
     * Whether the platform's app is on this phone.
     */
    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public abstract void doAuthorize(Activity activity, IAuthorizeLoginCallback callback);

    public abstract boolean isSessionValid();

    public abstract void removeAccount();

    public abstract IUserInfo getUserInfo();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void shareTo(Activity activity, ShareParams params, IAuthorizeLoginCallback callback);

    /**
     * The package of the platform's app.
     */
    protected abstract String getPackageName();

    public abstract String getPlatformName();
}
