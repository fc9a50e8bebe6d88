/*
 * Signs a user in with a name and password. onClick checks both fields, disables the button and
 * chains two requests on the io scheduler: the password-grant login, then the user-info fetch with
 * the new token. onUserInfo runs on the main thread. It stores the user info and several of its
 * ids in preferences, then opens HomeActivity and closes this screen. onLoginError re-enables the
 * button and shows the most specific message it can find.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chinamobile.qt.partybuidmeeting.base.activity.AbsActivity;
import com.chinamobile.qt.partybuidmeeting.entity.LoginResponse;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.chinamobile.qt.partybuidmeeting.http.request.LoginRequest;
import com.chinamobile.qt.partybuidmeeting.http.request.UserInfoRequest;
import com.chinamobile.qt.partybuidmeeting.http.tool.ApiService;
import com.chinamobile.qt.partybuidmeeting.http.tool.DataManager;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;

import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.SpCacheManager;
import unnamed.ToastUtils;

/**
 * 登录页：账号密码登录，保存登录信息和用户信息后进入首页
 */
public class LoginActivity extends AbsActivity {

    /**
     * Intent extra; when true, initData shows the login-expired toast on start.
     */
    public static final String EXTRA_EXPIRED = "expired";

    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        usernameEdit = findViewById(R.id.login_username);
        passwordEdit = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent().getBooleanExtra(EXTRA_EXPIRED, false)) {
            ToastUtils.getInstance().showToast(getString(R.string.login_expired));
        }
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed but the password is taken as typed, so leading or trailing spaces
        // count as part of it.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().showToast(getString(R.string.login_empty));
            return;
        }
        // The button stays disabled until onLoginError runs, so a second tap cannot start a
        // parallel login. On success the screen finishes instead.
        loginButton.setEnabled(false);
        LoginRequest request = new LoginRequest();
        request.setUrl(ApiService.Base_URL);
        request.setUsername(username);
        request.setPassword(password);
        request.setGrant_type("password");
        request.setScope("server");
        DataManager.getInstance().login(request)
                .flatMap(loginResponse -> {
                    // A reply without an access token becomes an error carrying the server's msg,
                    // which onLoginError shows as a toast.
                    if (TextUtils.isEmpty(loginResponse.getAccess_token())) {
                        return Observable.error(new IllegalStateException(loginResponse.getMsg()));
                    }
                    // The token is saved before the user-info request, so it stays stored even if
                    // that request fails.
                    PrefUtils.putString(this, "loginToken", loginResponse.getAccess_token());
                    UserInfoRequest userInfoRequest = new UserInfoRequest();
                    userInfoRequest.setUrl(ApiService.Base_URL);
                    userInfoRequest.setToken(loginResponse.getAccess_token());
                    return DataManager.getInstance().getUserInfo(userInfoRequest);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfo, this::onLoginError);
    }

    private void onUserInfo(UserInfoResponse userInfo) {
        UserInfoResponse.DataDTO data = userInfo.getData();
        SpCacheManager.getInstance(this).putObject("userInfo", userInfo);
        PrefUtils.putString(this, "cmstoken", data.getCmstoken());
        // meeting_token gets the same value as loginToken, read back from the preference saved in
        // onClick.
        PrefUtils.putString(this, "meeting_token", PrefUtils.getString(this, "loginToken", ""));
        PrefUtils.putString(this, "userId", data.getSysUser().getId());
        PrefUtils.putString(this, "companyId", data.getSysUser().getCompanyCode());
        PrefUtils.putString(this, "creator_role_id", data.getRoleId());
        // Every role whose id equals the current roleId writes role_org_id. With several matches
        // the last one wins; with none the key keeps its old value.
        for (UserInfoResponse.DataDTO.MemberRoleListDTO role : data.getMemberRoleList()) {
            if (role.getRoleId().equals(data.getRoleId())) {
                PrefUtils.putString(this, "role_org_id", role.getOrgId());
            }
        }
        // Only the first party organization is stored. An empty list leaves party_org_id
        // unchanged.
        if (!data.getPartyOrgVos().isEmpty()) {
            PrefUtils.putString(this, "party_org_id", data.getPartyOrgVos().get(0).getId());
        }
        PrefUtils.putBoolean(this, "is_has_relogin", false);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void onLoginError(Throwable e) {
        loginButton.setEnabled(true);
        // The missing-token check in onClick raises IllegalStateException with the server msg, so
        // that message is shown directly.
        if (e instanceof IllegalStateException) {
            ToastUtils.getInstance().showToast(e.getMessage());
        } else if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
            try {
                LoginResponse error = new Gson().fromJson(((HttpException) e).response().errorBody().string(), LoginResponse.class);
                ToastUtils.getInstance().showToast(error.getMsg());
            } catch (Exception parseError) {
                exceptionHandler.handleException(e);
            }
        } else {
            exceptionHandler.handleException(e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
