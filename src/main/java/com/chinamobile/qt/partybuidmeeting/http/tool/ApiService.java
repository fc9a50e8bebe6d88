/*
 * Declares the HTTP endpoints as a Retrofit interface whose methods each return an RxJava
 * Observable that performs the call when subscribed. DataManager creates the implementation with a
 * base URL it is given, so the relative paths here resolve against that URL rather than against
 * the Base_URL constant.
 */
package com.chinamobile.qt.partybuidmeeting.http.tool;

import com.chinamobile.qt.partybuidmeeting.entity.LingdaoAreaResponse;
import com.chinamobile.qt.partybuidmeeting.entity.LoginResponse;
import com.chinamobile.qt.partybuidmeeting.entity.MailResponse;
import com.chinamobile.qt.partybuidmeeting.entity.MsgResponse;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.chinamobile.qt.partybuidmeeting.http.request.InsertForumRequest;
import com.chinamobile.qt.partybuidmeeting.http.response.LanbaoCmsResponse;
import com.chinamobile.qt.partybuidmeeting.http.response.ResetPasswordResponse;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Endpoints differ in how they send data: login posts form fields, insertForum serializes its
 * request object into the body with Gson, and the others pass values as query parameters,
 * including getMsgNum and lanbaoCms, which are POSTs with no body. getMsgNumNew and getMailNum add
 * a JSON Content-type header; as GETs they send no body. getMsgNumNew sends its last argument
 * under the key status, and newLogin calls the token path with a GET, passing its token as a query
 * value.
 */
public interface ApiService {


    /**
     * Retrofit requires a base URL ending in a slash for relative paths like these to be appended
     * after it.
     */
    String Base_URL = "https://203.0.113.10:443/dwapi/";


    /**
     * 用户登录
     */

    @FormUrlEncoded
    @POST("auth/oauth/token")
    Observable<LoginResponse> login(
            @Field("username") String username,
            @Field("password") String pwd,
            @Field("grant_type") String grant_type,
            @Field("scope") String scope
    );

    /**
     * 用户登录
     */

    @GET("auth/oauth/token")
    Observable<LoginResponse> newLogin(
            @Query("grant_type") String grant_type,
            @Query("scope") String scope,
            @Query("token") String token
    );

    /**
     * 获取用户信息
     */


    @GET("admin/userInfo/info")
    Observable<UserInfoResponse> getUserInfo(
    );

    /**
     * 获取渝快办数量
     */

    @Headers("Content-type:application/json;charset=UTF-8")
    @GET("admin/info/getMessageByPage4APP")
    Observable<MsgResponse> getMsgNumNew(
            @Query("roleId") String roleId,
            @Query("orgId") String orgId,
            @Query("current") int current,
            @Query("size") int size,
            @Query("status") int type
    );

    /**
     * 获取渝快办数量（旧）
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("admin/info/getAllMessageByPage")
    Observable<MsgResponse> getMsgNum(
            @Query("current") int current,
            @Query("size") int size,
            @Query("type") int type
    );

    /**
     * 获取邮件数量
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @GET("admin/info/getMailByPage")
    Observable<MailResponse> getMailNum(
           @Query("current") int current,
           @Query("size") int size,
           @Query("status") int status
    );

    /**
     * 获取lanbao新闻
     */

    @POST("api/smart-cms/article/categoryIdList")
    Observable<LanbaoCmsResponse> lanbaoCms(
            @Query("categoryId") long categoryId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
            );

    /**
     * 发布论坛帖子
     */

    @POST("api/party-service/hudong/tiezi")
    Observable<ResetPasswordResponse> insertForum(
            @Body InsertForumRequest request
    );

    /**
     * 获取区域数据
     */

    @GET("pms/pms/vba")
    Observable<LingdaoAreaResponse> getAreaData(
            @Query("areaId") String areaId
    );
}
