/*
 * Token reply of the login call, extending BaseR with the issued access token, token type, refresh
 * token and lifetime.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * 登录（auth/oauth/token）的返回
 */
public class LoginResponse extends BaseR {

    /**
     * The underscores keep the field names equal to the reply's JSON keys; there are no setters,
     * so only deserialization fills these fields.
     */
    private String access_token;
    private String token_type;
    private String refresh_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
