/*
 * Both halves of the payload handling used by CommInterceptor. decryptReponse looks for a
 * response_body field and decodes it through AuthHelper, using the parser chosen by the
 * ActiveType. It puts the decoded token back as JSON, and on any error returns the response
 * unchanged. encryptParams wraps the encrypted token as {"params": token}. It passes the stored
 * user id and the concatenated values unless strParams is null.
 */
package com.cydevio.security.sdk;

import android.text.TextUtils;

import com.cydevio.security.sdk.exception.CydevioSDKException;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AuthHelper;

/**
 * describe：加解密操作
 */

public class HttpEncrypt {

    public static String decryptReponse(String response, CommInterceptor.ActiveType type) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("response_body")) {
                String response_body = object.getString("response_body");

                Map<String, String> map = null;

                if (type == CommInterceptor.ActiveType.UNACITVE) {
                    map = AuthHelper.parseStatusTokenSimple(CydevioSDK.getContext(),
                            response_body);
                } else if (type == CommInterceptor.ActiveType.ACTIVE) {
                    String userId = ShareUtils.getValue("cydevio_userid");
                    map = AuthHelper.parseStatusTokenLocal(CydevioSDK.getContext(),
                            userId,
                            response_body);
                }

                // A status other than "0" throws into the catch, so the caller gets the raw
                // response. A null type leaves map null and ends the same way.
                if (!"0".equals(map.get("status"))) {
                    throw new CydevioSDKException("返回数据解密错误");
                }
                String token = map.get("token");
                // JSONTokener turns the token text into an object, array or plain value, so a
                // token such as {"a":1} becomes a nested object rather than a quoted string.
                object.put("response_body", new JSONTokener(token).nextValue());

                response = object.toString();
            }
        } catch (Exception e) {
            LogUtils.info(HttpEncrypt.class.getName()
                    + "==" + e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    public static String encryptParams(JSONObject jsonParam, String strParams) {
        JSONObject map = new JSONObject();
        String userId = ShareUtils.getValue("cydevio_userid");
        Map<String, String> keyvalues = null;
        if (strParams == null) {
            keyvalues = AuthHelper.parseStatusJson(CydevioSDK.getContext(),
                    null,
                    jsonParam);
        } else {
            keyvalues = AuthHelper.parseStatusJsonWithArg(CydevioSDK.getContext(),
                    userId,
                    jsonParam, strParams);
        }

        try {
            // On a status other than "0" nothing is put, so the method returns "{}".
            if (!"0".equals(keyvalues.get("status"))) {
                FileUtils.write(keyvalues.get("status") + "请求参数加密错误");
                throw new CydevioSDKException(keyvalues.get("status") + "请求参数加密错误");
            }
            map.put("params", keyvalues.get("token"));

            String token = keyvalues.get("token");

            FileUtils.write("加密出来的参数：" + (TextUtils.isEmpty(keyvalues.get("token")) ?
                    keyvalues.get("status") + "加密出来的参数为空" : token));
        } catch (Exception e) {
            FileUtils.write("请求参数加密错误" + e.getMessage());
            LogUtils.info(HttpEncrypt.class.getName()
                    + "==" + e.getMessage());
            e.printStackTrace();
        }

        return map.toString();
    }
}
