package com.velrivik.lib.authorize.entity;

import com.velrivik.lib.authorize.interfaces.IUserInfo;

/**
 * The WeChat account of a sign-in: its openid and the access token WeChat gave for it.
 */
public class WeChatUserInfo implements IUserInfo {
    private final String openid;
    private final String token;

    public WeChatUserInfo(String openid, String token) {
        this.openid = openid;
        this.token = token;
    }

    @Override
    public String getOpenId() {
        return openid;
    }

    @Override
    public String getToken() {
        return token;
    }
}
