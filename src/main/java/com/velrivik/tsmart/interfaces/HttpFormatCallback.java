package com.velrivik.tsmart.interfaces;

import com.velrivik.httplib.https.action.IHttpAction;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

/**
 * The result callback in the older form: onSuccess(task, data) and onFailure(task, code, message).
 * It is an httplib HttpFormatCallback, so it can be handed to any httplib request; httplib's
 * onSuccess and onFail come back here.
 */
public abstract class HttpFormatCallback<T> extends com.velrivik.httplib.callback.HttpFormatCallback<T> {

    /**
     * Stands for the request when a result is answered locally, without one.
     */
    private static final IHttpBaseTask NO_TASK = () -> null;

    public abstract void onSuccess(IHttpBaseTask task, T data);

    public abstract void onFailure(IHttpBaseTask task, int code, String message);

    @Override
    public void onSuccess(IHttpAction action, T data) {
        onSuccess(action != null ? action : NO_TASK, data);
    }

    @Override
    public void onFail(IHttpAction action, String message, int code) {
        onFailure(action != null ? action : NO_TASK, code, message != null ? message : "");
    }
}
