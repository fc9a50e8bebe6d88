/*
 * Turns request objects into RxJava calls: each public call copies the request's token and base
 * URL onto this instance, builds a fresh OkHttp client and Retrofit service from them, then
 * invokes the matching ApiService method. Since getInstance returns a new object every time, token
 * and url live only on the instance that made the call. The client chains the server-setting
 * interceptor, a logging interceptor, the 424 status check, the JSONP unwrapper and the token
 * interceptor, in that order.
 */
package com.chinamobile.qt.partybuidmeeting.http.tool;

import com.chinamobile.qt.partybuidmeeting.entity.LingdaoAreaResponse;
import com.chinamobile.qt.partybuidmeeting.entity.LoginResponse;
import com.chinamobile.qt.partybuidmeeting.entity.MailResponse;
import com.chinamobile.qt.partybuidmeeting.entity.MsgResponse;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.chinamobile.qt.partybuidmeeting.http.request.GetMailNumRequest;
import com.chinamobile.qt.partybuidmeeting.http.request.GetMsgNumRequest;
import com.chinamobile.qt.partybuidmeeting.http.request.InsertForumRequest;
import com.chinamobile.qt.partybuidmeeting.http.request.LanbaoCmsRequest;
import com.chinamobile.qt.partybuidmeeting.http.request.LingdaoAreaRequest;
import com.chinamobile.qt.partybuidmeeting.http.request.LoginRequest;
import com.chinamobile.qt.partybuidmeeting.http.request.UserInfoRequest;
import com.chinamobile.qt.partybuidmeeting.http.response.LanbaoCmsResponse;
import com.chinamobile.qt.partybuidmeeting.http.response.ResetPasswordResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.chinamobile.qt.partybuidmeeting.utils.ServerSetting;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * 通过DataManager对象调用相应ApiServices，实现请求，返回结果为Observable类型便于扩展
 */
public class DataManager {

    private ApiService apiServices;
    public static DataManager dataManager;

    /**
     * Read only while a service is being built; changing them afterwards does not affect a service
     * already created.
     */
    private String token;
    private String url;

    private DataManager() {
    }

    /**
     * 创建OkHttpClient.Builder
     */
    private static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Only the connect timeout is set here; read and write timeouts keep OkHttp's defaults.
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);

        clientBuilder.eventListenerFactory(HttpEventListener.FACTORY);
        clientBuilder.addInterceptor(ServerSetting.interceptor());

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // 1.NONE：不记录任何消息.2.BASIC：仅记录请求方法、url、响应状态代码、执行时间
        // 3.HEADERS：记录常规请求方法、url的所有标头、响应状态代码和执行时间
        // 4.BODY：记录请求方法、url、标头(标头组)和正文.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        return clientBuilder;
    }

    /**
     * 创建ApiService
     *
     * @return apiServices接口
     */
    private ApiService createService() {
        OkHttpClient.Builder builder = createClientBuilder();
        // Application interceptors run in the order added for requests and in reverse for
        // responses, so the token interceptor changes the request last, and the JSONP unwrapper
        // rewrites the body before HttpStatusInterceptor sees it.
        builder.addInterceptor(new HttpStatusInterceptor());
        //解决jsonp 类型返回
        builder.addInterceptor(new JsonpIntercepter());
        // The token is captured now, when the client is built, which is why each public call sets
        // the token before asking for the service.
        builder.addInterceptor(TokenInterceptor.getTokenInterceptor(getToken()));
        OkHttpClient client = builder.build();
        // getUrl() must be non-null and a valid base URL with a trailing slash, or Retrofit's
        // builder throws.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getUrl())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * 获取DataManager实例
     *
     * @return DataManager实例
     */
    public static DataManager getInstance() {
        // Returns a new instance on every call, so state set on one instance is not seen by
        // others.
        return new DataManager();
    }

    /**
     * 获取ApiService实例
     *
     * @return ApiService实例
     */
    public ApiService getApiServices() {
        // Builds a new client and service on each call, using the current token and url.
        return createService();
    }

    private String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }


    /**
     * 清空ApiService
     */
    public void clearObject() {
        if (apiServices != null) {
            apiServices = null;
        }
    }

    /**
     * 获取用户信息
     */
    public Observable<UserInfoResponse> getUserInfo(UserInfoRequest request) {
        // Both setters run before getApiServices because createService reads token and url while
        // building.
        setToken(request.getToken());
        setUrl(request.getUrl());
        return getApiServices().getUserInfo(

        );
    }

    /**
     * 获取渝快办待办数量
     */
    public Observable<MsgResponse> getMsgNum(GetMsgNumRequest request) {
        setToken(request.getToken());
        setUrl(request.getUrl());
        return getApiServices().getMsgNum(
                request.getCurrent(),
                request.getSize(),
                request.getType()
        );
    }

    /**
     * 获取渝快办待办数量
     */
    public Observable<MsgResponse> getMsgNumNew(GetMsgNumRequest request) {
        setToken(request.getToken());
        setUrl(request.getUrl());
        return getApiServices().getMsgNumNew(
                request.getRoleId(),
                request.getOrgId(),
                request.getCurrent(),
                request.getSize(),
                request.getType()
        );
    }

    /**
     * 获取渝快办邮件数量
     */
    public Observable<MailResponse> getMailNum(GetMailNumRequest request) {
        setToken(request.getToken());
        setUrl(request.getUrl());
        return getApiServices().getMailNum(
                request.getCurrent(),
                request.getSize(),
                request.getStatus()
        );
    }

    /**
     * 获取lanbao新闻
     */
    public Observable<LanbaoCmsResponse> lanbaoCms(LanbaoCmsRequest request) {
        setToken(request.getToken());
        setUrl(request.getUrl());
        return getApiServices().lanbaoCms(
                request.getCategoryId(),
                request.getPageNum(),
                request.getPageSize()
        );
    }

    /**
     * 获取区域数据
     */
    public Observable<LingdaoAreaResponse> getAreaData(LingdaoAreaRequest request) {
        setToken(request.getToken());
        setUrl(request.getUrl());
        return getApiServices().getAreaData(
                request.getAreaId()
        );
    }

    /**
     * 用户登录
     */
    public Observable<LoginResponse> login(LoginRequest request) {
        setToken(request.getToken());
        setUrl(request.getUrl());
        return getApiServices().login(
                request.getUsername(),
                request.getPassword(),
                request.getGrant_type(),
                request.getScope()
        );
    }

    /**
     * 用户登录
     */
    public Observable<LoginResponse> newlogin(LoginRequest request) {
        setToken(request.getToken());
        setUrl(request.getUrl());
        // The auth token goes out as the token query value, separate from getToken(), which only
        // feeds the token interceptor.
        return getApiServices().newLogin(
                request.getGrant_type(),
                request.getScope(),
                request.getAuthToken()
        );
    }

    /**
     * 发布论坛帖子
     */
    public Observable<ResetPasswordResponse> insertForum(InsertForumRequest request) {
        // Unlike the other calls, this does not copy a token or url from the request, so setToken
        // and setUrl must be called on this same instance first.
        return getApiServices().insertForum(
                request
        );
    }
}
