/*
 * Replaces the User-Agent header with the system http.agent value and unwraps JSONP bodies into
 * plain JSON before the converter parses them.
 */
package com.chinamobile.qt.partybuidmeeting.http.tool;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonpIntercepter implements Interceptor {
    /**
     * 系统默认的 UserAgent
     */
    private static final String UA = System.getProperty("http.agent");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", UA)
                .build());
        MediaType mediaType = response.body().contentType();
        // The body can be read only once, so the text is kept and a new body is built from it with
        // the original media type.
        final String content = response.body().string().trim();
        String responContent = content;
        //判断是否为JSONP
        if (content.startsWith("callback")) {
            // For "callback({});", index 9 skips "callback(" and length minus 2 drops ");",
            // leaving "{}".
            int startPosition = 9;
            int endPosition = content.length() - 2;
            //把前后的函数和括号去掉，只留下json
            responContent = content.substring(startPosition, endPosition);
        }
        //重新构造一个response 返回
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, responContent))
                .build();
    }
}
