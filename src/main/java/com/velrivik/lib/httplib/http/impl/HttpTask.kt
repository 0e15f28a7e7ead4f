package com.velrivik.lib.httplib.http.impl

import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.https.builder.IActionBuilder
import com.velrivik.httplib.https.builder.impl.HttpActionBuilder
import com.velrivik.httplib.https.callback.HttpCallback

/**
 * A request of the older SDK in httplib's form (an IHttpAction), so the callbacks, which are
 * httplib callbacks, take it as it is. It is a request that cannot be sent: submit reports its
 * code and content to the callback at once, as HttpAction does when there is no network.
 */
class HttpTask(private val callback: HttpCallback?, private val code: Int, private val content: String) :
    IHttpAction {

    override fun submit(): HttpTask {
        callback?.onFail(this, content, code)
        return this
    }

    override fun getCallback(): HttpCallback? = callback

    override fun getUrl(): String? = null

    override fun getCode(): Int = code

    override fun getContent(): String = content

    /**
     * Like an HttpAction that never made a call: not executed, and reported as canceled.
     */
    override fun isExecuted(): Boolean = false

    override fun isCanceled(): Boolean = true

    override fun cancel() {
    }

    /**
     * An empty builder: the task has no url, headers or parameters.
     */
    override fun getActionBuilder(): IActionBuilder = HttpActionBuilder()
}
