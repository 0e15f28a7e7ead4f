/*
 * Declares the chainable download builder: each setter returns the builder itself, paired getters
 * read values back, and build(callback) finishes the chain into a download action.
 */
package com.velrivik.httplib.https.builder

import com.velrivik.httplib.https.action.IDownloadAction
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.https.callback.DownloadCallback

interface IDownloadActionBuilder: IActionBuilder {

    fun url(url:String): IDownloadActionBuilder

    fun heads(heads:Map<String, String>): IDownloadActionBuilder

    fun params(params:Map<String, Any?>): IDownloadActionBuilder

    fun tag(tag:String):IDownloadActionBuilder

    fun api(api: Api):IDownloadActionBuilder

    fun filePath(filePath:String): IDownloadActionBuilder

    fun filePath():String

    fun cover(cover: Boolean): IDownloadActionBuilder

    fun cover():Boolean

    /**
     * Nullable, so callers must handle a builder that has no callback yet.
     */
    fun callback():DownloadCallback?

    fun build(callback: DownloadCallback):IDownloadAction

}
