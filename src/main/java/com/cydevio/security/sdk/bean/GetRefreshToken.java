/*
 * Holds a refresh token and its expiry, with both values kept as strings.
 */
package com.cydevio.security.sdk.bean;

public class GetRefreshToken {

    public String refresh_token;
    public String expires_in;
}
