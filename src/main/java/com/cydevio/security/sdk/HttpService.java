/*
 * Retrofit endpoints for the SDK backend, each returning an RxJava Observable that performs the
 * call when subscribed. Every POST is form-encoded. When sent through CommInterceptor, its fields
 * arrive as a FormBody, are put into JSON and encrypted, and their values are concatenated in
 * parameter order, so reordering parameters changes that string. The apply4active, active and
 * checkUserInfo paths are the ones CommInterceptor treats as UNACITVE.
 */
package com.cydevio.security.sdk;

import com.cydevio.security.sdk.bean.ActiveInfo;
import com.cydevio.security.sdk.bean.ApiResponse;
import com.cydevio.security.sdk.bean.GetRefreshToken;
import com.cydevio.security.sdk.bean.HmacBean;
import com.cydevio.security.sdk.bean.ProptiesInfo;
import com.cydevio.security.sdk.bean.RefreshToken;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.bean.CydevioCheckUserInfo;
import com.cydevio.security.sdk.bean.CydevioUser;

import java.util.List;

import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface HttpService {

    /**
     * Under the ACTIVE type the concatenation here is uuid then sign, and the stored user id is
     * passed to encryption.
     */
    @FormUrlEncoded
    @POST("mapi/01/init/getuserinfo")
    Observable<ApiResponse<CydevioUser>> getuserinfo(@Field("uuid")
                                                            String uuid,
                                                    @Field("sign")
                                                            String sign
    );

    /**
     * del_uuids travels as a single form value. Retrofit leaves a null argument out of the form,
     * and so also out of the concatenation.
     */
    @FormUrlEncoded
    @POST("mapi/01/device/delete")
    Observable<ApiResponse<String>> devicesDelete(@Field("uuid")
                                                        String uuid,
                                                @Field("del_uuids")
                                                        String del_uuids,
                                                @Field("sign")
                                                        String sign
    );

    /**
     * The values are concatenated in the order uuid, sign, deviceinfo.
     */
    @FormUrlEncoded
    @POST("mapi/01/push/getlist")
    Observable<ApiResponse<List<CydevioAuthInfo>>> getPushList(@Field("uuid")
                                                                      String uuid,
                                                              @Field("sign")
                                                                      String sign,
                                                              @Field("deviceinfo")
                                                                      String deviceinfo
    );

    /**
     * Four values are concatenated: uuid, token, sign, deviceinfo.
     */
    @FormUrlEncoded
    @POST("mapi/01/push/fetch")
    Observable<ApiResponse<CydevioAuthInfo>> pushFetch(@Field("uuid")
                                                              String uuid,
                                                      @Field("token")
                                                              String token,
                                                      @Field("sign")
                                                              String sign,
                                                      @Field("deviceinfo")
                                                              String deviceinfo
    );

    /**
     * Matches init/apply4active, so encryptParams gets null and no values are concatenated. The
     * response is decoded with parseStatusTokenSimple.
     */
    @FormUrlEncoded
    @POST("mapi/01/init/apply4active")
    Observable<ApiResponse<String>> applyActivce(@Field("uuid") String uuid,
                                               @Field("deviceinfo") String deviceinfo,
                                               @Field("userno") String userno,
                                               @Field("type") String type,
                                               @Field("token") String token,
                                               @Field("appId") String appId);

    /**
     * userid is sent as a form field too, and it enters the concatenation in last place.
     */
    @FormUrlEncoded
    @POST("mapi/01/verify/checktoken")
    Observable<ApiResponse<String>> checkToken(@Field("uuid") String uuid,
                                             @Field("token") String token,
                                             @Field("authtype") String authtype,
                                             @Field("confirm") String confirm,
                                             @Field("sign") String sign,
                                             @Field("userid") String userid);

    /**
     * randa sits between uuid and sign in the concatenation.
     */
    @FormUrlEncoded
    @POST("mapi/01/totp/sync")
    Observable<ApiResponse<HmacBean>> totpSync(@Field("uuid") String uuid,
                                             @Field("randa") String randa,
                                             @Field("sign") String sign);

    /**
     * Only uuid and sign are sent, concatenated in that order.
     */
    @FormUrlEncoded
    @POST("mapi/01/token/gen")
    Observable<ApiResponse<GetRefreshToken>> getRefreshToken(@Field("uuid") String uuid,
                                                           @Field("sign") String sign);

    /**
     * The camel-case field names userId, refreshToken and appId are sent exactly as written.
     */
    @FormUrlEncoded
    @POST("mapi/01/token/refresh")
    Observable<ApiResponse<RefreshToken>> refreshToken(@Field("uuid") String uuid,
                                                     @Field("sign") String sign,
                                                     @Field("userId") String userId,
                                                     @Field("refreshToken") String refreshToken,
                                                     @Field("appId") String appId);

    /**
     * init/active is also UNACITVE, so its nine fields are encrypted without the user id or the
     * concatenated values.
     */
    @FormUrlEncoded
    @POST("mapi/01/init/active")
    Observable<ApiResponse<ActiveInfo>> active(@Field("deviceinfo") String deviceinfo,
                                             @Field("pushid") String pushid,
                                             @Field("uuid") String uuid,
                                             @Field("userno") String userno,
                                             @Field("type") String type,
                                             @Field("authcode") String authcode,
                                             @Field("randoma") String randoma,
                                             @Field("token") String token,
                                             @Field("appId") String appId);

    /**
     * Also UNACITVE; it sends no uuid, only userno, authcode and type.
     */
    @FormUrlEncoded
    @POST("mapi/01/init/checkUserInfo")
    Observable<ApiResponse<CydevioCheckUserInfo>> checkUserInfo(@Field("userno") String userno,
                                                               @Field("authcode") String authcode,
                                                               @Field("type") String type);

    /**
     * A GET, so when sent through CommInterceptor its request is not re-encoded. Its body still
     * goes through decryptReponse, which returns it unchanged when it is not JSON or has no
     * response_body field. The path is resolved against the client's base URL.
     */
    @GET("api/apk/cims.html")
    Observable<ProptiesInfo> getProptiesInfo(@Query("spcode") String spcode);
}
