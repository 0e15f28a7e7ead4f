/*
 * Runs one HTTP request whose verb and body encoding come from HttpActionBuilder.method(), and
 * delivers the response text to a callback. submit stamps startTime, builds the call with getCall
 * and enqueues it, or fails at once when there is no network. onResponse reads the body as a
 * string, then posts the outcome to the manager's handler after getDelay, so it arrives no earlier
 * than builder.delayTime() after submit. doSuccess and doFailure go to the builder's global
 * callback when one is set, and otherwise to its per-request callback.
 */
package com.velrivik.httplib.https.action.impl

import com.velrivik.httplib.https.HttpMethod
import com.velrivik.httplib.https.TSmartHttpManager
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.https.builder.IActionBuilder
import com.velrivik.httplib.https.builder.impl.HttpActionBuilder
import com.velrivik.httplib.https.callback.HttpCallback
import com.velrivik.httplib.https.utils.HttpUtils
import com.velrivik.httplib.https.utils.NetworkUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HttpAction : Callback<ResponseBody>, IHttpAction {
    private val builder: HttpActionBuilder
    private var call: Call<ResponseBody>? = null
    /**
     * Set by submit; getDelay measures elapsed time from this value.
     */
    private var startTime: Long = 0
    private var url: String? = null
    private var code = 0
    private var content: String? = null

    internal constructor(builder: HttpActionBuilder) {
        this.builder = builder
    }

    override fun submit(): HttpAction {
        startTime = System.currentTimeMillis()
        if (NetworkUtils.isNetworkAvailable(TSmartHttpManager.getInstance().context)) {
            call = getCall(builder)
            call?.enqueue(this)
        } else {
            content = "No network."
            // -1 marks no network; this path is reported at once, without the delay that
            // onResponse applies.
            code = -1
            doFailure()
        }
        return this
    }

    override fun getUrl(): String? {
        return url
    }

    override fun getCode(): Int {
        return code
    }

    override fun getContent(): String? {
        return content
    }

    /**
     * The body is read before posting, so content already holds the response text when the delayed
     * block runs.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        //记录返回的url
        url = response.raw().request.url.toString()
        //记录返回的内容
        content = response.body()?.string()
        //记录返回状态码
        code = response.code()
        //计算并行延时时间
        val delay = getDelay(builder.delayTime())
        TSmartHttpManager.getInstance().handler.postDelayed({
            if (response.isSuccessful) {
                // A successful response with no body still goes to doSuccess, with content
                // replaced and code set to -2.
                if (response.body() == null) {
                    //无返回内容
                    content = "No content."
                    code = -2
                }
                //请求成功
                doSuccess()
            } else {
                //请求失败
                doFailure()
            }
        }, delay)
    }

    /**
     * Transport failures are reported at once with code 1, with no delay as responses get.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        //记录返回的异常信息
        content = t?.message ?: ""
        //略过异常
        code = 1
        //请求失败
        doFailure()
    }

    private fun getCall(builder: HttpActionBuilder): Call<ResponseBody>? {
        // Picks the Api method and body form for each verb: POST and PUT send params as a request
        // body, POST_ARRAY sends arrayParams, the _FORM verbs send form fields, POST_FILE sends a
        // multipart body, and GET and DELETE pass params directly. Any other method yields null,
        // so submit enqueues nothing.
        return when (builder.method()) {
            HttpMethod.GET -> {
                builder.api().get(builder.url(), builder.heads(), builder.params(), builder.tag())
            }
            HttpMethod.POST -> {
                builder.api().post(builder.url(), builder.heads(), HttpUtils.toRequestBody(
                    builder.params()
                ), builder.tag())
            }
            HttpMethod.POST_ARRAY -> {
                builder.api().post(builder.url(), builder.heads(), HttpUtils.toRequestBody(
                    builder.arrayParams()
                ), builder.tag())
            }
            HttpMethod.POST_FORM -> {
                builder.api()
                    .postForm(builder.url(), builder.heads(), builder.params(), builder.tag())
            }
            HttpMethod.PUT -> {
                builder.api().put(
                    builder.url(),
                    builder.heads(),
                    HttpUtils.toRequestBody(builder.params()),
                    builder.tag()
                )
            }
            HttpMethod.PUT_FORM -> {
                builder.api().putForm(
                    builder.url(),
                    builder.heads(),
                    builder.params(),
                    builder.tag()
                )
            }
            HttpMethod.DELETE -> {
                builder.api()
                    .delete(builder.url(), builder.heads(), builder.params(), builder.tag())
            }
            HttpMethod.POST_FILE -> {
                builder.api().post(
                    builder.url(),
                    builder.heads(),
                    HttpUtils.toMultipartBody(builder.params()),
                    builder.tag()
                )
            }
            else -> null
        }
    }

    /**
     * 计算延迟时间
     *
     * @param time 延时的毫秒数
     */
    private fun getDelay(time: Long): Long {
        // delay is the elapsed time minus the wanted minimum: with delayTime 500 and a response
        // after 200 ms it is -300, so the post waits 300 ms; after 800 ms it is 300, and the post
        // waits 1 ms.
        val delay = (System.currentTimeMillis() - startTime) - time
        return if (delay < 0) 0 - delay else 1
    }

    private fun doSuccess() {
        // A global callback, when set, replaces the per-request callback instead of being added to
        // it.
        if (builder.globalCallback() == null) {
            builder.callback()?.onFormatData(this, content)
        } else {
            builder.globalCallback()?.onFormatData(this, content)
        }
    }

    private fun doFailure() {
        if (builder.globalCallback() == null) {
            builder.callback()?.onFail(this, content, code)
        } else {
            builder.globalCallback()?.onFail(this, content, code)
        }
    }


    override fun getCallback(): HttpCallback? {
        return builder.callback()
    }


    override fun cancel() {
        call?.cancel()
    }


    override fun isExecuted(): Boolean {
        return call?.isExecuted ?: false
    }

    override fun isCanceled(): Boolean {
        // With no call yet, either before submit or when getCall returned null, this reports true.
        return call?.isCanceled ?: true
    }

    override fun getActionBuilder(): IActionBuilder {
        return builder
    }
}
