package com.velrivik.httplib.https.callback;

import com.velrivik.httplib.https.action.IHttpAction;

/**
 * The two methods of {@link HttpCallback}, declared in Java so that Kotlin implementations may take
 * the action and the texts as nullable or non-null, as each caller writes them.
 */
public interface HttpResultCallback {

    /**
     * 请求失败
     */
    void onFail(IHttpAction action, String message, int code);

    /**
     * 调用format之后的数据
     */
    void onFormatData(IHttpAction action, String data);
}
