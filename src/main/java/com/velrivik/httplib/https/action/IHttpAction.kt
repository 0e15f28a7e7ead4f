/*
 * Request action that is also an IHttpBaseTask, exposing its HttpCallback and a submit that
 * returns itself.
 */
package com.velrivik.httplib.https.action

import com.velrivik.httplib.https.callback.HttpCallback
import com.velrivik.lib.httplib.http.IHttpBaseTask

interface IHttpAction : IAction, IHttpBaseTask {
    /**
     * return http callback.
     */
    fun getCallback(): HttpCallback?

    /**
     * execute action.
     */
    fun submit(): IHttpAction
}
