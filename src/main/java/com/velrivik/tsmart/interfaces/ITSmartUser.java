package com.velrivik.tsmart.interfaces;

import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.tsmart.cloud.entity.ProtocolDetailEntity;

import java.util.List;

/**
 * The user part of {@link TSmartApi}.
 */
public interface ITSmartUser {

    /**
     * The access token of the login, or null when no one is logged in.
     */
    String getToken();

    /**
     * The refresh token of the login, or null when no one is logged in: the app's test for a login.
     */
    String getRefreshToken();

    /**
     * Signs in again with the saved login (a stale token is refreshed on the way) and hands the
     * reply of /user/info to the callback.
     */
    IHttpBaseTask appTokenLogin(HttpFormatCallback<?> callback);

    /**
     * The agreement documents of the cloud (/protocol/list).
     */
    IHttpBaseTask getProtocolList(HttpFormatCallback<List<ProtocolDetailEntity>> callback);
}
