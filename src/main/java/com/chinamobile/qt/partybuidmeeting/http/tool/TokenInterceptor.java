/*
 * Builds OkHttp interceptors that attach a fixed token, captured when the interceptor is built, as
 * the Authorization header.
 */
package com.chinamobile.qt.partybuidmeeting.http.tool;

import android.text.TextUtils;

import okhttp3.Interceptor;

/**
 * 给请求加上 Authorization 头
 */
public class TokenInterceptor {

    public static Interceptor getTokenInterceptor(final String token) {
        return chain -> {
            // A null or empty token sends the request unchanged.
            if (TextUtils.isEmpty(token)) {
                return chain.proceed(chain.request());
            }
            // header() replaces any existing Authorization value instead of adding a second one.
            return chain.proceed(chain.request().newBuilder().header("Authorization", token).build());
        };
    }
}
