/*
 * Shows the settings screen by overriding AbsActivity's hooks getLayoutId, initView and initData,
 * and routes every registered row to the single onClick dispatcher by view id. initView looks up
 * the views and then attaches the listeners. initData depends on those views: it shows the cache
 * size, the app name and version, and then starts an asynchronous version check. Logout and the
 * version check both send the stored loginToken as the Authorization header through OKHttpManager
 * and parse the JSON reply with Gson, where a code of 0 means success. Parse failures in either
 * callback are logged and passed to the inherited exceptionHandler.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.qt.partybuidmeeting.base.activity.AbsActivity;
import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.entity.AppVersionResponse;
import com.chinamobile.qt.partybuidmeeting.entity.BaseR;
import com.chinamobile.qt.partybuidmeeting.http.httpException.ExceptionHandler;
import com.chinamobile.qt.partybuidmeeting.utils.ActivityCollector;
import com.chinamobile.qt.partybuidmeeting.utils.CheckVersionManager;
import com.chinamobile.qt.partybuidmeeting.utils.DeviceUtil;
import com.chinamobile.qt.partybuidmeeting.utils.FileCacheUtils;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.RxTextTool;
import com.chinamobile.qt.partybuidmeeting.view.DetailScrollView;
import com.chinamobile.qt.partybuidmeeting.view.TemplateTitle;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ToastUtils;
import com.lxj.xpopup.interfaces.OnSelectListener;
import unnamed.LogUtils;
import com.lxj.xpopup.XPopup;

public class SettingsActivity extends AbsActivity {

    public final String TAG = "SettingsActivity";
    public TemplateTitle titleBar;
    public DetailScrollView scrollView;
    public RelativeLayout modifyPwLayout;
    public RelativeLayout clearCacheLayout;
    public RelativeLayout versionUpdateLayout;

    public TextView cacheSizeText;
    public TextView versionUpdateText;
    public TextView appNameText;
    public Button logoutButton;
    public TextView versionText;
    public TextView privacyText;
    public ImageView danghuiIcon;

    /**
     * Filled by loadAppInfo from the package info; they stay null if the package lookup fails.
     */
    public String appLabel;
    public String versionName;

    public final String emptyParamMessage = "必要参数为空";
    /**
     * Static accessors for the anonymous HTTP callbacks below; this one gives checkAppVersion the
     * label it updates.
     */
    public static TextView getVersionUpdateText(SettingsActivity settingsActivity) {
        return settingsActivity.versionUpdateText;
    }
    /**
     * This accessor and the next one return the same inherited exceptionHandler.
     */
    public static ExceptionHandler getExceptionHandler(SettingsActivity settingsActivity) {
        return settingsActivity.exceptionHandler;
    }
    public static ExceptionHandler getLogoutExceptionHandler(SettingsActivity settingsActivity) {
        return settingsActivity.exceptionHandler;
    }

    /**
     * Sends a DELETE request with the stored token, or an empty string when none is saved. Only a
     * parsed reply with code 0 moves to the login screen through ActivityCollector. A network
     * error or a null result shows a retry toast. A non-zero code shows the server's msg and then
     * its error text, each only when non-empty, so one reply can produce two toasts.
     */
    public final void logout() {
        String loginToken = PrefUtils.getString(this, "loginToken", "");

        Request request = new Request.Builder()
                .url("https://203.0.113.10:443/dwapi/auth/token/logout")
                .delete()
                .addHeader("Authorization",
                        loginToken)
                .build();

        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.getInstance().showToast("退出登录失败，请稍后重试");
            }

            @Override
            public void onResponse(Object result) {
                if (result == null) {
                    ToastUtils.getInstance().showToast("退出登录失败，请稍后重试");
                    return;
                }
                String jsonStr = result.toString();

                try {

                    Gson gson = new Gson();
                    // Malformed JSON, or a reply that maps to a null object, ends in the catch
                    // below instead of reaching the code check.
                    BaseR baseR = gson.fromJson(jsonStr, BaseR.class);

                    if (baseR.getCode() == 0) {
                        ActivityCollector.startLoginActivity(SettingsActivity.this, false);
                    } else {
                        if (!TextUtils.isEmpty(baseR.getMsg()))
                            ToastUtils.getInstance().showToast(baseR.getMsg());
                        if (!TextUtils.isEmpty(baseR.getError()))
                            ToastUtils.getInstance().showToast(baseR.getError());
                    }


                } catch (Exception e) {
                    LogUtils.debug(TAG, e.toString());

                    getLogoutExceptionHandler(SettingsActivity.this)
                            .handleException(e);

                }

            }
        });
    }

    /**
     * Shows a centered list of five fixed entries. Each selection opens WebViewActivity without a
     * native title, with the entry's name as web_title and a fixed page address as web_href. The
     * branches compare the selected text, not the position, so renaming an entry in the array
     * without renaming its branch would make that entry do nothing.
     */
    public final void showDanghuiMenu() {
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.asCenterList("请选择测试入口",
                new String[]{"随便", "个人信息", "换届", "转接", "党规"}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String itemName) {
                        if (TextUtils.equals(itemName, "个人信息")) {
                            Intent webintent = new Intent(SettingsActivity.this, WebViewActivity.class);
                            webintent.putExtra("web_has_title", false);
                            webintent.putExtra("web_title", "个人信息");
                            webintent.putExtra("web_href", "http://192.168.1.6:8083/#/personInfo");
                            startActivity(webintent);
                        } else if (TextUtils.equals(itemName, "换届")) {
                            Intent webintent = new Intent(SettingsActivity.this, WebViewActivity.class);
                            webintent.putExtra("web_has_title", false);
                            webintent.putExtra("web_title", "换届");
                            webintent.putExtra("web_href", "http://192.168.1.6:8083/#/huanjie");
                            startActivity(webintent);
                        } else if (TextUtils.equals(itemName, "转接")) {
                            Intent webintent = new Intent(SettingsActivity.this, WebViewActivity.class);
                            webintent.putExtra("web_has_title", false);
                            webintent.putExtra("web_title", "转接");
                            webintent.putExtra("web_href", "http://192.168.1.6:8083/#/zhuanjie");
                            startActivity(webintent);
                        } else if (TextUtils.equals(itemName, "党规")) {
                            Intent webintent = new Intent(SettingsActivity.this, WebViewActivity.class);
                            webintent.putExtra("web_has_title", false);
                            webintent.putExtra("web_title", "党规");
                            webintent.putExtra("web_href", "http://192.168.1.6:8083/#/partyConstitutionNew");
                            startActivity(webintent);
                        } else if (TextUtils.equals(itemName, "随便")) {
                            Intent webintent = new Intent(SettingsActivity.this, WebViewActivity.class);
                            webintent.putExtra("web_has_title", false);
                            webintent.putExtra("web_title", "随便");
                            webintent.putExtra("web_href", "http://192.168.43.7:8083/#/emailDetail?id=30f5efd9cb1d4b438c314205d9544292");
                            startActivity(webintent);

                        }

                    }
                }).show();

    }


    /**
     * Returns false for every message, so this screen marks none as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Single dispatcher for the views registered in setClickListeners and the title bar's back
     * button, matched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.settings_mod_ps_rl) {
            startActivity(new Intent(this, ModifyPWActivity.class));
        } else if (v.getId() == R.id.settings_clear_cache_rl) {
            // Deletes the internal cache files and Glide's memory cache, then shows the zero-size
            // label directly instead of measuring again.
            FileCacheUtils.cleanInternalCache(this);
            Glide.get(this).clearMemory();
            cacheSizeText.setText(getString(R.string.cache_0));
            ToastUtils.getInstance().showToast("缓存已清除");
        } else if (v.getId() == R.id.settings_version_update_rl) {
            // Starts a version check through CheckVersionManager, separate from the label-only
            // check in checkAppVersion.
            new CheckVersionManager(this, true).checkNewVersion();
        } else if (v.getId() == R.id.settings_yszc) {
            Intent mIntent = new Intent(this, WebViewActivity.class);
            mIntent.putExtra("web_has_title", false);
            mIntent.putExtra("web_title", "隐私政策");
            mIntent.putExtra("web_href", "https://portal.example/partyApp/#/privacyPolicy");
            startActivity(mIntent);
        } else if (v.getId() == R.id.logout_btn) {
            logout();
        } else if (v.getId() == R.id.settings_danghui) {
            showDanghuiMenu();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {
        super.onRecvNativeMessage(event);
    }

    @Override
    public void initData() {
        refreshCacheSize();
        loadAppInfo();
    }

    @Override
    public void initView() {
        titleBar = (TemplateTitle) findViewById(R.id.settings_templateTitle);
        scrollView = (DetailScrollView) findViewById(R.id.settings_scroll);
        modifyPwLayout = (RelativeLayout) findViewById(R.id.settings_mod_ps_rl);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.settings_clear_cache_rl);
        versionUpdateLayout = (RelativeLayout) findViewById(R.id.settings_version_update_rl);

        cacheSizeText = (TextView) findViewById(R.id.settings_clear_cache_num);
        versionUpdateText = (TextView) findViewById(R.id.settings_version_has_update);
        appNameText = (TextView) findViewById(R.id.settings_app_name);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        versionText = (TextView) findViewById(R.id.settings_version_num);
        privacyText = (TextView) findViewById(R.id.settings_yszc);
        danghuiIcon = (ImageView) findViewById(R.id.settings_danghui);

        // Runs last in initView, after every view it touches has been looked up.
        setClickListeners();
    }

    /**
     * Any exception while measuring the cache directory falls back to the zero-size label and is
     * logged, so the screen still opens.
     */
    public final void refreshCacheSize() {
        try {
            String cacheSizeString = FileCacheUtils.getCacheSize(getCacheDir());
            cacheSizeText.setText(cacheSizeString);
        } catch (Exception e) {
            cacheSizeText.setText(getString(R.string.cache_0));
            LogUtils.debug("getCacheSize error", e.toString());
        }
    }

    /**
     * Returns without a request when DeviceUtil gives no version name; otherwise the name is
     * appended to the query as versionCode. A reply with code 0, non-null data and check equal to
     * 0 sets has_version_string; the same reply with any other check value sets no_version_string.
     * Network errors, null results and non-zero codes leave the label as it was.
     */
    public final void checkAppVersion() {
        String versionCodeStr = DeviceUtil.getVersionName(this);
        if (TextUtils.isEmpty(versionCodeStr))
            return;

        String loginToken = PrefUtils.getString(this, "loginToken", "");

        Request request = new Request.Builder()
                .url("https://203.0.113.10:443/dwapi/app/appVersion/detection?clientType=0&versionCode=" +
                        versionCodeStr)
                .get()
                .addHeader("Authorization",
                        loginToken)
                .build();

        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Object result) {
                if (result == null)
                    return;
                String jsonStr = result.toString();

                try {

                    Gson gson = new Gson();
                    AppVersionResponse appVersionResponse = gson.fromJson(jsonStr, AppVersionResponse.class);

                    if (appVersionResponse.getCode() == 0 && (appVersionResponse.getData() != null)) {
                        if (appVersionResponse.getData().getCheck() == 0) {
                            getVersionUpdateText(SettingsActivity.this)
                                    .setText(getString(R.string.has_version_string));
                        } else {
                            getVersionUpdateText(SettingsActivity.this)
                                    .setText(getString(R.string.no_version_string));
                        }
                    }

                } catch (Exception e) {
                    LogUtils.debug(TAG, e.toString());

                    getExceptionHandler(SettingsActivity.this)
                            .handleException(e);
                }

            }
        });
    }

    /**
     * Reads the label resource and version name from this app's own package info. If the lookup
     * throws NameNotFoundException, a fixed name and DeviceUtil's version name are shown instead.
     * Either way, the privacy text is then styled and checkAppVersion is started.
     */
    public final void loadAppInfo() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            appLabel = getResources().getString(pi.applicationInfo.labelRes);
            versionName = pi.versionName;
            appNameText.setText(appLabel);
            // The label reads "Version " plus the name, so a version name of 2.1.0 shows as
            // "Version 2.1.0".
            versionText.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("getPackage error", e.toString());
            appNameText.setText("示例应用");
            versionText.setText("Version " + DeviceUtil.getVersionName(this));
        }

        // Builds the privacy line from an empty starting text plus an underlined part and writes
        // it into privacyText; it is clickable through setClickListeners.
        RxTextTool.getBuilder("", this)
                .append("查看《隐私政策》")
                .setUnderline()
                .into(privacyText);

        checkAppVersion();
    }


    /**
     * Must run after the view lookups in initView. The title bar's back button reaches onClick as
     * R.id.title_back.
     */
    public final void setClickListeners() {
        titleBar.setBackListener(this);
        modifyPwLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }
}
