/*
 * Declares the chainable upload builder, with only the common setters plus build(callback), which
 * turns the settings into an upload action.
 */
package com.velrivik.httplib.https.builder

import com.velrivik.httplib.https.action.IUploadAction
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.https.callback.UploadCallback

interface IUploadActionBuilder: IActionBuilder {

    fun url(url:String): IUploadActionBuilder

    fun heads(heads:Map<String, String>): IUploadActionBuilder

    fun params(params:Map<String, Any?>): IUploadActionBuilder

    fun tag(tag:String):IUploadActionBuilder

    fun api(api: Api):IUploadActionBuilder

    /**
     * Nullable, so callers must allow for no callback.
     */
    fun callback():UploadCallback?

    fun build(callback: UploadCallback): IUploadAction

}
