/*
 * Collects upload settings through chained setters and passes itself to UploadAction on build.
 * Headers and params merge across calls, with the latest value winning on a repeated key, while
 * url, tag and api are replaced. build throws IllegalArgumentException when no api was set;
 * otherwise it stores the callback and creates the action.
 */
package com.velrivik.httplib.https.builder.impl

import com.velrivik.httplib.https.action.IUploadAction
import com.velrivik.httplib.https.action.impl.UploadAction
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.https.builder.IUploadActionBuilder
import com.velrivik.httplib.https.callback.UploadCallback

internal class UploadActionBuilder : IUploadActionBuilder {

    private var urlValue: String = ""
    private val headsMap = mutableMapOf<String, String>()
    private val paramsMap = mutableMapOf<String, Any?>()
    private var tagValue: String = ""
    /**
     * Left uninitialized until api(x) is called; calling api() before that throws.
     */
    private lateinit var apii: Api

    private var callbackValue: UploadCallback? = null


    override fun url(url: String): UploadActionBuilder {
        urlValue = url
        return this
    }

    override fun url(): String {
        return urlValue
    }

    override fun heads(heads: Map<String, String>): UploadActionBuilder {
        headsMap.putAll(heads)
        return this
    }

    override fun heads(): Map<String, String> {
        return headsMap
    }

    override fun params(params: Map<String, Any?>): UploadActionBuilder {
        paramsMap.putAll(params)
        return this
    }

    override fun params(): Map<String, Any?> {
        return paramsMap
    }

    override fun tag(tag: String): UploadActionBuilder {
        tagValue = tag
        return this
    }

    override fun tag(): String {
        return tagValue
    }

    override fun api(api: Api): UploadActionBuilder {
        apii = api
        return this
    }

    override fun api(): Api {
        return apii
    }

    /**
     * Returns a new empty list on each call, so nothing added to it is kept.
     */
    override fun arrayParams(): MutableList<Any?> {
        return mutableListOf()
    }

    override fun callback(): UploadCallback? {
        return callbackValue
    }

    override fun build(callback: UploadCallback): IUploadAction {
        if (!this::apii.isInitialized) {
            throw IllegalArgumentException("apiService must be set.")
        }
        // Set before the action is created, so callback() on this builder returns it from then on.
        callbackValue = callback
        return UploadAction(this)
    }
}
