package com.velrivik.lib.httplib.http

/**
 * A request as the older callbacks see it. Every httplib request (IHttpAction) is one; resultContent
 * is the raw reply text it recorded.
 */
interface IHttpBaseTask {

    fun getContent(): String?

    val resultContent: String?
        get() = getContent()
}
