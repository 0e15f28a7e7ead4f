/*
 * Holds the QQ SDK's login answer: result code, message, openid, access token and expiry. The
 * fields have getters but no setters. The expiry is kept as text, not as a number.
 */
package com.velrivik.lib.authorize.entity;

/**
 * The QQ SDK's login answer (ret 0 is success).
 */
public class QQLoginResult {
    private int ret;
    private String msg;
    private String openid;
    private String access_token;
    private String expires_in;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
