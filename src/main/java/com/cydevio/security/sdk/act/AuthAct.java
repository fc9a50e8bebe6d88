/*
 * Login-confirmation screen driven by a token passed in the intent. initView shows a loading
 * indicator and asks CydevioSDK.authInfo for the request details; on error it shows the message
 * and closes, and on success handlerAuthInfo fills the title and the list and starts a countdown
 * of the returned ttl. The confirm and cancel buttons both call checkToken, with state 1 or 2,
 * which reports the outcome and closes the screen either way. The token field can be replaced by
 * the one in the auth info, and checkToken sends whichever value it holds last.
 */
package com.cydevio.security.sdk.act;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.act.base.BaseActivity;
import com.cydevio.security.sdk.adapter.AuthAdapter;
import com.cydevio.security.sdk.bean.PushFetchDisplayFeild;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.ext.CommonUtlsKt;
import com.cydevio.security.sdk.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class AuthAct extends BaseActivity {

    /**
     * Intent extra key read in initView; callers must put the login token under this name.
     */
    public static final String TOKEN_KEY = "token";

    private TextView titleTv;
    private ImageView titleLeftImg;
    private ImageView titleRightImg;
    private RelativeLayout  titleRl;
    private TextView authtitle;
    private TextView sureTv;
    private TextView cancelTv;
    private RecyclerView recylerView;
    private AuthAdapter authAdapter;


    /**
     * Starts as the intent extra and is overwritten by a non-empty token from the auth info;
     * checkToken sends this value.
     */
    private String token;

    @Override
    public int getLayoutId() {
        return R.layout.sdk_act_auth;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleTv = findViewById(R.id.titleTv);
        titleLeftImg = findViewById(R.id.titleLeftImg);
        titleRightImg = findViewById(R.id.titleRightImg);
        titleRl = findViewById(R.id.titleRl);
        authtitle = findViewById(R.id.authtitle);
        sureTv = findViewById(R.id.sureTv);
        cancelTv = findViewById(R.id.cancelTv);
        recylerView = findViewById(R.id.recylerView);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkToken(1);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkToken(2);
            }
        });

        titleTv.setText("登录确认");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // If the extra is absent, token is null and is passed unchanged to authInfo.
        token = getIntent().getStringExtra(TOKEN_KEY);

        LinearLayoutManager LayoutManager = new LinearLayoutManager(this);
        recylerView.setLayoutManager(LayoutManager);
        CommonUtlsKt.showLoading(this, "加载中...");
        // Both callbacks dismiss the loading indicator before doing anything else, so it never
        // stays on screen after a reply.
        CydevioSDK.getInstance().authInfo(token, new CydevioCallBack<CydevioAuthInfo>() {
            @Override
            public void error(int code, String message) {
                CommonUtlsKt.dismissLoading(AuthAct.this);
                Toast.makeText(AuthAct.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void result(CydevioAuthInfo cydevioAuthInfo) {
                CommonUtlsKt.dismissLoading(AuthAct.this);
                handlerAuthInfo(cydevioAuthInfo);
            }
        });

    }

    /**
     * State 1 confirms and 2 cancels; the same value picks the toast text. Both callbacks finish,
     * so a single tap ends the screen whatever the outcome.
     */
    private void checkToken(int state) {
        CydevioSDK.getInstance().checkToken(token, state, new CydevioCallBack<Boolean>() {
            @Override
            public void error(int code, String message) {
                Toast.makeText(AuthAct.this, state == 1 ? "认证失败" : "取消认证失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void result(Boolean aBoolean) {
                Toast.makeText(AuthAct.this, state == 1 ? "认证成功" : "取消认证成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    private void handlerAuthInfo(CydevioAuthInfo cydevioAuthInfo) {
        authtitle.setText(String.format("您正在登录【%1s】", cydevioAuthInfo.appname));
        List<PushFetchDisplayFeild> displayFields = cydevioAuthInfo.displayFields;
        // Fallback when the server sends no display fields: four rows pair the labels for account,
        // IP, location and time with username, ip, location and dateTime by index, so the two
        // arrays must stay the same length.
        if (displayFields == null || displayFields.isEmpty()) {
            List<PushFetchDisplayFeild> displayFiledList = new ArrayList<>();
            String[] filedNames = {"登录账号", "IP地址", "登录位置", "登录时间"};
            String[] filedValues = {cydevioAuthInfo.username, cydevioAuthInfo.ip, cydevioAuthInfo.location, cydevioAuthInfo.dateTime};
            for (int i = 0; i < filedNames.length; i++) {
                displayFiledList.add(new PushFetchDisplayFeild(filedNames[i], filedValues[i]));
            }
            // The list is written back so the adapter always reads cydevioAuthInfo.displayFields,
            // whichever source it came from.
            cydevioAuthInfo.displayFields = displayFiledList;
        }
        authAdapter = new AuthAdapter(this, R.layout.sdk_item_authinfo);
        recylerView.setAdapter(authAdapter);
        authAdapter.setData(cydevioAuthInfo.displayFields);
        // A null or empty token in the response keeps the token from the intent.
        if (!TextUtils.isEmpty(cydevioAuthInfo.token)) this.token = cydevioAuthInfo.token;
        // The ttl sets the countdown length. Only the result callback acts, showing the timeout
        // dialog; errors from the countdown are ignored.
        CydevioSDK.getInstance().startCountDown(this, cydevioAuthInfo.ttl, new CydevioCallBack<Boolean>() {
            @Override
            public void error(int code, String message) {

            }

            @Override
            public void result(Boolean aBoolean) {
                CustomDialog dilog = CommonUtlsKt.showCustomDialog(AuthAct.this, "由于您的认证请求已超时，请重新发起认证请求！", "", "确定");
                // The dialog cannot be cancelled, so its sure button is the only way out, and that
                // button dismisses it and closes the screen.
                dilog.setCancelable(false);
                dilog.setSureListener(new Function1<Dialog, Unit>() {
                    @Override
                    public Unit invoke(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                        return null;
                    }
                });
            }
        });
    }
}
