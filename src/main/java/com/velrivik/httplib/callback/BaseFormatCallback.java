package com.velrivik.httplib.callback;

import com.velrivik.httplib.https.action.IHttpAction;
import com.velrivik.httplib.https.callback.HttpCallback;

/**
 * Declares the result method of {@link HttpFormatCallback} in Java, so that Kotlin subclasses may
 * take the action and the data as nullable or non-null.
 */
public abstract class BaseFormatCallback<T> implements HttpCallback {

    public abstract void onSuccess(IHttpAction action, T data);
}
