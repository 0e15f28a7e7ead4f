package com.velrivik.lib.authorize.interfaces;

/**
 * A third-party account: its id on the platform and the access token of the sign-in.
 */
public interface IUserInfo {
    String getOpenId();

    String getToken();
}
