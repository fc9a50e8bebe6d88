/*
 * Changes the signed-in user's password. onClick sends the title's back button to finish and the
 * submit button to modifyPassword. modifyPassword checks the fields locally, posts the old and new
 * password as JSON with the stored login token, and parses the reply on callback. showResult shows
 * the outcome in a popup that neither back nor an outside touch dismisses. Only after a success
 * does confirming that popup also finish the activity.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chinamobile.qt.partybuidmeeting.base.activity.AbsActivity;
import com.chinamobile.qt.partybuidmeeting.base.view.ModifyPasswordOneButtonPopup;
import com.chinamobile.qt.partybuidmeeting.http.response.ResetPasswordResponse;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.view.TemplateTitle;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import unnamed.LogUtils;
import unnamed.ToastUtils;

/**
 * Change password: the old password once and the new one twice. The server checks the old one; the
 * result shows in a one-button popup, and after a success its button closes this screen.
 */
public class ModifyPWActivity extends AbsActivity {

    public final String TAG = "ModifyPWActivity";
    public TemplateTitle titleBar;
    public EditText oldPwEdit;
    public EditText newPwEdit;
    public EditText confirmPwEdit;
    public Button submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pw;
    }

    @Override
    public void initView() {
        titleBar = (TemplateTitle) findViewById(R.id.modify_pw_title);
        oldPwEdit = (EditText) findViewById(R.id.modify_pw_old);
        newPwEdit = (EditText) findViewById(R.id.modify_pw_new);
        confirmPwEdit = (EditText) findViewById(R.id.modify_pw_confirm);
        submitButton = (Button) findViewById(R.id.modify_pw_submit);

        titleBar.setTitleText("修改密码");
        // The title's back view reports to this activity, which is why onClick checks
        // R.id.title_back.
        titleBar.setBackListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.modify_pw_submit) {
            modifyPassword();
        }
    }

    /**
     * POST dwapi/admin/user/editPassword with {"oldPassword", "newPassword"} and the raw token as
     * Authorization; the reply is a ResetPasswordResponse.
     */
    public final void modifyPassword() {
        String oldPw = oldPwEdit.getText().toString();
        String newPw = newPwEdit.getText().toString();
        // An empty old or new password stops here with a toast. The confirmation is compared only
        // after both are filled in.
        if (TextUtils.isEmpty(oldPw) || TextUtils.isEmpty(newPw)) {
            ToastUtils.getInstance().showToast("请输入原密码和新密码");
            return;
        }
        // The confirmation must equal the new password exactly; no field is trimmed, so "abc1" and
        // "abc1 " differ.
        if (!newPw.equals(confirmPwEdit.getText().toString())) {
            ToastUtils.getInstance().showToast("两次输入的新密码不一致");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("oldPassword", oldPw);
        body.addProperty("newPassword", newPw);

        // Authorization carries the stored loginToken as it is, with no scheme prefix. An empty
        // string is sent when no token is stored.
        Request request = new Request.Builder()
                .url("https://203.0.113.10:443/dwapi/admin/user/editPassword")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .addHeader("Authorization", PrefUtils.getString(this, "loginToken", ""))
                .build();

        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed call gets only a toast, not the result popup.
                ToastUtils.getInstance().showToast("修改密码失败，请稍后重试");
            }

            @Override
            public void onResponse(Object result) {
                try {
                    // The result is turned into a string and parsed as ResetPasswordResponse.
                    // Parse failures are logged and passed to the handler, and no popup is shown.
                    ResetPasswordResponse response = new Gson().fromJson(result.toString(), ResetPasswordResponse.class);
                    if (response.isSucc()) {
                        showResult("密码修改成功", true);
                    } else {
                        // A failed reply shows the server's msg, or a generic text when msg is
                        // empty.
                        showResult(TextUtils.isEmpty(response.getMsg()) ? "修改密码失败" : response.getMsg(), false);
                    }
                } catch (Exception e) {
                    LogUtils.debug(TAG, e.toString());
                    exceptionHandler.handleException(e);
                }
            }
        });
    }

    public final void showResult(String text, final boolean success) {
        ModifyPasswordOneButtonPopup popup = new ModifyPasswordOneButtonPopup(this)
                .setTitleText("提示")
                .setContentText(text)
                .setConfirmText("确定");
        // Only a success gets a confirm callback. After a failure, confirming does not finish the
        // screen, so the user can edit the fields and submit again.
        if (success) {
            popup.setConfirmCallback(new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
        // Back and outside touches are turned off, so the popup has to be answered through its own
        // button.
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(popup).show();
    }
}
