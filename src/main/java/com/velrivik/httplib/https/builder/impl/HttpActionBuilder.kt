/*
 * Collects HTTP request settings through chained setters and passes itself to HttpAction on build.
 * Headers, params and array params accumulate across calls, while url, tag, api, method and delay
 * are replaced by the latest value. The global callback is taken from TSmartHttpManager when the
 * builder is constructed. build requires an api, then stores the per-request callback before
 * creating the action.
 */
package com.velrivik.httplib.https.builder.impl

import com.velrivik.httplib.https.HttpMethod
import com.velrivik.httplib.https.TSmartHttpManager
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.https.action.impl.HttpAction
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.https.builder.IHttpActionBuilder
import com.velrivik.httplib.https.callback.HttpCallback

import java.io.File

internal class HttpActionBuilder : IHttpActionBuilder {

    private var urlValue: String = ""
    private val headsMap = mutableMapOf<String, String>()
    private val paramsMap = mutableMapOf<String, Any?>()
    private val arrayParamsList = mutableListOf<Any?>()
    private var tagValue: String = ""
    private lateinit var apii: Api
    private var methodValue: HttpMethod? = null
    /**
     * Zero unless delayTime is called.
     */
    private var delayTimeValue: Long = 0L
    private var file: File? = null

    /**
     * Read once at construction, so a global callback set on the manager afterwards does not reach
     * this builder.
     */
    private var globalCallback: HttpCallback? = TSmartHttpManager.instance.getHttpGlobalCallback()
    private var callbackValue: HttpCallback? = null


    override fun url(url: String): HttpActionBuilder {
        urlValue = url
        return this
    }

    override fun url(): String {
        // Drops a single leading slash: "/user/info" becomes "user/info", while "//a" becomes
        // "/a"; the stored value keeps its slash.
        return if (urlValue.startsWith("/")) urlValue.substring(1, urlValue.length) else urlValue
    }

    override fun heads(heads: Map<String, String>): HttpActionBuilder {
        headsMap.putAll(heads)
        return this
    }

    override fun heads(): Map<String, String> {
        return headsMap
    }

    override fun params(params: Map<String, Any?>): HttpActionBuilder {
        paramsMap.putAll(params)
        return this
    }

    override fun params(): Map<String, Any?> {
        return paramsMap
    }

    override fun arrayParams(params: List<Any?>): HttpActionBuilder {
        // Appends rather than replaces, so two calls with [1] and then [2] leave [1, 2].
        arrayParamsList.addAll(params)
        return this
    }

    override fun arrayParams(): MutableList<Any?> {
        return arrayParamsList
    }

    override fun tag(tag: String): HttpActionBuilder {
        tagValue = tag
        return this
    }

    override fun tag(): String {
        return tagValue
    }

    override fun api(api: Api): HttpActionBuilder {
        this.apii = api
        return this
    }

    override fun api(): Api {
        return this.apii
    }

    override fun method(method: HttpMethod): HttpActionBuilder {
        this.methodValue = method
        return this
    }

    override fun method(): HttpMethod? {
        return this.methodValue
    }

    override fun globalCallback(): HttpCallback? {
        return this.globalCallback
    }

    override fun delayTime(delay: Long): HttpActionBuilder {
        this.delayTimeValue = delay
        return this
    }

    override fun delayTime(): Long {
        return delayTimeValue
    }

    override fun callback(): HttpCallback? {
        return callbackValue
    }

    override fun build(callback: HttpCallback): IHttpAction {
        // url and method are not checked, so an empty url or a null method reaches the action.
        if(!this::apii.isInitialized){
            throw IllegalArgumentException("apiService must be set.")
        }
        this.callbackValue = callback
        return HttpAction(this)
    }
}
