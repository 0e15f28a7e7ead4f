package com.velrivik.lib.authorize.interfaces;

/**
 * The result of a third-party sign-in: the account, or the platform's error code and message.
 */
public interface IAuthorizeLoginCallback {
    void onComplete(IUserInfo userInfo);

    void onError(int code, String msg);
}
