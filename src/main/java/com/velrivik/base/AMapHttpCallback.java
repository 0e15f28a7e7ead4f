package com.velrivik.base;

/**
 * The answer of an AMapManager look-up: the result, or a code and message when it failed.
 */
public interface AMapHttpCallback<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
