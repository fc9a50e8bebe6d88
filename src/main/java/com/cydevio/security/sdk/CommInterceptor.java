/*
 * Rewrites POST form requests into an encrypted JSON body, and passes every response body through
 * decryption before the caller sees it. The URL picks one ActiveType, which is used for both
 * directions. The three activation paths encrypt without the concatenated values and decrypt with
 * the simpler parser in HttpEncrypt. Form fields are URL-decoded into a JSONObject, and all values
 * except b64file are concatenated in form order for encryption. If encryption throws, the request
 * goes on with its original body.
 */
package com.cydevio.security.sdk;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * describe：请求和响应数据拦截（加解密）
 */

public class CommInterceptor implements Interceptor {

    public enum ActiveType {UNACITVE, ACTIVE}

    private ActiveType encryptionType(String url) {
        // This is a plain substring test on the full URL, so a match anywhere, query included,
        // selects UNACITVE.
        if (url.contains("init/apply4active")
                || url.contains("init/active")
                || url.contains("init/checkUserInfo")) {
            return ActiveType.UNACITVE;
        } else {
            return ActiveType.ACTIVE;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = chain.request().url().toString();
        String method = chain.request().method();
        Request.Builder requestBuilder = chain.request().newBuilder()
                .url(url);
        ActiveType type = encryptionType(url);
        try {
            //post请求需要加解密
            if ("POST".equals(method)) {
                RequestBody body = chain.request().body();
                JSONObject jsonParam = new JSONObject();
                StringBuilder strParams = new StringBuilder();
                if (body instanceof FormBody) {
                    for (int i = 0; i < ((FormBody) body).size(); i++) {
                        String key = ((FormBody) body).encodedName(i);
                        // Keys keep their encoded form, while values are decoded as UTF-8.
                        String value = URLDecoder.decode(((FormBody) body).encodedValue(i), "UTF-8");
                        // b64file stays in the JSON but is left out of the concatenation: fields
                        // a=1, b64file=X, c=2 give "12".
                        if (!"b64file".equals(key)) {
                            strParams.append(value);
                        }
                        jsonParam.put(key, value);
                    }
                }

                // Only the field names: the plain values must not reach the log or the file
                LogUtils.info("url is " + url
                        + "\nparams===" + jsonParam.names());
                FileUtils.write("url is " + url + "加密前参数：" + jsonParam.names());
                String jsonParams = HttpEncrypt.encryptParams(
                        jsonParam,
                        type == ActiveType.UNACITVE ? null : strParams.toString());
                FileUtils.write("url is " + url + "加密后参数：" + jsonParams);

                requestBuilder.post(RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        jsonParams));

            }
        } catch (Exception e) {
            LogUtils.info(CommInterceptor.class.getName()
                    + "==" + e.getMessage());
            e.printStackTrace();
        }

        // These headers are added to every request, whatever its method.
        Response originalResponse = chain.proceed(requestBuilder
                .addHeader("Content-Type", "application/json")
                .addHeader("charset", "uft-8")
                .build());

        // string() reads and consumes the whole body, so the response is rebuilt below with the
        // decrypted text.
        String ret = originalResponse.body().string();

        String result = HttpEncrypt.decryptReponse(ret, type);

        LogUtils.info("url is " + url + "\nresult===" + result);

        //解密返回数据
        Response response = originalResponse.newBuilder()
                .body(ResponseBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        result))
                .build();
        return response;
    }
}
