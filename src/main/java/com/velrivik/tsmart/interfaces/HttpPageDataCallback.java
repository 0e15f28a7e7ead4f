package com.velrivik.tsmart.interfaces;

import com.velrivik.httplib.https.action.IHttpAction;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.HashMap;
import java.util.List;

/**
 * The page callback in the older form: onSuccess(task, total, rows) and onFailure(task, code,
 * message). It is an httplib HttpPageDataCallback, so it can be handed to any httplib page request.
 */
public abstract class HttpPageDataCallback<T> extends com.velrivik.httplib.callback.HttpPageDataCallback<T> {

    public HttpPageDataCallback() {
        super(null);
    }

    public abstract void onSuccess(IHttpBaseTask task, int totalData, List<T> data);

    public abstract void onFailure(IHttpBaseTask task, int code, String message);

    @Override
    public void onSuccess(IHttpAction action, int totalCount, List<T> data, HashMap<String, Object> moreData) {
        onSuccess((IHttpBaseTask) action, totalCount, data);
    }

    @Override
    public void onFail(IHttpAction action, String message, int code) {
        onFailure(action, code, message != null ? message : "");
    }
}
