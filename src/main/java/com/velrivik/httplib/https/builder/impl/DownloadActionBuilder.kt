/*
 * Collects download settings through chained setters, each returning this same builder, and hands
 * itself to DownloadAction when build is called. Headers and params merge across calls, while url,
 * tag, api, file path and cover are overwritten by the latest call. build first checks that api
 * and file path were set, then stores the callback, so the action is created from a builder that
 * already holds every value.
 */
package com.velrivik.httplib.https.builder.impl

import com.velrivik.httplib.https.action.IDownloadAction
import com.velrivik.httplib.https.action.impl.DownloadAction
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.https.builder.IDownloadActionBuilder
import com.velrivik.httplib.https.callback.DownloadCallback

internal class DownloadActionBuilder : IDownloadActionBuilder {

    private var urlValue: String = ""
    /**
     * The getters return this live map, so later setter calls still change what a holder of the
     * map sees; a repeated key keeps the last value given.
     */
    private val headsMap = mutableMapOf<String, String>()
    private val paramsMap = mutableMapOf<String, Any?>()
    private var tagValue: String = ""
    /**
     * Reading api() before api(x) has been called throws UninitializedPropertyAccessException.
     */
    private lateinit var apii: Api
    private lateinit var file: String
    /**
     * Stays true unless cover(false) is called.
     */
    private var coverValue: Boolean = true

    private var callbackValue: DownloadCallback? = null


    override fun url(url: String): DownloadActionBuilder {
        urlValue = url
        return this
    }

    override fun url(): String {
        return urlValue
    }

    override fun heads(heads: Map<String, String>): DownloadActionBuilder {
        headsMap.putAll(heads)
        return this
    }

    override fun heads(): Map<String, String> {
        return headsMap
    }

    override fun params(params: Map<String, Any?>): DownloadActionBuilder {
        paramsMap.putAll(params)
        return this
    }

    override fun params(): Map<String, Any?> {
        return paramsMap
    }

    override fun tag(tag: String): DownloadActionBuilder {
        tagValue = tag
        return this
    }

    override fun tag(): String {
        return tagValue
    }

    override fun api(api: Api): DownloadActionBuilder {
        apii = api
        return this
    }

    override fun api(): Api {
        return apii
    }

    override fun filePath(filePath: String): DownloadActionBuilder {
        file = filePath
        return this
    }

    override fun filePath(): String {
        return file
    }

    override fun cover(cover: Boolean): DownloadActionBuilder {
        this.coverValue = cover
        return this
    }

    override fun cover(): Boolean {
        return coverValue
    }

    /**
     * There are no array params here: each call returns a new empty list, so anything added to it
     * is not kept.
     */
    override fun arrayParams(): MutableList<Any?> {
        return mutableListOf()
    }

    override fun callback(): DownloadCallback? {
        return callbackValue
    }

    override fun build(callback: DownloadCallback): IDownloadAction {
        if (!this::apii.isInitialized) {
            throw IllegalArgumentException("apiService must be set.")
        }
        if (!this::file.isInitialized) {
            throw IllegalArgumentException("apiService must be set.")
        }
        callbackValue = callback
        return DownloadAction(this)
    }
}
