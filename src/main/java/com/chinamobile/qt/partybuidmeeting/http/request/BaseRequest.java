/*
 * Common base of the request objects, carrying the token and service address that the use cases
 * fill in before a call.
 */
package com.chinamobile.qt.partybuidmeeting.http.request;

/**
 * 请求的公共部分：token 与服务地址（不随请求体发送）
 */
public class BaseRequest {

    /**
     * transient keeps both fields out of Java and Gson serialization, which is how they stay out
     * of the JSON body.
     */
    private transient String token;
    private transient String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
