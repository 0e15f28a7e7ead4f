package com.velrivik.lib.authorize.entity;

import com.velrivik.lib.authorize.interfaces.IUserInfo;

/**
 * A QQ profile answer (ret 0 is success) with the session it was read in.
 */
public class QQUserInfo implements IUserInfo {
    public int ret;
    public String openid;
    public long expiresIn;
    public String token;

    @Override
    public String getOpenId() {
        return openid;
    }

    @Override
    public String getToken() {
        return token;
    }
}
