/*
 * Has a single public access_token field and no behaviour.
 */
package com.cydevio.security.sdk.bean;

public class RefreshToken {
    public String access_token;
}
