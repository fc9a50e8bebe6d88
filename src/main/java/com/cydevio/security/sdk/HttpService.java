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

import unnamed.cz;
import unnamed.el;
import unnamed.ly;
import unnamed.ny;
import unnamed.oy;
import unnamed.xy;

public interface HttpService {

    @ny
    @xy("mapi/01/init/getuserinfo")
    el<ApiResponse<CydevioUser>> getuserinfo(@ly("uuid")
                                                            String uuid,
                                                    @ly("sign")
                                                            String sign
    );

    @ny
    @xy("mapi/01/device/delete")
    el<ApiResponse<String>> devicesDelete(@ly("uuid")
                                                        String uuid,
                                                @ly("del_uuids")
                                                        String del_uuids,
                                                @ly("sign")
                                                        String sign
    );

    @ny
    @xy("mapi/01/push/getlist")
    el<ApiResponse<List<CydevioAuthInfo>>> getPushList(@ly("uuid")
                                                                      String uuid,
                                                              @ly("sign")
                                                                      String sign,
                                                              @ly("deviceinfo")
                                                                      String deviceinfo
    );

    @ny
    @xy("mapi/01/push/fetch")
    el<ApiResponse<CydevioAuthInfo>> pushFetch(@ly("uuid")
                                                              String uuid,
                                                      @ly("token")
                                                              String token,
                                                      @ly("sign")
                                                              String sign,
                                                      @ly("deviceinfo")
                                                              String deviceinfo
    );

    @ny
    @xy("mapi/01/init/apply4active")
    el<ApiResponse<String>> applyActivce(@ly("uuid") String uuid,
                                               @ly("deviceinfo") String deviceinfo,
                                               @ly("userno") String userno,
                                               @ly("type") String type,
                                               @ly("token") String token,
                                               @ly("appId") String appId);

    @ny
    @xy("mapi/01/verify/checktoken")
    el<ApiResponse<String>> checkToken(@ly("uuid") String uuid,
                                             @ly("token") String token,
                                             @ly("authtype") String authtype,
                                             @ly("confirm") String confirm,
                                             @ly("sign") String sign,
                                             @ly("userid") String userid);

    @ny
    @xy("mapi/01/totp/sync")
    el<ApiResponse<HmacBean>> totpSync(@ly("uuid") String uuid,
                                             @ly("randa") String randa,
                                             @ly("sign") String sign);

    @ny
    @xy("mapi/01/token/gen")
    el<ApiResponse<GetRefreshToken>> getRefreshToken(@ly("uuid") String uuid,
                                                           @ly("sign") String sign);

    @ny
    @xy("mapi/01/token/refresh")
    el<ApiResponse<RefreshToken>> refreshToken(@ly("uuid") String uuid,
                                                     @ly("sign") String sign,
                                                     @ly("userId") String userId,
                                                     @ly("refreshToken") String refreshToken,
                                                     @ly("appId") String appId);

    @ny
    @xy("mapi/01/init/active")
    el<ApiResponse<ActiveInfo>> active(@ly("deviceinfo") String deviceinfo,
                                             @ly("pushid") String pushid,
                                             @ly("uuid") String uuid,
                                             @ly("userno") String userno,
                                             @ly("type") String type,
                                             @ly("authcode") String authcode,
                                             @ly("randoma") String randoma,
                                             @ly("token") String token,
                                             @ly("appId") String appId);

    @ny
    @xy("mapi/01/init/checkUserInfo")
    el<ApiResponse<CydevioCheckUserInfo>> checkUserInfo(@ly("userno") String userno,
                                                               @ly("authcode") String authcode,
                                                               @ly("type") String type);

    @oy("api/apk/cims.html")
    el<ProptiesInfo> getProptiesInfo(@cz("spcode") String spcode);
}
