package com.cydevio.security.sdk.bean;

/**
 * The server's millis followed by a 44-character base64 check value.
 */
public class HmacBean {
    /**
     * Take the last 44 characters as the check value; what comes before is the millis.
     */
    public String hmac;
}
