package com.velrivik.httplib.callback;

import com.velrivik.httplib.https.action.IHttpAction;
import com.velrivik.httplib.https.callback.HttpCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Declares the result method of {@link HttpPageDataCallback} in Java, so that Kotlin subclasses
 * may take its arguments as nullable or non-null, and the list as List or MutableList.
 */
public abstract class BasePageDataCallback<T> implements HttpCallback {

    public abstract void onSuccess(IHttpAction action, int totalCount, List<T> data, HashMap<String, Object> moreData);
}
