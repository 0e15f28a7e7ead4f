package com.velrivik.httplib.https.action

import com.velrivik.httplib.https.builder.IActionBuilder

/**
 * A single request. url, code and content hold what its latest completion or failure recorded.
 */
interface IAction {
    /**
     * return request url.
     */
    fun getUrl(): String?

    /**
     * return http response code.
     */
    fun getCode(): Int

    /**
     * return http response content.
     */
    fun getContent(): String?

    /**
     * return action was executed.
     */
    fun isExecuted(): Boolean

    /**
     * cancel recall.
     */
    fun cancel()

    /**
     * return if action canceled.
     */
    fun isCanceled(): Boolean

    /**
     * return action builder.
     */
    fun getActionBuilder(): IActionBuilder
}
