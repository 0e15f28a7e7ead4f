package com.velrivik.tsmart.interfaces;

import com.velrivik.lib.httplib.http.IHttpBaseTask;

/**
 * The user part of {@link TSmartApi}.
 */
public interface ITSmartUser {

    /**
     * The access token of the login, or null when no one is logged in.
     */
    String getToken();

    /**
     * Signs in again with the saved login (a stale token is refreshed on the way) and hands the
     * reply of /user/info to the callback.
     */
    IHttpBaseTask appTokenLogin(HttpFormatCallback<?> callback);
}
