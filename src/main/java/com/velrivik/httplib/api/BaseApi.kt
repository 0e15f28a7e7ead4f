package com.velrivik.httplib.api

import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartEnvironment
import com.velrivik.httplib.TSmartLanguage
import com.velrivik.httplib.https.HttpMethod
import com.velrivik.httplib.https.TSmartHttpManager
import com.velrivik.httplib.https.action.IDownloadAction
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.https.builder.impl.DownloadActionBuilder
import com.velrivik.httplib.https.builder.impl.HttpActionBuilder
import com.velrivik.httplib.https.callback.DownloadCallback
import com.velrivik.httplib.https.callback.HttpCallback

/**
 * Base for API wrappers. Each helper fills in the shared request headers, then builds and submits
 * the action.
 */
abstract class BaseApi {

    /**
     * GET接口请求
     * @param api 请求Api
     * @param url 请求url
     * @param param 请求参数
     * @param callback 回调函数
     * @return IHttpAction
     */
    protected fun doGet(api: Api, url: String, param: Map<String, Any?>, callback: HttpCallback): IHttpAction {
        return doGet(api, url, null, param, callback)
    }

    /**
     * GET接口请求
     * @param api 请求Api
     * @param url 请求url
     * @param heads 请求头
     * @param param 请求参数
     * @param callback 回调函数
     * @return IHttpAction
     */
    protected fun doGet(api: Api, url: String, heads: MutableMap<String, String>? , param: Map<String, Any?>,
                     callback: HttpCallback): IHttpAction {
        // The caller's map is changed in place. The standard headers overwrite any same-named
        // entries it already held. Authorization is set only when a token exists; otherwise any
        // caller-supplied value stays.
        val head = (heads?:mutableMapOf()).apply {
            put("Content-Type", "application/json")
            put("Accept-Language", TSmartLanguage.instance.getAppLanguage().toString())
            put("App-Project-Id", TSmartEnvironment.instance.projectId)
            put("FirmId", TSmartEnvironment.instance.operatorId)
            TSmartCore.instance.getTSToken()?.token?.let {
                this["Authorization"] = it
            }
        }
        // The returned action has already been submitted.
        return HttpActionBuilder().api(api).url(url).heads(head).params(param).method(HttpMethod.GET).
            build(callback).submit()
    }

    /**
     * POST接口请求
     * @param api 请求Api
     * @param url 请求url
     * @param param 请求参数
     * @param callback 回调函数
     * @return IHttpAction
     */
    protected fun doPost(api: Api, url: String, param: Map<String, Any?>, callback: HttpCallback): IHttpAction {
        // This overload always authorizes with the access token, never the refresh token.
        return doPost(api, url, null, param, false, callback)
    }

    /**
     * POST接口请求
     * @param api 请求Api
     * @param url 请求url
     * @param heads 请求头
     * @param param 请求参数
     * @param callback 回调函数
     * @return IHttpAction
     */
    protected fun doPost(api: Api, url: String, heads: MutableMap<String, String>?, param: Map<String, Any?>, tokenRefresh: Boolean,
                         callback: HttpCallback): IHttpAction {
        // Unlike GET, a FirmId the caller already put in the headers is kept rather than
        // overwritten.
        val head = (heads?:mutableMapOf()).apply {
            put("Content-Type", "application/json")
            put("Accept-Language", TSmartLanguage.instance.getAppLanguage().toString())
            put("App-Project-Id", TSmartEnvironment.instance.projectId)
            if (!this.contains("FirmId")) {
                this["FirmId"] = TSmartEnvironment.instance.operatorId
            }
            // When true, the refresh token is sent as Authorization in place of the access token.
            // If the chosen token is null, the header is left as the caller gave it.
            if (tokenRefresh) {
                TSmartCore.instance.getTSToken()?.refreshToken?.let {
                    this["Authorization"] = it
                }
            } else {
                TSmartCore.instance.getTSToken()?.token?.let {
                    this["Authorization"] = it
                }
            }
        }
        return HttpActionBuilder().api(api).url(url).heads(head).params(param).method(HttpMethod.POST).
            build(callback).submit()
    }

    /**
     * POST数组接口请求
     * @param api 请求Api
     * @param url 请求url
     * @param heads 请求头
     * @param param 请求参数
     * @param callback 回调函数
     * @return IHttpAction
     */
    protected fun doPostArray(api: Api, url: String,  heads: MutableMap<String, String>?, param: List<Any>,
                         tokenRefresh: Boolean, callback: HttpCallback): IHttpAction {
        // Same headers as POST, except FirmId is always overwritten. The body is sent as a JSON
        // array through arrayParams and POST_ARRAY.
        val head = (heads?:mutableMapOf()).apply {
            put("Content-Type", "application/json")
            put("Accept-Language", TSmartLanguage.instance.getAppLanguage().toString())
            put("App-Project-Id", TSmartEnvironment.instance.projectId)
            put("FirmId", TSmartEnvironment.instance.operatorId)
            if (tokenRefresh) {
                TSmartCore.instance.getTSToken()?.refreshToken?.let {
                    this["Authorization"] = it
                }
            } else {
                TSmartCore.instance.getTSToken()?.token?.let {
                    this["Authorization"] = it
                }
            }
        }
        return HttpActionBuilder().api(api).url(url).heads(head).arrayParams(param).method(HttpMethod.POST_ARRAY).
            build(callback).submit()
    }

    /**
     * POST文件上传
     * @param api 请求Api
     * @param url 请求url
     * @param param 请求参数
     * @param callback 回调函数
     * @return IHttpAction
     */
    protected fun doPostFile(api: Api, url: String, param: Map<String, Any?>, callback: HttpCallback): IHttpAction {
        return doPostFile(api, url, null, param, callback)
    }

    /**
     * POST文件上传
     * @param api 请求Api
     * @param url 请求url
     * @param heads 请求头
     * @param param 请求参数
     * @param callback 回调函数
     * @return IHttpAction
     */
    protected fun doPostFile(api: Api, url: String, heads: MutableMap<String, String>?, param: Map<String, Any?>,
        callback: HttpCallback): IHttpAction {
        // No default headers are added here: no Content-Type, language, project, FirmId or token.
        // Only what the caller passes is sent.
        val head = heads?:mutableMapOf()
        return HttpActionBuilder().api(api).url(url).heads(head).params(param).method(HttpMethod.POST_FILE).
            build(callback).submit()
    }

    /**
     * 文件下载
     * @param baseUrl 基础地址
     * @param businessUrl 下载地址
     * @param filePath 文件存储路径
     * @param callback 回调函数
     * @return IDownloadAction
     */
    fun doDownload(baseUrl: String, businessUrl: String, filePath: String, callback: DownloadCallback)
    : IDownloadAction {
        // The Api is looked up from baseUrl through the manager, and no headers are added.
        return DownloadActionBuilder()
            .api(TSmartHttpManager.instance.getApi(baseUrl))
            .url(businessUrl)
            .filePath(filePath)
            .build(callback)
            .submit()
    }

}
