/*
 * Runs WeChat's authorization-code sign-in. doAuthorize stores the callback and sends an auth
 * request through the IWXAPI built in the constructor. WeChat's reply must reach onResp, for
 * example through the handler passed to handleIntent. onResp exchanges the code for the openid and
 * token over HTTP, and the outcome is posted to the main thread, where userInfo is set and the
 * callback is told. The session lives only in this object: isSessionValid tests userInfo, and
 * removeAccount clears it.
 */
package com.velrivik.lib.authorize.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrivik.lib.authorize.entity.ShareParams;
import com.velrivik.lib.authorize.entity.WeChatUserInfo;
import com.velrivik.lib.authorize.interfaces.IAuthorizeLoginCallback;
import com.velrivik.lib.authorize.interfaces.IUserInfo;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs in through the WeChat app: WeChat answers at the app's WeChatHandlerActivity with an
 * authorization code, which is exchanged with WeChat's server for the account's openid and token.
 */
public class WeChatAuthorizePlatform extends AuthorizePlatform {
    private final String appSecret;
    private final IWXAPI api;
    /**
     * Bound to the main looper so that callbacks and writes to userInfo happen on the main thread,
     * even though OkHttp answers on its own thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeChatUserInfo userInfo;

    public WeChatAuthorizePlatform(Context context, String appId, String appSecret) {
        super(context);
        setAppId(appId);
        this.appSecret = appSecret;
        // The app is registered with its id before any request is sent through this api.
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    @Override
    public void doAuthorize(Activity activity, IAuthorizeLoginCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state unchanged in its reply.
        req.state = activity.getPackageName();
        // WeChat refuses the request when its app is not installed.
        if (!api.sendReq(req) && callback != null) {
            callback.onError(-1, "WeChat is not installed");
        }
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        // Replies other than auth replies are ignored. With no callback there is no one to tell,
        // so no exchange is made.
        if (!(resp instanceof SendAuth.Resp) || callback == null) {
            return;
        }
        // WeChat uses errCode 0 for success; any other code, such as a refusal or cancel, is
        // passed on unchanged.
        if (resp.errCode != 0) {
            callback.onError(resp.errCode, "WeChat sign-in not completed");
            return;
        }
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + getAppId() + "&secret=" + appSecret
                + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code";
        // Captured so that a later doAuthorize, which replaces the callback field, cannot redirect
        // the answer to this exchange.
        IAuthorizeLoginCallback target = callback;
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null, which is then passed to onError as it is.
                mainHandler.post(() -> target.onError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it. Parsing happens on the network
                    // thread, and only the result handling is posted.
                    JSONObject json = new JSONObject(response.body().string());
                    mainHandler.post(() -> {
                        // WeChat's error replies carry errcode and errmsg without an openid, so
                        // the presence of an openid decides the outcome; a missing errcode is
                        // reported as -1.
                        if (json.has("openid")) {
                            userInfo = new WeChatUserInfo(json.optString("openid"), json.optString("access_token"));
                            target.onComplete(userInfo);
                        } else {
                            target.onError(json.optInt("errcode", -1), json.optString("errmsg"));
                        }
                    });
                } catch (org.json.JSONException e) {
                    // A body that is not JSON is reported like a network failure, with -1 and the
                    // parse message.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    @Override
    public boolean isSessionValid() {
        // True only after a successful exchange by this object, and false again after
        // removeAccount.
        return userInfo != null;
    }

    @Override
    public void removeAccount() {
        userInfo = null;
    }

    @Override
    public IUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Nothing to do here, because WeChat answers through its own activity rather than through
     * onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void shareTo(Activity activity, ShareParams params, IAuthorizeLoginCallback callback) {
        if (callback != null) {
            callback.onError(-1, "Sharing to WeChat is not supported");
        }
    }

    @Override
    protected String getPackageName() {
        // The package isInstalled looks up.
        return "com.tencent.mm";
    }

    @Override
    public String getPlatformName() {
        return "WeChat";
    }
}
