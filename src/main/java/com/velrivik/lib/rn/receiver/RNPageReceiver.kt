package com.velrivik.lib.rn.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrivik.base.utils.RouterRuler
import com.velrivik.lib.rn.constant.RnConstant

/**
 * Opens the native page a panel asks for (RnConstant.RN_PAGE_ACTION, sent by RNRootPage): its "page" names the
 * screen and its "params" map carries the screen's arguments.
 */
class RNPageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != RnConstant.RN_PAGE_ACTION) {
            return
        }
        val params = intent.getSerializableExtra("params") as? Map<*, *> ?: emptyMap<String, Any>()
        val demo = params["demo"] as? Boolean ?: false
        when (intent.getStringExtra("page")) {
            "morePage" -> RouterRuler.getInstance().startMoreActivity(context, params["deviceId"] as? String, demo)
            "groupMorePage" -> RouterRuler.getInstance().startGroupMoreActivity(context, params["groupId"] as? String)
            "timingPage" -> RouterRuler.getInstance().startTimingListActivity(
                context, params["deviceId"] as? String, params["productId"] as? String ?: "", demo
            )
        }
    }
}
