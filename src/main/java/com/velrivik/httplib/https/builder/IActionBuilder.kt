/*
 * Declares the getters that the download, HTTP and upload builders all share.
 */
package com.velrivik.httplib.https.builder

import com.velrivik.httplib.https.api.Api

interface IActionBuilder {
    fun url(): String
    fun heads(): Map<String, String>
    fun tag(): String
    fun params(): Map<String, Any?>
    fun arrayParams():List<Any?>
    fun api():Api
}
