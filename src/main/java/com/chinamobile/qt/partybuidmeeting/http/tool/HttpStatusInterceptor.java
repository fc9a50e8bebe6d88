/*
 * Watches every response for HTTP 424, which the code treats as an expired login, and announces it
 * once through an EventBus TXNativeEvent.
 */
package com.chinamobile.qt.partybuidmeeting.http.tool;

import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HttpStatusInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        boolean isHasRelogin = PrefUtils.getBoolean(MyApplication.appContext,"is_has_relogin",false);
        // The is_has_relogin preference is set before posting, so later 424 responses post nothing
        // while it stays true; the response is returned unchanged either way.
        if(response.code() == Integer.parseInt("424")&&!isHasRelogin){
           //登录过期
            PrefUtils.putBoolean(MyApplication.appContext,"is_has_relogin",true);
            EventBus.getDefault().post(new TXNativeEvent("424"));
        }
        return response;
    }
}
