package com.velrivik.lib.httplib.http.impl

import com.velrivik.httplib.https.action.IHttpAction

/**
 * A request of the older SDK: the handle on an httplib request (an IHttpAction) that was built and
 * submitted. Its url, code, content, callback and cancel are those of that request, so the
 * callbacks, which are httplib callbacks, take it as it is.
 */
class HttpTask(action: IHttpAction) : IHttpAction by action
