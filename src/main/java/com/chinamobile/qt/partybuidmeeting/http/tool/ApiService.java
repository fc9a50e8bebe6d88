package com.chinamobile.qt.partybuidmeeting.http.tool;

import com.chinamobile.qt.partybuidmeeting.entity.LingdaoAreaResponse;
import com.chinamobile.qt.partybuidmeeting.entity.LoginResponse;
import com.chinamobile.qt.partybuidmeeting.entity.MailResponse;
import com.chinamobile.qt.partybuidmeeting.entity.MsgResponse;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.chinamobile.qt.partybuidmeeting.http.request.InsertForumRequest;
import com.chinamobile.qt.partybuidmeeting.http.response.LanbaoCmsResponse;
import com.chinamobile.qt.partybuidmeeting.http.response.ResetPasswordResponse;

import unnamed.BodyTag;
import unnamed.GetTag;
import unnamed.HeadersTag;
import unnamed.MethodTag;
import unnamed.Observable;
import unnamed.ParamTag;

public interface ApiService {


    String Base_URL = "https://203.0.113.10:443/dwapi/";


    /**
     * 用户登录
     */

    @GetTag("auth/oauth/token")
    Observable<LoginResponse> login(
            @ParamTag("username") String username,
            @ParamTag("password") String pwd,
            @ParamTag("grant_type") String grant_type,
            @ParamTag("scope") String scope
    );

    /**
     * 用户登录
     */

    @GetTag("auth/oauth/token")
    Observable<LoginResponse> newLogin(
            @ParamTag("grant_type") String grant_type,
            @ParamTag("scope") String scope,
            @ParamTag("token") String token
    );

    /**
     * 获取用户信息
     */


    @GetTag("admin/userInfo/info")
    Observable<UserInfoResponse> getUserInfo(
    );

    /**
     * 获取渝快办数量
     */

    @HeadersTag("Content-type:application/json;charset=UTF-8")
    @GetTag("admin/info/getMessageByPage4APP")
    Observable<MsgResponse> getMsgNumNew(
            @ParamTag("roleId") String roleId,
            @ParamTag("orgId") String orgId,
            @ParamTag("current") int current,
            @ParamTag("size") int size,
            @ParamTag("status") int type
    );

    /**
     * 获取渝快办数量（旧）
     */
    @HeadersTag("Content-type:application/json;charset=UTF-8")
    @MethodTag("admin/info/getAllMessageByPage")
    Observable<MsgResponse> getMsgNum(
            @ParamTag("current") int current,
            @ParamTag("size") int size,
            @ParamTag("type") int type
    );

    /**
     * 获取邮件数量
     */
    @HeadersTag("Content-type:application/json;charset=UTF-8")
    @GetTag("admin/info/getMailByPage")
    Observable<MailResponse> getMailNum(
           @ParamTag("current") int current,
           @ParamTag("size") int size,
           @ParamTag("status") int status
    );

    /**
     * 获取lanbao新闻
     */

    @MethodTag("api/smart-cms/article/categoryIdList")
    Observable<LanbaoCmsResponse> lanbaoCms(
            @ParamTag("categoryId") long categoryId,
            @ParamTag("pageNum") int pageNum,
            @ParamTag("pageSize") int pageSize
            );

    /**
     * 发布论坛帖子
     */

    @MethodTag("api/party-service/hudong/tiezi")
    Observable<ResetPasswordResponse> insertForum(
            @BodyTag InsertForumRequest request
    );

    /**
     * 获取区域数据
     */

    @GetTag("pms/pms/vba")
    Observable<LingdaoAreaResponse> getAreaData(
            @ParamTag("areaId") String areaId
    );
}
