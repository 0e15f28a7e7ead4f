/*
 * Holds process-wide state for third-party login. init stores the context, adds a Logger adapter
 * gated by the debug flag, and reads the WeChat and QQ credentials from manifest meta-data.
 * getQQPlatform and getWeChatPlatform each build one platform object on first use and return the
 * cached instance after that, or null when init has not supplied a context and the needed
 * credentials. release drops the context, the credentials and the cached platforms so that a later
 * init starts fresh.
 */
package com.velrivik.lib.authorize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.velrivik.lib.authorize.platform.AuthorizePlatform;
import com.velrivik.lib.authorize.platform.QQAuthorizePlatform;
import com.velrivik.lib.authorize.platform.WeChatAuthorizePlatform;

public class AuthorizePlatformFactory {
    private static Context mContext;
    private static String WeChatAppId;
    private static String WeChatAppSecret;
    private static String QQAppId;
    private static WeChatAuthorizePlatform weChatPlatform;
    private static QQAuthorizePlatform QQPlatform;
    private static boolean sIsDebug;
    private static boolean sLogAdapterAdded;

    /**
     * @param context ApplicationContext
     * @param isDebug 是否输出日志
     */
    public static void init(Context context, boolean isDebug) {
        // A null context returns early and leaves every value from a previous init in place.
        if (context == null) {
            Logger.e("The initialized context is null, please check!!");
            return;
        } else {
            mContext = context;
        }

        final PrettyFormatStrategy strategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(1)
                .tag("Topband")
                .build();

        sIsDebug = isDebug;
        // The flag keeps repeated init calls from stacking duplicate adapters; release does not
        // reset it, so the single adapter survives re-initialisation.
        if (!sLogAdapterAdded) {
            sLogAdapterAdded = true;
            Logger.addLogAdapter(new AndroidLogAdapter(strategy) {
                @Override
                public boolean isLoggable(int priority, @Nullable String tag) {
                    // Uses the flag from the latest init, so logs appear only when isDebug was true.
                    return sIsDebug;
                }
            });
        }

        // If the package lookup fails, the error is only printed and the credential fields keep
        // their previous values.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // getString yields null for an absent key, which the getters then treat as
                // uninitialised.
                WeChatAppId = info.metaData.getString("WeChat_AppId");
                WeChatAppSecret = info.metaData.getString("WeChat_AppSecret");
                // QQ_AppId is read as an int from manifest meta-data. An absent key gives null.
                QQAppId = info.metaData.containsKey("QQ_AppId")
                        ? String.valueOf(info.metaData.getInt("QQ_AppId")) : null;

            } else {
                // Without meta-data the credentials are left unchanged and only this hint is
                // logged.
                Logger.e("AndroidManifest.xml need to add: " +
                        "<application > " +
                        "<meta-data " +
                        " android:name=\"WeChat_AppId\" " +
                        " android:value=\"xxxx\"/> " +
                        " <meta-data " +
                        " android:name=\"QQ_AppId\" " +
                        " android:value=\"xxxx\"/> " +
                        "</application>");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * The logging flags are left untouched; only the context, the credentials and the cached
     * platforms are cleared.
     */
    public static void release() {
        mContext = null;
        WeChatAppId = null;
        WeChatAppSecret = null;
        QQAppId = null;
        weChatPlatform = null;
        QQPlatform = null;
    }

    public static AuthorizePlatform getQQPlatform() {
        // Callers must handle null. Once built, the cached platform keeps the app id it was
        // created with, and a later init with a different id does not change it until release
        // runs.
        if (mContext == null || TextUtils.isEmpty(QQAppId)) {
            Logger.e("Uninitialized error,Please call \" AuthorizePlatformFactory.init() \" first!!");
            return null;
        }
        if (QQPlatform == null) {
            QQPlatform = new QQAuthorizePlatform(mContext, QQAppId);
        }
        return QQPlatform;
    }

    public static AuthorizePlatform getWeChatPlatform() {
        // WeChat needs both the app id and the secret; if either is missing, null is returned with
        // the same log.
        if (mContext == null || TextUtils.isEmpty(WeChatAppId) || TextUtils.isEmpty(WeChatAppSecret)) {
            Logger.e("Uninitialized error,Please call \" AuthorizePlatformFactory.init() \" first!!");
            return null;
        }

        if (weChatPlatform == null) {
            weChatPlatform = new WeChatAuthorizePlatform(mContext, WeChatAppId, WeChatAppSecret);
        }
        return weChatPlatform;
    }
}
