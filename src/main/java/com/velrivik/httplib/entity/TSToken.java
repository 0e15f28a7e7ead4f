package com.velrivik.httplib.entity;

/**
 * The tokens of a login; each is sent as the Authorization header.
 */
public class TSToken {
    private String token;
    /**
     * Sent to /appLogin/refreshToken
     */
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
