package com.velrivik.tsmart.cloud

import com.velrivik.httplib.TSmartEnvironment
import com.velrivik.httplib.https.callback.HttpCallback
import com.velrivik.lib.httplib.http.impl.HttpTask

/**
 * The base of the older SDK's sub-APIs that name their own service by a full URL (the robot
 * vacuum's TSmartRoombaSub): the map is posted as JSON to that URL through httplib (with the
 * logged-in user's token) and the reply reaches the callback, a format or a page callback.
 */
open class BaseApi : com.velrivik.httplib.api.BaseApi() {

    protected fun doJsonPostWithObject(url: String, map: Map<String, Any>, callback: HttpCallback): HttpTask =
        HttpTask(doPost(TSmartEnvironment.instance.deviceApi, url, map, callback))
}
