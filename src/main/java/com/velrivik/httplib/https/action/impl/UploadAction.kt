/*
 * Uploads params as a multipart body through the builder's Api and reports success or failure to
 * the builder's callback. submit builds the call, then enqueues it with this object as the
 * Retrofit callback, or fails at once with code -1 when there is no network. url, code and content
 * are stored before each callback, so the callback can read them through the getters.
 */
package com.velrivik.httplib.https.action.impl

import com.velrivik.httplib.https.TSmartHttpManager
import com.velrivik.httplib.https.action.IUploadAction
import com.velrivik.httplib.https.builder.IActionBuilder
import com.velrivik.httplib.https.builder.IUploadActionBuilder
import com.velrivik.httplib.https.utils.HttpUtils
import com.velrivik.httplib.https.utils.NetworkUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadAction(private val builder: IUploadActionBuilder) : Callback<ResponseBody>,
    IUploadAction {
    private var call: Call<ResponseBody>? = null
    private var url: String? = null
    private var code = 0
    private var content: String? = null
    override fun submit(): UploadAction {
        // The call is built even when there is no network, so in that case it exists but
        // isExecuted stays false.
        call = builder.api().upload(
            builder.url(),
            builder.heads(),
            HttpUtils.toMultipartBody(
                builder.params()
            ),
            builder.tag()
        )
        if (NetworkUtils.isNetworkAvailable(TSmartHttpManager.getInstance().context)) {
            call?.enqueue(this)
        } else {
            content = "No network."
            code = -1
            val callback = builder.callback()
            callback?.onFail(this, content, code)
        }
        return this
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun isExecuted(): Boolean {
        return call?.isExecuted ?: false
    }

    override fun isCanceled(): Boolean {
        return call?.isCanceled ?: true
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

    override fun getActionBuilder(): IActionBuilder {
        return builder
    }

    /**
     * content holds the body text for both success and error responses; onSuccess receives only
     * this action, so it reads the body through getContent.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        //记录返回的url
        url = response.raw().request.url.toString()
        //记录返回的内容
        content = response.body()?.string()
        //记录返回状态码
        code = response.code()
        //请求成功
        if (response.isSuccessful) {
            //请求成功
            val callback = builder.callback()
            callback?.onSuccess(this)
        } else {
            //请求失败
            val callback = builder.callback()
            callback?.onFail(this, content, code)
        }
    }

    /**
     * Code 1 marks a failure that has no HTTP response, apart from -1 and the HTTP statuses.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        //记录返回的异常信息
        content = t?.message ?: ""
        //略过异常
        code = 1
        //请求失败
        val callback = builder.callback()
        callback?.onFail(this, content, code)
    }
}
