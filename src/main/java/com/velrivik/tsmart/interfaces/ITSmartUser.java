package com.velrivik.tsmart.interfaces;

import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.tsmart.cloud.entity.AdEntity;
import com.velrivik.tsmart.cloud.entity.ProtocolDetailEntity;
import com.velrivik.tsmart.cloud.entity.SetupNetEntity;

import java.util.ArrayList;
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

    /**
     * The logged-in user (httplib's user of the login), or null when no one is logged in.
     */
    ITBUser loginUser();

    /**
     * The same as {@link #loginUser()}, for callers that read it as a property.
     */
    default ITBUser getLoginUser() {
        return loginUser();
    }

    /**
     * The advertisements of the app's start screen.
     */
    HttpTask getAdList(HttpFormatCallback<ArrayList<AdEntity>> callback);

    /**
     * How to put the product into network setup.
     */
    HttpTask setupNetInfo_224(String productId, HttpFormatCallback<SetupNetEntity> callback);

    /**
     * The address of the help page for a product whose setup failed.
     */
    HttpTask setupNetHelp(String productId, HttpFormatCallback<String> callback);

    /**
     * Logs the user in on the TV whose login code (inviteId) was scanned.
     */
    HttpTask scanLoginTV(String inviteId, HttpFormatCallback<com.google.gson.JsonObject> callback);
}
