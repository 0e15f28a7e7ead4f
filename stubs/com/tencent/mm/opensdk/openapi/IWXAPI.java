package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served: the app's handle on WeChat.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** False when WeChat is not installed; otherwise WeChat answers later at the app's wxapi entry screen. */
    boolean sendReq(BaseReq req);

    /** Hands the answer carried by an intent from WeChat to the handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
