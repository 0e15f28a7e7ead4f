/*
 * Declares the chainable HTTP builder, the only one of the three builders that can also set array
 * params, an HTTP method and a delay, and it exposes a global callback next to the per-request
 * one.
 */
package com.velrivik.httplib.https.builder

import com.velrivik.httplib.https.HttpMethod
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.https.callback.HttpCallback

interface IHttpActionBuilder : IActionBuilder {

    fun url(url: String): IHttpActionBuilder

    fun heads(heads: Map<String, String>): IHttpActionBuilder

    fun params(params: Map<String, Any?>): IHttpActionBuilder

    fun arrayParams(params: List<Any?>): IHttpActionBuilder

    fun tag(tag: String): IHttpActionBuilder

    fun api(api: Api): IHttpActionBuilder

    fun method(method: HttpMethod): IHttpActionBuilder

    /**
     * Nullable: no method is implied until one is set.
     */
    fun method(): HttpMethod?

    fun globalCallback(): HttpCallback?

    fun delayTime(delay:Long):IHttpActionBuilder

    fun delayTime():Long

    fun callback():HttpCallback?

    fun build(callback: HttpCallback):IHttpAction
}
