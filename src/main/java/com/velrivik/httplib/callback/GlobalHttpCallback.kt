/*
 * Sits between the HTTP layer and each request's own callback, applying the session rules of the
 * JSON response envelope. onFormatData reads "status": success and unrecognised codes go straight
 * to the action's callback, while a session timeout parks the action in mActionMap and asks
 * TSmartCore for a token refresh. When the refresh request itself succeeds, the parked actions get
 * the new token and are resubmitted. A timed-out refresh, a third timeout, or a kick or
 * cancellation status clears login info and notifies kick observers. After release nothing is
 * forwarded and parked actions are dropped.
 */
package com.velrivik.httplib.callback

import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.constant.TSErrorCode
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.https.callback.HttpCallback
import com.velrivik.httplib.utils.TSLogger

import org.json.JSONException
import org.json.JSONObject

class GlobalHttpCallback: HttpCallback {

    /**
     * Maps a parked action to how many session timeouts it has hit; the retry path,
     * handleCacheActions and doKick all share it, and each of the last two empties it.
     */
    private val mActionMap: MutableMap<IHttpAction, Int> = mutableMapOf()
    private var init = true

    private fun doFormatCallback(action: IHttpAction, data: String?) {
        action.getCallback()?.onFormatData(action, data)
    }

    override fun onFail(action: IHttpAction, message: String?, code: Int) {
        // Failures reach the callback only while active; after release they are swallowed and
        // parked actions discarded.
        if (init) {
            action.getCallback()?.onFail(action, message, code)
        } else {
            mActionMap.clear()
        }
    }

    override fun onFormatData(action: IHttpAction, data: String?) {
        try {
            if (init) {
                val obj = if (data != null) JSONObject(data) else JSONObject()
                // A null body or missing "status" falls back to the FAIL code, which lands in the
                // else branch and is forwarded unchanged.
                val status = obj.optInt("status", TSErrorCode.FAIL.getCode())
                val message = obj.optString("message")
                when (status) {
                    TSErrorCode.SUCCESS.getCode() -> {
                        doFormatCallback(action, data)
                        // Success of the refresh request itself is the signal to replay every
                        // request parked while the token was stale.
                        if (action.getUrl()?.contains("/appLogin/refreshToken") == true) {
                            handleCacheActions()
                        }
                    }
                    TSErrorCode.SESSION_TIME_OUT.getCode() -> {
                        if (action.getUrl()?.contains("/appLogin/refreshToken") == true) {
                            doFormatCallback(action, data)
                            doKick(message, status)
                        } else {
                            // Example: the first timeout gives count 1 and the second 2, both
                            // stored with a refresh; the third gives 3, so the action is delivered
                            // and the user kicked.
                            val count = mActionMap[action]?.plus(1)?:1
                            // Retry the token refresh at most twice per request before kicking the user
                            if (count < 3) {
                                mActionMap[action] = count
                                TSmartCore.instance.tokenRefresh()
                            } else {
                                doFormatCallback(action, data)
                                doKick(message, status)
                            }
                        }
                    }
                    TSErrorCode.ACCOUNT_KICK.getCode(),
                    TSErrorCode.ACCOUNT_CANCELLATION.getCode() -> {
                        doFormatCallback(action, data)
                        doKick(message, status)
                    }
                    else -> {
                        doFormatCallback(action, data)
                    }
                }
            } else {
                // onFail also sees init false here, so this only clears the map.
                onFail(action, "SDK resource released.", TSErrorCode.EXCEPTION.getCode())
            }
        } catch (e: JSONException) {
            TSLogger.e(e.toString())
            onFail(action, e.toString(), TSErrorCode.EXCEPTION.getCode())
        }
    }

    private fun handleCacheActions() {
        for (entry in mActionMap.entries) {
            val action = entry.key
            // The action's own header map is changed in place so the resubmitted request carries
            // the new token; with no token it gets an empty string.
            val heads = action.getActionBuilder().heads() as MutableMap<String, String>
            heads["Authorization"] = TSmartCore.instance.getTSToken()?.token?: ""
            action.submit()
        }
        mActionMap.clear()
    }

    private fun doKick(message: String, code: Int){
        mActionMap.clear()
        TSmartCore.instance.clearLoginInfo()
        TSmartCore.instance.notifyKickObserver(message, code)
    }

    fun release(){
        init = false
        mActionMap.clear()
    }

}
