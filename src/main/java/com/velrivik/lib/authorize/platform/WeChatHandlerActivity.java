/*
 * Base for the activity that receives WeChat SDK callbacks. On creation it fetches the cached
 * WeChat platform from AuthorizePlatformFactory and hands it the launching intent, with itself as
 * the event handler, so requests and responses come back through onReq and onResp and are
 * forwarded to the platform. If the factory is not initialised, the platform is null and every
 * forward is skipped.
 */
package com.velrivik.lib.authorize.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.velrivik.lib.authorize.AuthorizePlatformFactory;

public abstract class WeChatHandlerActivity extends Activity implements IWXAPIEventHandler {
    private WeChatAuthorizePlatform platform;

    public WeChatHandlerActivity() {
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on getWeChatPlatform returning the WeChatAuthorizePlatform it builds, or
        // null.
        this.platform = (WeChatAuthorizePlatform) AuthorizePlatformFactory.getWeChatPlatform();
        this.handleIntent(this.getIntent());
    }

    private void handleIntent(Intent intent) {
        if (this.platform != null) {
            this.platform.handleIntent(intent, this);
        }

    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent when the activity is reused.
        this.setIntent(intent);
        this.handleIntent(intent);
    }

    public void onReq(BaseReq req) {
        if (this.platform != null) {
            this.platform.onReq(req);
        }

    }

    public void onResp(BaseResp resp) {
        if (this.platform != null) {
            this.platform.onResp(resp);
        }

        // The activity closes after any response, even when no platform handled it.
        this.finish();
    }
}
