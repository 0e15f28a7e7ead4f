package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.httplib.TSmartEnvironment
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.https.callback.HttpCallback
import com.velrivik.lib.httplib.http.impl.HttpTask

/**
 * The base of the older SDK's sub-APIs (TSmartDevice, TSmartFamily, TSmartGroup, TSmartMesh,
 * TSmartMessage, TSmartOther, TSmartSceneLinkage, and the robot vacuum's TSmartRoombaSub, which names
 * its own service by a full URL): the map is posted as JSON to the device cloud through httplib (with
 * the logged-in user's token) and the reply reaches the callback, a format or a page callback.
 */
open class BaseApi : com.velrivik.httplib.api.BaseApi() {

    protected fun doJsonPostWithObject(url: String, map: Map<String, Any>, callback: HttpCallback): HttpTask =
        post(url, map, callback)

    /**
     * A caller that passed no callback does not read the reply.
     */
    protected fun post(path: String, map: Map<String, Any?>, callback: HttpCallback?): HttpTask =
        HttpTask(doPost(TSmartEnvironment.instance.deviceApi, path, map, callback ?: IGNORED))

    /**
     * The reply goes to the cache's parser first, then as it came to the caller's callback, which
     * parses it in its own type. A request that failed reaches only the caller.
     */
    protected fun keep(callback: HttpCallback?, cache: HttpCallback): HttpCallback = object : HttpCallback {
        override fun onFormatData(action: IHttpAction, data: String?) {
            cache.onFormatData(action, data)
            callback?.onFormatData(action, data)
        }

        override fun onFail(action: IHttpAction, message: String?, code: Int) {
            callback?.onFail(action, message, code)
        }
    }

    /**
     * A parser of replies for the caches: a failure is the caller's to report.
     */
    protected abstract class ReplyFormatCallback<T> : com.velrivik.httplib.callback.HttpFormatCallback<T>() {
        override fun onFail(action: IHttpAction, message: String?, code: Int) {
        }
    }

    /**
     * For a cache to follow a request that answers no data: onDone runs when it succeeded.
     */
    protected fun done(onDone: () -> Unit): HttpCallback = object : ReplyFormatCallback<JsonObject>() {
        override fun onSuccess(action: IHttpAction, data: JsonObject) = onDone()
    }

    private companion object {
        /**
         * For a caller that passed no callback: the reply is not read.
         */
        val IGNORED = object : HttpCallback {
            override fun onFormatData(action: IHttpAction, data: String?) {
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
            }
        }
    }
}
