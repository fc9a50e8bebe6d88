/*
 * The override server is read again on every request, so a change to the property also affects
 * clients that were built earlier with this interceptor.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 服务器设置：系统属性 dangjianyun.server（如 http://127.0.0.1:8080）设置后，
 * 代码中写定的服务器地址的请求改发到该服务器，路径和参数不变。
 * OKHttpManager 与 DataManager 的 client 都加了这里的拦截器。
 */
public class ServerSetting {

    public static final String PROPERTY = "dangjianyun.server";

    public static HttpUrl server() {
        String server = System.getProperty(PROPERTY);
        // An unset or empty property means no override. A value that HttpUrl.parse cannot read
        // also gives null, and then requests pass through unchanged.
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }

    public static Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl server = server();
                if (server != null) {
                    // Only the scheme, host and port change. For example, an https request on port
                    // 443 goes out as http on port 8080 with the same path and query, and a
                    // property without a port gets that scheme's default port.
                    HttpUrl url = request.url().newBuilder()
                            .scheme(server.scheme())
                            .host(server.host())
                            .port(server.port())
                            .build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        };
    }
}
