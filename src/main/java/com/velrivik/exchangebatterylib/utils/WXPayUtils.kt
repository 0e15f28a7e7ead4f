/*
 * Holds one shared WeChat API handle, which init creates and registers with the configured app id;
 * wxApi stays null until init runs.
 */
package com.velrivik.exchangebatterylib.utils

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velrivik.httplib.TSmartEnvironment

object WXPayUtils {
    var wxApi: IWXAPI? = null
    fun init(context: Context) {
        wxApi = WXAPIFactory.createWXAPI(context, null)
        wxApi?.registerApp(TSmartEnvironment.instance.weChatAppId)
    }
}
